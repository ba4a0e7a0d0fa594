/*
 * Robolectric tests for the developer console screen and for how it is reached. Each test builds a
 * ConsoleView activity, fills or reads its fields, and checks the shared
 * EnvironmentConfig.instance, TrackingIds and the intents the app starts. apply is the central
 * path: it stores the target, API and socket endpoints, finishes the console and restarts at
 * CompanyLogoActivity. One test follows that restart through the loading chain to the game
 * WebView. ConsoleSession and the endpoints are process-wide state, so setUp ends any session
 * before each test and the @After method resets the endpoints after it.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrivel.base.activities.CompanyLogoActivity;
import com.fenrivel.base.activities.InGameSplashActivity;
import com.fenrivel.base.activities.UIActivity;
import com.fenrivel.utils.console.ConsoleLog;
import com.fenrivel.utils.console.ConsoleSession;
import com.fenrivel.utils.console.ConsoleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Locale;

import app.shared.core.environment.EnvironmentConfig;
import app.shared.core.tracking.TrackingIds;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {

    @Before
    public void setUp() {
        // The session is ended first for leftEdgeTouchOpensTheConsoleOnce, which expects an edge
        // touch to open the console only while no session is active.
        ConsoleSession.end();
    }

    @After
    public void forgetAppliedEndpoints() throws Exception {
        // apply writes the endpoints into EnvironmentConfig.instance, which outlives a single
        // test, so without this reset they would change the URLs that later tests expect.
        AppDriver.resetEndpoints();
    }

    private static ConsoleView console() {
        // setup() drives the activity through create, start and resume, so its views are filled
        // before any assertion reads them.
        return Robolectric.buildActivity(ConsoleView.class).setup().get();
    }

    private static String text(ConsoleView console, int id) {
        return ((TextView) console.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCollectedLogVersionsAndStartUrl() {
        // The entry is logged before the console is built, so the text view must show entries
        // collected earlier, not only ones added while it is open.
        ConsoleLog.log("LoadingActivity", "Environment is ready!", true);
        TrackingIds.affiliateId = "aff";
        TrackingIds.referralId = "ref";
        TrackingIds.route = "lobby";
        ConsoleView console = console();

        assertTrue(text(console, R.id.consoleTextView).contains("LoadingActivity: Environment is ready!\n"));
        assertEquals("app 3.9.0.160\nbundle 3.9.0.160\n", text(console, R.id.textViewEmbedded));
        // The start URL is the target URL plus "/index.html", the device language, the tracking
        // ids and the route after "/#/". With aff, ref and lobby it ends in
        // "&affiliateId=aff&devicePlatform=google&referralId=ref/#/lobby".
        assertEquals(EnvironmentConfig.instance.getTargetUrl() + "/index.html?device=android&lang="
                + Locale.getDefault().getLanguage() + "&affiliateId=aff&devicePlatform=google&referralId=ref/#/lobby",
                text(console, R.id.currentUrl));
        assertEquals(EnvironmentConfig.instance.getApiUrl(), text(console, R.id.editTextApi));
    }

    private static Intent apply(String target) {
        // A fresh console is built on each call, so the three fields start from whatever the
        // previous apply stored.
        ConsoleView console = console();
        ((EditText) console.findViewById(R.id.editTextTarget)).setText(target);
        ((EditText) console.findViewById(R.id.editTextApi)).setText("https://127.0.0.1:9443");
        ((EditText) console.findViewById(R.id.editTextSocket)).setText("ws://127.0.0.1:9089/socket");
        // apply takes a View the way a click handler does; any view from the screen works because
        // the test only checks the stored fields and the restart.
        console.apply(console.findViewById(R.id.editTextTarget));
        assertTrue(console.isFinishing());
        // getNextStartedActivity removes the intent from the queue, so each call returns only the
        // restart that this apply caused.
        return shadowOf(AppDriver.app()).getNextStartedActivity();
    }

    @Test
    public void applyStoresTheFieldsWithThePortRuleAndRestarts() {
        Intent restart = apply(AppDriver.app().getString(R.string.STAGING_URL));
        // The staging preset is expected to give port 80; the calls below pin the other port
        // cases.
        assertEquals(80, EnvironmentConfig.instance.getTargetPort());
        assertEquals(CompanyLogoActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks only that flag, so other flags on the
        // restart intent don't affect the assertion.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals("https://127.0.0.1:9443", EnvironmentConfig.instance.getApiUrl());
        assertEquals("ws://127.0.0.1:9089/socket", EnvironmentConfig.instance.getSocketUrl());

        apply("http://127.0.0.1:9000/game");
        assertEquals(9000, EnvironmentConfig.instance.getTargetPort());
        // A string that doesn't parse as a URL is still stored as the target, but the port keeps
        // its last value, 9000, instead of being reset.
        apply("not a url");
        assertEquals("not a url", EnvironmentConfig.instance.getTargetUrl());
        assertEquals(9000, EnvironmentConfig.instance.getTargetPort());
        apply("http://127.0.0.1/game");
        // A URL without an explicit port stores -1.
        assertEquals(-1, EnvironmentConfig.instance.getTargetPort());
    }

    @Test
    public void appliedEndpointsStayThroughTheRestartAndTheLoadingChain() throws Exception {
        // The local content server answers at the API URL with the configured content references,
        // so the loading activities can finish. It is stopped in finally even when an assertion
        // fails.
        ContentServer server = new ContentServer(AppDriver.app().getString(R.string.API_URL),
                AppDriver.app().getResources().getStringArray(R.array.CONTENT_REFERENCES));
        try {
            Intent next = apply("http://127.0.0.1:9090/belot");
            // Each started activity is opened, and the loop then waits up to 20,000 ms for the
            // next one, until the restart chain reaches UIActivity.
            while (!next.getComponent().getClassName().equals(UIActivity.class.getName())) {
                AppDriver.open(next);
                next = AppDriver.nextStarted(20_000);
            }
            // The WebView is taken as the first child of the content view, so the test depends on
            // UIActivity placing it there.
            WebView web = (WebView) ((ViewGroup) AppDriver.open(next).findViewById(android.R.id.content)).getChildAt(0);
            assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:9090/belot/index.html?device=android&"));
            assertEquals(9090, EnvironmentConfig.instance.getTargetPort());
            assertEquals("https://127.0.0.1:9443", EnvironmentConfig.instance.getApiUrl());
            assertEquals("ws://127.0.0.1:9089/socket", EnvironmentConfig.instance.getSocketUrl());
        } finally {
            server.stop();
        }
    }

    @Test
    public void presetMenusFillTheirFields() {
        ConsoleView console = console();
        Button anchor = new Button(console);
        console.showTargets(anchor);
        PopupMenu targets = ShadowPopupMenu.getLatestPopupMenu();
        // Items are clicked by position, so reordering a menu changes which preset ends up in the
        // field.
        shadowOf(targets).getOnMenuItemClickListener().onMenuItemClick(targets.getMenu().getItem(1));
        assertEquals(console.getString(R.string.STAGING_URL), text(console, R.id.editTextTarget));

        console.showApis(anchor);
        PopupMenu apis = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(apis).getOnMenuItemClickListener().onMenuItemClick(apis.getMenu().getItem(0));
        assertEquals(console.getString(R.string.LOCALHOST_API), text(console, R.id.editTextApi));

        console.showSockets(anchor);
        PopupMenu sockets = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(sockets).getOnMenuItemClickListener().onMenuItemClick(sockets.getMenu().getItem(2));
        assertEquals(console.getString(R.string.PRODUCTION_SOCKET), text(console, R.id.editTextSocket));
    }

    @Test
    public void settingsPanelToggleScrollAndSimulatedCrash() {
        StringBuilder lines = new StringBuilder();
        // 300 lines make the log taller than the 800-pixel frame given below, so scrolling to the
        // bottom has to move the view.
        for (int i = 0; i < 300; i++) {
            lines.append("line ").append(i).append('\n');
        }
        ConsoleLog.log("Test", lines.toString(), true);
        ConsoleView console = console();
        ScrollView scroll = console.findViewById(R.id.consoleScrollView);
        View settings = console.findViewById(R.id.consoleSettings);

        console.openSettings(null);
        assertEquals(View.GONE, scroll.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());
        console.hideConsoleSettings(null);
        assertEquals(View.VISIBLE, scroll.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());

        // An explicit 480 by 800 frame gives the scroll view a viewport, and scrollBottom needs
        // one to land on a non-zero offset.
        scroll.layout(0, 0, 480, 800);
        console.scrollBottom(null);
        assertTrue(scroll.getScrollY() > 0);
        console.scrollTop(null);
        assertEquals(0, scroll.getScrollY());

        RuntimeException crash = assertThrows(RuntimeException.class, () -> console.simulateCrash(null));
        assertEquals("crash testing", crash.getMessage());
    }

    private static MotionEvent touch(float x) {
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at the given x is sent; y is fixed at 300 and the meta state is 0.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 300, 0);
    }

    @Test
    public void leftEdgeTouchOpensTheConsoleOnce() {
        // Pausing the shadow choreographer keeps frame callbacks from running while the touches
        // are dispatched.
        ShadowChoreographer.setPaused(true);
        InGameSplashActivity game = Robolectric.buildActivity(InGameSplashActivity.class).setup().get();
        // A touch at x = 21 lies outside the edge zone, so no activity starts.
        game.dispatchTouchEvent(touch(21));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // x = 20 opens the console. The following touch at x = 5 starts nothing new, because the
        // session from the first open is still active.
        game.dispatchTouchEvent(touch(20));
        game.dispatchTouchEvent(touch(5));
        assertEquals(ConsoleView.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // Once the session ends, an edge touch at x = 0 opens the console again.
        ConsoleSession.end();
        game.dispatchTouchEvent(touch(0));
        assertEquals(ConsoleView.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
