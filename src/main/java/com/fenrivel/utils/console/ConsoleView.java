/*
 * Debug console screen that shows the stored log, the page URL built from environment and tracking
 * values, and the embedded version list, and lets the target, API and socket URLs be edited. Picks
 * from the three popup menus only fill the edit fields; apply writes all three into
 * EnvironmentConfig, then reload restarts at CompanyLogoActivity and closes this screen. Pausing,
 * stopping or destroying the activity each end the ConsoleSession, so leaving the screen by any of
 * those paths ends it.
 */
package com.fenrivel.utils.console;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrivel.base.activities.CompanyLogoActivity;
import com.fenrivel.bgbelot.R;

import app.shared.core.tracking.TrackingIds;
import app.shared.core.environment.EnvironmentConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class ConsoleView extends Activity {

    private ScrollView scrollView;
    private TextView consoleText;
    private TextView embeddedText;
    private TextView currentUrlText;
    private EditText targetEdit;
    private EditText apiEdit;
    private EditText socketEdit;
    private LinearLayout settingsPanel;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.console_layout);

        scrollView = findViewById(R.id.consoleScrollView);
        consoleText = findViewById(R.id.consoleTextView);
        targetEdit = findViewById(R.id.editTextTarget);
        apiEdit = findViewById(R.id.editTextApi);
        socketEdit = findViewById(R.id.editTextSocket);
        settingsPanel = findViewById(R.id.consoleSettings);
        embeddedText = findViewById(R.id.textViewEmbedded);
        currentUrlText = findViewById(R.id.currentUrl);

        String originalTarget = EnvironmentConfig.instance.getTargetUrl();
        String originalApi = EnvironmentConfig.instance.getApiUrl();
        String originalSocket = EnvironmentConfig.instance.getSocketUrl();

        consoleText.setText(ConsoleLog.getLog());
        currentUrlText.setText(originalTarget + "/index.html" + "?device=android" + "&lang=" + Locale.getDefault().getLanguage() + "&affiliateId=" + TrackingIds.affiliateId + "&devicePlatform=" + getString(R.string.STORE_PROVIDER) + "&referralId=" + TrackingIds.referralId + "/#/" + TrackingIds.route);
        targetEdit.setText(originalTarget);
        apiEdit.setText(originalApi);
        socketEdit.setText(originalSocket);

        String[] embeddeds = getResources().getStringArray(R.array.EMBEDDED_VERSIONS);
        String embString = "";
        // Each entry is followed by a newline; an empty array leaves the text empty.
        for (String emb : embeddeds) {
            embString = embString + emb + "\n";
        }

        embeddedText.setText(embString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConsoleSession.end();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ConsoleSession.end();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause runs before onStop and onDestroy, so the session ends here first and the later
        // calls repeat the end call.
        ConsoleSession.end();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Settings and log share the screen: showing one hides the other.
     */
    public void openSettings(View v) {
        scrollView.setVisibility(View.GONE);
        settingsPanel.setVisibility(View.VISIBLE);
    }

    public void hideConsoleSettings(View v) {
        scrollView.setVisibility(View.VISIBLE);
        settingsPanel.setVisibility(View.GONE);
    }

    public void apply(View v) {
        String target = targetEdit.getText().toString();
        EnvironmentConfig.instance.setTargetUrl(target);
        if (target.equals(getResources().getString(R.string.STAGING_URL))) {
            EnvironmentConfig.instance.setTargetPort(80);
        } else {
            try {
                URL targetUrl = new URL(EnvironmentConfig.instance.getTargetUrl());
                EnvironmentConfig.instance.setTargetPort(targetUrl.getPort());
            } catch (MalformedURLException e) {
                // On a malformed URL the new target is already stored, but the port keeps its
                // previous value.
                e.printStackTrace();
            }
        }
        EnvironmentConfig.instance.setApiUrl(apiEdit.getText().toString());
        EnvironmentConfig.instance.setSocketUrl(socketEdit.getText().toString());
        reload(v);
    }

    public void showTargets(View v) {
        PopupMenu popup = new PopupMenu(ConsoleView.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                // Only the edit field changes; nothing reaches EnvironmentConfig until apply runs.
                targetEdit.setText(item.getTitle());
                return false;
            }
        });
        popup.inflate(R.menu.console_targets);
        popup.show();
    }

    public void showApis(View v) {
        PopupMenu popup = new PopupMenu(ConsoleView.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                apiEdit.setText(item.getTitle());
                return false;
            }
        });
        popup.inflate(R.menu.console_apis);
        popup.show();
    }

    public void showSockets(View v) {
        PopupMenu popup = new PopupMenu(ConsoleView.this, v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                socketEdit.setText(item.getTitle());
                return false;
            }
        });
        popup.inflate(R.menu.console_sockets);
        popup.show();
    }

    public void crashForTest() {
        // Unchecked, so it leaves simulateCrash and the click handler uncaught.
        throw new RuntimeException("crash testing");
    }

    public void scrollBottom(View v) {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        scrollView.pageScroll(View.FOCUS_DOWN);
    }

    public void scrollTop(View v) {
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.pageScroll(View.FOCUS_UP);
    }

    public void simulateCrash(View v) {
        crashForTest();
    }

    public void reload(View v) {
        Intent intent = new Intent(this, CompanyLogoActivity.class);
        // CLEAR_TOP removes activities above an existing CompanyLogoActivity, and finish closes
        // this console so it is not left behind the restarted flow.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
