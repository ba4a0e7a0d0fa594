/*
 * Runs the loading screen under Robolectric against a local ContentServer and checks where it
 * leads. A new content bundle is downloaded, stale files are removed and the game activity opens
 * with its built URL. A stored bundle equal to BUILT_IN skips the download. No network, a higher
 * remote app_version, a failed folder or a failed environment each end in an alert instead. Tests
 * share the static bundle-version settings, Firebase remote values and dialog state, so setUp and
 * the @After method reset remote values and stop any server kept in the server field. The waits
 * poll AppDriver.run in bounded rounds, and the last tests call EnvironmentLoader and VersionUtils
 * directly.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenrivel.base.activities.LoadingActivity;
import com.fenrivel.base.activities.UIActivity;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;

import app.shared.core.content.ContentManager;
import app.shared.core.environment.EnvironmentConfig;
import app.shared.core.environment.EnvironmentLoader;
import app.shared.core.tracking.TrackingIds;
import app.shared.core.util.VersionUtils;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {
    /**
     * The bundle version the tests expect to be stored after a successful download; a stored value
     * equal to it makes the loading screen skip downloading.
     */
    private static final String BUILT_IN = "3.9.0.160";
    private ContentServer server;

    @Before
    public void setUp() {
        // With the choreographer paused, frame callbacks do not run by themselves, so the dialogs
        // and activity starts below only move forward when the tests drive the looper through
        // AppDriver.run.
        ShadowChoreographer.setPaused(true);
        // Each test starts with no remote app_version, so only the update tests see an update
        // prompt.
        FirebaseRemoteConfig.setServerValues(Collections.emptyMap());
    }

    @After
    public void stopServerAndForgetRemoteValues() {
        if (server != null) {
            server.stop();
        }
        // Cleared again after the test so a value set by one update test cannot reach the next
        // test.
        FirebaseRemoteConfig.setServerValues(Collections.emptyMap());
    }

    private void startServer() throws Exception {
        // The folder list is the app's own CONTENT_REFERENCES, the same list
        // newBundleIsDownloadedAndTheGamePageOpens later checks for an index.html in each folder.
        server = new ContentServer("https://127.0.0.1:8443", AppDriver.app().getResources().getStringArray(R.array.CONTENT_REFERENCES));
    }

    private static app.shared.core.util.EnvironmentConfig.Settings settings() {
        return app.shared.core.util.EnvironmentConfig.settings;
    }

    private static AlertDialog waitForAlert() throws InterruptedException {
        // Gives up after 100 rounds of AppDriver.run(100). If the latest dialog is still not an
        // AlertDialog, the cast below returns null when there is no dialog and throws when there
        // is another kind.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof AlertDialog); i++) {
            AppDriver.run(100);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog alert) {
        return shadowOf(alert).getMessage().toString();
    }

    private static boolean logged(String event) {
        // Matches only the exact message "Logged event: " plus the event name under the Firebase
        // tag, so "internet_available" does not match a line for "internet_available_x".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Firebase")) {
            if (item.msg.equals("Logged event: " + event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newBundleIsDownloadedAndTheGamePageOpens() throws Exception {
        startServer();
        ContentManager content = new ContentManager(AppDriver.app());
        // A file placed in the content folder before loading; its absence afterwards shows the
        // download clears old content.
        File stale = new File(content.getContentPath(), "old/stale.txt");
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        // The route ends up as the fragment of the game URL, "/#/lobby" here.
        TrackingIds.route = "lobby";

        Robolectric.buildActivity(LoadingActivity.class).setup();
        // The Intent of the next activity started, waited for with a limit of 20_000; the update
        // tests show it is null when none starts in time.
        Intent next = AppDriver.nextStarted(20_000);

        assertEquals(UIActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(stale.exists());
        for (String folder : AppDriver.app().getResources().getStringArray(R.array.CONTENT_REFERENCES)) {
            assertTrue(folder, new File(content.getContentPath(), folder + "/index.html").isFile());
        }
        // The version is written only once every folder has arrived, as the failure tests below
        // check the other way round.
        assertEquals(BUILT_IN, settings().getBundleVersion());
        assertTrue(logged("internet_available"));

        Activity game = AppDriver.open(next);
        String target = EnvironmentConfig.instance.getTargetUrl();
        assertEquals("http://127.0.0.1:" + ContentServer.PORT + "/game", target);
        assertEquals(target + "/index.html?device=android&lang=" + Locale.getDefault().getLanguage()
                        + "&affiliateId=" + TrackingIds.affiliateId + "&devicePlatform=google&referralId="
                        + TrackingIds.referralId + "/#/lobby",
                shadowOf((WebView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void storedBundleVersionDownloadsNothing() throws Exception {
        startServer();
        // A stored version equal to BUILT_IN is the case in which no download happens, and the
        // content folder is never even created.
        settings().setBundleVersion(BUILT_IN);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(UIActivity.class.getName(), AppDriver.nextStarted(20_000).getComponent().getClassName());
        assertFalse(new File(new ContentManager(AppDriver.app()).getContentPath()).exists());
    }

    @Test
    public void offlineShowsNoConnectionAndRetryGoesOnOnceOnline() throws Exception {
        startServer();
        settings().setBundleVersion(BUILT_IN);
        ConnectivityManager connectivity = (ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog alert = waitForAlert();
        assertEquals(loading.getString(R.string.alert_message_NoConnection), message(alert));
        assertTrue(logged("internet_unavailable"));
        // While offline the loading screen stays put and starts nothing.
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());

        // The connection comes back as connected Wi-Fi before the retry button is pressed, so the
        // retry finds a network and goes on to the game.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UIActivity.class.getName(), AppDriver.nextStarted(20_000).getComponent().getClassName());
    }

    @Test
    public void higherRemoteVersionAsksForUpdateAndEqualOneDoesNot() throws Exception {
        startServer();
        settings().setBundleVersion(BUILT_IN);
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("app_version", "3.9.1.0"));
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(loading.getString(R.string.alert_message_NewAppUpdate), message(waitForAlert()));
        assertNull(AppDriver.nextStarted(1000));

        // An equal remote version is not higher, so a second loading screen goes straight on.
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("app_version", BUILT_IN));
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(UIActivity.class.getName(), AppDriver.nextStarted(20_000).getComponent().getClassName());
    }

    @Test
    public void updateThatTheStoreDoesNotOfferGoesOnLoadingAndTheStorePageAsksAgain() throws Exception {
        startServer();
        settings().setBundleVersion(BUILT_IN);
        FirebaseRemoteConfig.setServerValues(Collections.singletonMap("app_version", "3.9.1.170"));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        FakeAppUpdateManager store = new FakeAppUpdateManager(loading);
        // The private appUpdateManager field is swapped for Play's FakeAppUpdateManager after
        // setup but before the alert is awaited, so the alert's button uses the fake store.
        Field manager = LoadingActivity.class.getDeclaredField("appUpdateManager");
        manager.setAccessible(true);
        manager.set(loading, store);
        AlertDialog update = waitForAlert();

        // The fake store now offers an update with version code 165, so pressing update opens a
        // store page (ACTION_VIEW) rather than loading on.
        store.setUpdateAvailable(165);
        // Clearing the latest dialog lets waitForAlert wait for the alert shown after the click
        // instead of returning the old one at once.
        ShadowDialog.reset();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, AppDriver.nextStarted(5000).getAction());
        update = waitForAlert();
        assertEquals(loading.getString(R.string.alert_message_NewAppUpdate), message(update));

        // Once the store offers nothing, the same button goes on loading into the game.
        store.setUpdateNotAvailable();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(UIActivity.class.getName(), AppDriver.nextStarted(20_000).getComponent().getClassName());
    }

    @Test
    public void retryAfterAFailedFolderCountsOnlyItsOwnDownloads() throws Exception {
        // Built with only the "www" folder; the test expects this to make the loading screen's
        // download fail and show an alert.
        server = new ContentServer("https://127.0.0.1:8443", "www");
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        AlertDialog failed = waitForAlert();
        File downloaded = new File(new ContentManager(loading).getContentPath(), "www/index.html");
        // Waits until www/index.html has been written, then runs one more round so the work that
        // follows the write finishes before the retry.
        for (int i = 0; i < 100 && !downloaded.isFile(); i++) {
            AppDriver.run(100);
        }
        AppDriver.run(100);
        ShadowDialog.reset();
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(loading.getString(R.string.alert_message_FailedToUpdateVersion), message(waitForAlert()));
        assertNull(AppDriver.nextStarted(1000));
        // Even after the retry the bundle version is not stored, so the next launch tries again.
        assertNotEquals(BUILT_IN, settings().getBundleVersion());
    }

    @Test
    public void failedDownloadOrEnvironmentShowsUpdateFailedAndStoresNoVersion() throws Exception {
        // No server is started here, so the download cannot succeed and a failure alert with an
        // "update_failed" event is expected.
        Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(loading.getString(R.string.alert_message_FailedToUpdateVersion), message(waitForAlert()));
        assertNotEquals(BUILT_IN, settings().getBundleVersion());
        assertTrue(logged("update_failed"));

        ShadowDialog.reset();
        // With a stored version the download is skipped, yet loading still fails without a server
        // and starts no activity.
        settings().setBundleVersion(BUILT_IN);
        loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(loading.getString(R.string.alert_message_FailedToUpdateVersion), message(waitForAlert()));
        assertNull(shadowOf(AppDriver.app()).getNextStartedActivity());
    }

    @Test
    public void environmentWithoutSocketUrlFailsAndChangesNothing() throws Exception {
        AppDriver.resetEndpoints();
        // Port 0 makes the system pick a free port, read back through getAddress().getPort() for
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The served environment has a targetUrl and an apiUrl but no socket URL; the test
            // expects this to count as an error.
            byte[] body = "{\"targetUrl\":\"http://127.0.0.1:1/other\",\"apiUrl\":\"https://127.0.0.1:1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // A one-element array, so the lambda can write to it; null means the callback has not been
        // called yet.
        Boolean[] error = {null};
        try {
            new EnvironmentLoader().load("http://127.0.0.1:" + server.getAddress().getPort() + "/production.json",
                    AppDriver.app().getFilesDir().getPath(), err -> error[0] = err);
            for (int i = 0; i < 100 && error[0] == null; i++) {
                AppDriver.run(20);
            }
        } finally {
            // Stopped in finally with no delay, so the port is freed even when load or the wait
            // throws.
            server.stop(0);
        }
        assertEquals(Boolean.TRUE, error[0]);
        // Both URLs still equal the production resources, so a rejected environment changes none
        // of the config.
        assertEquals(AppDriver.app().getString(R.string.PRODUCTION_URL), EnvironmentConfig.instance.getTargetUrl());
        assertEquals(AppDriver.app().getString(R.string.PRODUCTION_API), EnvironmentConfig.instance.getApiUrl());
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // The parts are compared as numbers: 10 > 9 at the second part, although "3.10" sorts
        // before "3.9" as text.
        assertTrue(VersionUtils.isHigherThan("3.10.0.1", "3.9.0.160"));
        assertTrue(VersionUtils.isHigherThan("3.9.0.161", "3.9.0.160"));
        assertFalse(VersionUtils.isHigherThan("3.9.0.160", "3.9.0.160"));
        // A shorter version equal on the parts it has is not higher than one padded with zeros.
        assertFalse(VersionUtils.isHigherThan("3.9", "3.9.0.0"));
        assertFalse(VersionUtils.isHigherThan("2.99.99.999", "3.9.0.160"));
        // An empty version is never higher.
        assertFalse(VersionUtils.isHigherThan("", "3.9.0.160"));
        assertEquals(160, VersionUtils.parseVersion("3.9.0.160"));
        assertEquals(0, VersionUtils.parseVersion("3.9.0.x"));
    }
}
