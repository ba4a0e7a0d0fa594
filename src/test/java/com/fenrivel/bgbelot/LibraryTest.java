/*
 * Robolectric tests for helper classes used across the app: zip extraction, version, time and
 * string rules, user and configuration models, stored preferences, full-screen handling, alerts,
 * attribution event tokens and view bindings. Decompress reports its outcome through a callback,
 * so the unzip helper turns that callback into a blocking queue read and also checks that it fires
 * only once. Most tests call a helper directly and assert its result. The screen, alert and
 * binding tests first build a UserFeedbackActivity to get a real window or context to work with.
 */
package com.fenrivel.bgbelot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrivel.base.activities.UserFeedbackActivity;
import com.fenrivel.base.attribution.AdjustEventName;
import com.fenrivel.base.attribution.AttributionEventName;
import com.fenrivel.base.binding.ConfigurationBinding;
import com.fenrivel.base.binding.DebugViewBinding;
import com.fenrivel.base.binding.EditFieldBinding;
import com.fenrivel.base.models.Configuration;
import com.fenrivel.base.models.CurrentUser;
import com.fenrivel.utils.device.ScreenManagement;
import com.fenrivel.utils.device.UserPrefs;
import com.fenrivel.utils.files.Decompress;
import com.fenrivel.utils.files.StringModification;
import com.fenrivel.utils.helpers.Alert;
import com.fenrivel.utils.helpers.BundleVersionCompare;
import com.fenrivel.utils.helpers.TimeConverter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Arguments alternate entry name and entry text. With an odd count, the last namesAndTexts[i +
     * 1] throws ArrayIndexOutOfBoundsException.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ZipOutputStream before the bytes are read writes the end of the archive;
        // without that the returned bytes would be an incomplete zip.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** The flag Decompress hands its callback: true after a failure. */
    private static boolean unzip(String file, byte[] stream, String target) throws Exception {
        // Capacity 1 holds the one expected callback value; a second add on a full queue would
        // throw IllegalStateException from the callback.
        BlockingQueue<Boolean> flag = new ArrayBlockingQueue<>(1);
        // The tests give either a file path or a stream, never both, and a null byte array becomes
        // a null stream.
        new Decompress(file, stream == null ? null : new ByteArrayInputStream(stream), target, flag::add);
        // If no callback arrives within 10 seconds, poll returns null and unboxing it throws
        // NullPointerException, which fails the test.
        boolean error = flag.poll(10, TimeUnit.SECONDS);
        // A second value within 200 ms would mean the callback ran twice.
        assertNull(flag.poll(200, TimeUnit.MILLISECONDS));
        return error;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void decompressUnzipsFilesAndStreamsIntoNestedFoldersAndRefusesEntriesOutside() throws Exception {
        File zipFile = temp.newFile("bundle.zip");
        try (FileOutputStream out = new FileOutputStream(zipFile)) {
            // The nested entry names check that missing directories such as www/js/deep are
            // created.
            out.write(zip("www/index.html", "<html>", "www/js/deep/app.js", "run()"));
        }
        File fromFile = temp.newFolder("fromFile");
        assertFalse(unzip(zipFile.getPath(), null, fromFile.getPath()));
        assertEquals("<html>", read(new File(fromFile, "www/index.html")));
        assertEquals("run()", read(new File(fromFile, "www/js/deep/app.js")));

        File fromStream = new File(temp.getRoot(), "not/yet/there");
        // The target directory doesn't exist yet, so extraction must create it along with a/b.txt.
        assertFalse(unzip(null, zip("a/b.txt", "stream"), fromStream.getPath()));
        assertEquals("stream", read(new File(fromStream, "a/b.txt")));

        File target = temp.newFolder("target");
        // An entry named ../evil.txt would land beside the target. It is reported as a failure,
        // and nothing is written into the parent folder.
        assertTrue(unzip(null, zip("../evil.txt", "x"), target.getPath()));
        assertFalse(new File(temp.getRoot(), "evil.txt").exists());

        // A zip path that doesn't exist is also reported as a failure through the callback.
        assertTrue(unzip(new File(temp.getRoot(), "missing.zip").getPath(), null, target.getPath()));
    }

    @Test
    public void versionAndTimeAndStringRules() {
        // An update is reported only when the first version is strictly higher: 2.1.4 over 2.1.3
        // updates, while lower or equal versions don't.
        assertFalse(BundleVersionCompare.shouldUpdateBundle("2.1.0", "2.1.3"));
        assertFalse(BundleVersionCompare.shouldUpdateBundle("2.1.3", "2.1.3"));
        assertTrue(BundleVersionCompare.shouldUpdateBundle("2.1.4", "2.1.3"));
        assertFalse(BundleVersionCompare.shouldUpdateBundle("1.5.0", "2.1.3"));
        // Versions need three parts: "2.1" makes the comparison throw
        // ArrayIndexOutOfBoundsException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> BundleVersionCompare.shouldUpdateBundle("2.1", "2.1.3"));

        assertEquals(86_400_000L, TimeConverter.daysToMilliseconds(1));
        // 30 days is 30 × 86,400,000 = 2,592,000,000 ms, which is above Integer.MAX_VALUE
        // (2,147,483,647), so the result must be computed as a long.
        assertEquals(2_592_000_000L, TimeConverter.daysToMilliseconds(30));

        // In Java source "a\\\"b" is a\"b, and unescape drops the backslash to leave a"b. "\\\\",
        // two backslashes, comes back as an empty string.
        assertEquals("a\"b", StringModification.unescape("a\\\"b"));
        assertEquals("", StringModification.unescape("\\\\"));
    }

    @Test
    public void userAndConfigurationRules() {
        CurrentUser user = new CurrentUser();
        assertFalse(user.isAuthenticated());
        user.login("u1", "t1");
        assertTrue(user.isAuthenticated());
        user.logout();
        assertFalse(user.isAuthenticated());
        // Logging out clears the user id as well as the authenticated state.
        assertNull(user.getUserId());

        Configuration configuration = new Configuration();
        configuration.releaseVersion = "2.0.0";
        assertFalse(configuration.shouldUpdate("2.0.0"));
        // Unlike the bundle rule, any version that differs from releaseVersion, higher or lower,
        // means an update.
        assertTrue(configuration.shouldUpdate("2.1.0"));
        assertTrue(configuration.shouldUpdate("1.9.0"));
    }

    @Test
    public void userPrefsKeepVersionsAndRemoveOnlyTheAppVersion() {
        UserPrefs prefs = new UserPrefs(AppDriver.app());
        // An unset version reads as the empty string, not null.
        assertEquals("", prefs.getCurrentVersion());
        prefs.setCurrentVersion("1.2.31");
        prefs.setCurrentBundleVersion("3.9.0.160");
        // A second instance sees the stored values, so they live outside the object, and a removal
        // through one instance shows through the other.
        UserPrefs again = new UserPrefs(AppDriver.app());
        assertEquals("1.2.31", again.getCurrentVersion());
        again.removeCurrentVersion();
        assertEquals("", prefs.getCurrentVersion());
        // removeCurrentVersion leaves the bundle version in place.
        assertEquals("3.9.0.160", prefs.getCurrentBundleVersion());
    }

    @Test
    public void screenManagementGoesFullScreenAndReappliesWhenBarsReturn() {
        Activity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        ScreenManagement screen = new ScreenManagement(activity);
        screen.fullScreen();
        screen.stayAwake();
        // uiOptions is exactly the flag set that fullScreen writes to the decor view.
        assertEquals(screen.uiOptions, decor.getSystemUiVisibility());
        assertTrue(decor.getKeepScreenOn());

        screen.setNavigationBarListener();
        // Clearing the flags and firing the listener with 0 mimics the system bars coming back,
        // and the listener must write uiOptions again.
        decor.setSystemUiVisibility(0);
        shadowOf(decor).getOnSystemUiVisibilityChangeListener().onSystemUiVisibilityChange(0);
        assertEquals(screen.uiOptions, decor.getSystemUiVisibility());
        // The constructor needs an Activity; an application context fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> new ScreenManagement(AppDriver.app()));
    }

    @Test
    public void alertShowsAndItsButtonRunsTheAction() {
        Activity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        boolean[] ran = {false};
        Alert.show("Title", "Message", "OK", () -> ran[0] = true, activity);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Message", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets any work posted by the click finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // Clicking the button also dismisses the dialog.
        assertFalse(alert.isShowing());
    }

    @Test
    public void eventTokensAreTheNamedStringsAndAMissingOneThrows() {
        assertEquals(AppDriver.app().getString(R.string.register), AdjustEventName.REGISTER.token(AppDriver.app()));
        // REGISTER's token equals R.string.register and LEVEL_5's equals R.string.level_5.
        assertEquals(AppDriver.app().getString(R.string.level_5), AttributionEventName.LEVEL_5.token(AppDriver.app()));
        // Every AttributionEventName value must resolve to a non-empty token.
        for (AttributionEventName event : AttributionEventName.values()) {
            assertFalse(event.token(AppDriver.app()).isEmpty());
        }
        // The wrapper reports another package name, and the test expects the token lookup to fail
        // with a Resources.NotFoundException whose message contains 0x0.
        Resources.NotFoundException missing = assertThrows(Resources.NotFoundException.class,
                () -> AdjustEventName.PURCHASE.token(new android.content.ContextWrapper(AppDriver.app()) {
                    @Override
                    public String getPackageName() {
                        return "com.example.other";
                    }
                }));
        assertTrue(missing.getMessage().contains("0x0"));
    }

    @Test
    public void bindingsInflateTheirLayoutsAndNameAMissingView() {
        Activity activity = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);

        assertEquals(R.id.rvLogs, DebugViewBinding.inflate(inflater, parent, false).rvLogs.getId());
        EditFieldBinding edit = EditFieldBinding.inflate(inflater, parent, true);
        // With attachToParent true, the binding's root becomes the parent's first child.
        assertEquals(edit.getRootView(), parent.getChildAt(0));
        assertEquals(R.id.teEditFieldValue, edit.teEditFieldValue.getId());
        // Field names need not match ids: urlText is bound to tvURL.
        assertEquals(R.id.tvURL, ConfigurationBinding.inflate(inflater, parent, false).urlText.getId());

        View incomplete = inflater.inflate(R.layout.fragment_configuration, parent, false);
        View idfa = incomplete.findViewById(R.id.trIDFA);
        ((android.view.ViewGroup) idfa.getParent()).removeView(idfa);
        // With trIDFA removed from a freshly inflated layout, bind fails with a
        // NullPointerException whose message names the missing id, package included.
        NullPointerException missing = assertThrows(NullPointerException.class, () -> ConfigurationBinding.bind(incomplete));
        assertEquals("Missing required view with ID: com.fenrivel.bgbelot:id/trIDFA", missing.getMessage());
    }
}
