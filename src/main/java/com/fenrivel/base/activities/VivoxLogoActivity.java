/*
 * Shows the logo layout for a delay read from resources, then hands on to the loading screen.
 */
package com.fenrivel.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fenrivel.bgbelot.R;

/**
 * Second logo screen: LoadingActivity opens after COMPANY_SCREEN_DELAY_MILLISECONDS with no
 * transition, and this activity finishes.
 */
public class VivoxLogoActivity extends BaseActivity {

    /**
     * Back neither finishes nor leaves this screen, so the user cannot cut the delay short.
     */
    @Override
    public void onBackPressed() {
        //SOFT LOCK BACK BUTTON
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero window animations here, together with NO_ANIMATION and overridePendingTransition(0,
        // 0) below, make the switch to LoadingActivity instant.
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.vivoxlogo_layout);

        // The Handler binds to the main looper because onCreate runs there. finish keeps the logo
        // from staying under the loading screen.
        new Handler().postDelayed(
            () -> {
                Intent mainIntent = new Intent(VivoxLogoActivity.this, LoadingActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(mainIntent);
                overridePendingTransition(0, 0);
                finish();
            }, getResources().getInteger(R.integer.COMPANY_SCREEN_DELAY_MILLISECONDS)
        );
    }
}
