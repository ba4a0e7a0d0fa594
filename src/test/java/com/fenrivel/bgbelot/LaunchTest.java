/*
 * Robolectric tests for the launch path that starts at CompanyLogoActivity. They move the main
 * looper clock forward with idle to check the logo delays and the hand-off to VivoxLogoActivity
 * and then LoadingActivity. They also check how tracking ids are read from the launch URI and
 * extras, and what happens when consent fails, feedback is pending or the screen waits past the
 * retry timeout. TrackingIds and the consent error mode are static, so the ids are cleared before
 * each test and consent errors are switched off after it.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.fenrivel.base.activities.CompanyLogoActivity;
import com.fenrivel.base.activities.LoadingActivity;
import com.fenrivel.base.activities.UserFeedbackActivity;
import com.fenrivel.base.activities.VivoxLogoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.consent.manager.api.ConsentManager;
import app.shared.core.tracking.TrackingIds;
import app.shared.core.util.EnvironmentConfig;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void clearTrackingIds() {
        // TrackingIds fields are static and kept between tests, so each test starts from empty
        // strings.
        TrackingIds.route = TrackingIds.affiliateId = TrackingIds.forwardTo = "";
        TrackingIds.referralId = TrackingIds.data = TrackingIds.campaign = "";
    }

    @After
    public void consentAnswersAgain() {
        // Two tests switch consent errors on, and without this reset the setting would carry into
        // later tests.
        ConsentManager.answerWithError(false);
    }

    private static void idle(long millis) {
        // Advances the main looper clock by the given time and runs everything posted up to then,
        // so delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void launchOpensSecondLogoAfterTheDelayThenLoading() {
        Intent launch = AppDriver.app().getPackageManager().getLaunchIntentForPackage(AppDriver.app().getPackageName());
        Activity logo = AppDriver.open(launch);
        assertTrue(logo instanceof CompanyLogoActivity);
        int delay = logo.getResources().getInteger(R.integer.COMPANY_SCREEN_DELAY_MILLISECONDS);

        // Example: with a delay of 2000 ms, nothing has started after 1900 ms, and
        // VivoxLogoActivity starts once the last 100 ms pass.
        idle(delay - 100);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
        idle(100);
        Intent second = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(VivoxLogoActivity.class.getName(), second.getComponent().getClassName());
        assertTrue(logo.isFinishing());

        Activity vivox = AppDriver.open(second);
        idle(delay);
        assertEquals(LoadingActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vivox.isFinishing());
    }

    @Test
    public void trackingIdsTakeQueryThenExtrasLowercaseLast() {
        // Two ids appear with two spellings, and the lowercase one, read last, wins: forwardTo A
        // then forwardto B gives B, and affiliateId C then affiliateid D gives D.
        Intent intent = new Intent(AppDriver.app(), CompanyLogoActivity.class)
                .setData(Uri.parse("bgbelot://open?forwardTo=A&forwardto=B&affiliateId=C&affiliateid=D&referralId=E&data=F&route=G"));
        Robolectric.buildActivity(CompanyLogoActivity.class, intent).setup();
        assertEquals("B", TrackingIds.forwardTo);
        assertEquals("D", TrackingIds.affiliateId);
        assertEquals("E", TrackingIds.referralId);
        assertEquals("F", TrackingIds.data);
        assertEquals("G", TrackingIds.route);

        // Extras are read after the query, so they override it. affiliateid Z again beats
        // affiliateId Y, and _ddCampaign fills campaign.
        intent.putExtra("forwardTo", "X").putExtra("affiliateId", "Y").putExtra("affiliateid", "Z")
                .putExtra("route", "R").putExtra("data", "S").putExtra("_ddCampaign", "K");
        Robolectric.buildActivity(CompanyLogoActivity.class, intent).setup();
        assertEquals("X", TrackingIds.forwardTo);
        assertEquals("Z", TrackingIds.affiliateId);
        assertEquals("R", TrackingIds.route);
        assertEquals("S", TrackingIds.data);
        assertEquals("K", TrackingIds.campaign);
        // No referralId extra was added, so E from the query stays.
        assertEquals("E", TrackingIds.referralId);
    }

    @Test
    public void consentErrorShowsFailedToLoadAndRetryRelaunches() {
        ConsentManager.answerWithError(true);
        Intent intent = new Intent(AppDriver.app(), CompanyLogoActivity.class).putExtra("route", "lobby");
        Activity logo = Robolectric.buildActivity(CompanyLogoActivity.class, intent).setup().get();
        // With consent failing, 5000 ms pass without any next screen being started.
        idle(5000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(logo.getString(R.string.alert_message_FailedToLoad), shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work posted by the button click, which is where the finish and the
        // relaunch happen.
        idle(0);

        assertTrue(logo.isFinishing());
        Intent relaunch = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(CompanyLogoActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch keeps the route extra from the first launch.
        assertEquals("lobby", relaunch.getStringExtra("route"));
    }

    @Test
    public void pendingFeedbackOpensFeedbackOnceAndClearsTheFlag() {
        // A pending feedback flag sends the launch straight to UserFeedbackActivity during setup
        // and clears the flag, and the logo timer starts nothing afterwards.
        EnvironmentConfig.settings.setFeedbackPending(true);
        Robolectric.buildActivity(CompanyLogoActivity.class).setup();
        assertEquals(UserFeedbackActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EnvironmentConfig.settings.isFeedbackPending());
        idle(5000);
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // With the flag now false, the same launch takes the normal path to VivoxLogoActivity
        // within 5000 ms.
        Robolectric.buildActivity(CompanyLogoActivity.class).setup();
        idle(5000);
        assertEquals(VivoxLogoActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenResumedForTheTimeoutOffersRetryAndPauseRestartsTheCount() {
        ConsentManager.answerWithError(true);
        ActivityController<CompanyLogoActivity> controller = Robolectric.buildActivity(CompanyLogoActivity.class).setup();
        // TRY_AGAIN_TIMEOUT is in seconds, hence the multiplications by 1000L, which also keep the
        // products in long.
        int timeout = controller.get().getResources().getInteger(R.integer.TRY_AGAIN_TIMEOUT);

        // Example with a 30 s timeout: 20 s pass resumed and then 30 s paused. The failure alert
        // is still the latest dialog, so neither stretch brought up the retry dialog, alone or
        // added together.
        idle((timeout - 10) * 1000L);
        controller.pause();
        idle(timeout * 1000L);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        controller.resume();
        // After resuming, the count starts over. At the timeout minus one second the failure alert
        // is still the latest dialog, and one more second brings up the retry dialog.
        idle((timeout - 1) * 1000L);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        idle(1000);
        // The retry dialog is an androidx AlertDialog, while the failure alert is a platform
        // android.app.AlertDialog, so the earlier instanceof checks tell the two apart.
        androidx.appcompat.app.AlertDialog retry = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());

        // Retrying finishes the screen and starts CompanyLogoActivity again.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(controller.get().isFinishing());
        assertEquals(CompanyLogoActivity.class.getName(), shadowOf(AppDriver.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
