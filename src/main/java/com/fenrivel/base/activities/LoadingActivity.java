/*
 * Runs the startup loading chain and finally opens UIActivity. The steps are: connectivity check,
 * Firebase remote config fetch and activate, a version check that can prompt for an update, a
 * content re-download when the stored bundle version differs, and environment loading. Failures in
 * connectivity, downloads or environment loading show alerts whose Retry restarts the chain at
 * checkInternet. Remote-config failures skip straight to prepareBundle. remoteVersion carries the
 * fetched version into the update flow. downloadedContent and downloadFailed are shared by the
 * parallel download callbacks. onResume completes or resumes in-app updates that are already
 * downloaded or in progress.
 */
package com.fenrivel.base.activities;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.fenrivel.base.callbacks.ContentCallback;
import com.fenrivel.bgbelot.R;
import com.fenrivel.utils.analytics.Analytics;
import com.fenrivel.utils.console.ConsoleLog;
import com.fenrivel.utils.console.ConsoleToggle;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.shared.core.config.remote.RemoteConfigProvider;
import app.shared.core.content.ContentDownloader;
import app.shared.core.content.ContentManager;
import app.shared.core.content.url.UrlBuilder;
import app.shared.core.device.ProxyConfigurer;
import app.shared.core.device.SplashAnimator;
import app.shared.core.device.network.ConnectivityChecker;
import app.shared.core.environment.EnvironmentLoader;
import app.shared.core.util.AlertHelper;
import app.shared.core.util.EnvironmentConfig;
import app.shared.core.util.RedirectHelper;
import app.shared.core.util.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoadingActivity extends BaseActivity {

    /**
     * Created in showLoadingLayout and resumed in each onResume.
     */
    private SplashAnimator loadingScreen;

    private ContentManager contentManager;
    /**
     * Folders finished in the current download run. Its size is compared against the number of
     * configured paths.
     */
    private List<String> downloadedContent = new ArrayList<>();
    /**
     * Set on the first failed folder so that only one error is reported per run.
     */
    private boolean downloadFailed;
    /**
     * Set in checkRemoteVersion and read later by startImmediateUpdate.
     */
    private String remoteVersion;

    private AppUpdateManager appUpdateManager;

    private void configureProxy() {
        try {

            String proxyHostParam = System.getProperty("http.proxyHost");

            ProxyConfigurer proxyConfigurer = new ProxyConfigurer();

            // The proxy is applied only when the http.proxyHost system property is non-empty. Any
            // exception is printed and loading continues.
            if(proxyHostParam != null && !proxyHostParam.isEmpty())
                proxyConfigurer.apply(getApplicationContext());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        int X = (int)e.getX();

        // Every touch event within 20 px of the left edge calls ConsoleToggle.show. The event is
        // still dispatched normally.
        if(X <= 20)
            ConsoleToggle.show(this);

        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onBackPressed() {
        //SOFT LOCK BACK BUTTON
    }

    private void checkInternet() {
        // When offline, nothing else proceeds until the alert's Retry runs retryLoad, which
        // re-enters here.
        if (ConnectivityChecker.isOnline(getApplicationContext())) {
            ConsoleLog.log("LoadingActivity", "Internet is available", true);
            Analytics.trackFirebaseEvent("internet_available", null);

            fetchRemoteConfig();
        } else {
            ConsoleLog.log("LoadingActivity", "Internet is not available", true);
            Analytics.trackFirebaseEvent("internet_unavailable", null);

            AlertHelper.show(
                    getResources().getString(R.string.alert_title_NoConnection),
                    getResources().getString(R.string.alert_message_NoConnection),
                    getResources().getString(R.string.alert_button_Retry), retryLoad, null, null,
                    this,
                    isFinishing()
            );
        }
    }

    private void openWebView() {
        ConsoleLog.log("LoadingActivity", "Loading webview", true);

        Intent mainIntent = new Intent(LoadingActivity.this, UIActivity.class);
        // CLEAR_TOP removes activities above an existing UIActivity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivity(mainIntent);

        //TURN OFF CURRENT ACTIVITY ANIMATION
        overridePendingTransition(0, 0);

        overridePendingTransition(R.anim.fade_in, R.anim.face_out);

        // Finishing keeps the loading screen out of the back stack.
        finish();
    }

    private void setupEnvironment() {
        ConsoleLog.log("LoadingActivity", "Setting up environment...", true);

        UrlBuilder builder = new UrlBuilder();
        EnvironmentLoader env = new EnvironmentLoader();
        String game = EnvironmentConfig.settings.getHost();
        String iv = EnvironmentConfig.settings.getKey();
        String env_name = "production";
        // The environment URL comes from the content manager, the stored host and key settings,
        // and the fixed name "production".
        String url = builder.buildUrl(contentManager, game, iv, env_name);

        try {
            env.load(
                url,
                contentManager.getRootPath(),
                (err) -> {
                    // Success opens the web view; failure shows the update-failed alert with
                    // Retry.
                    if(!err) {
                        ConsoleLog.log("LoadingActivity","Environment is ready!", true);
                        openWebView();
                    }
                    else {
                        ConsoleLog.log("LoadingActivity","Failed to setup environment!", true);
                        showUpdateFailed();
                    }
                }
            );
        } catch (Exception ex) {
            // An exception thrown by load is only printed. No alert is shown, so the loading
            // screen stays up.
            ex.printStackTrace();
        }
    }

    /**
     * Shared by the no-connection and update-failed alerts. It restarts the whole chain from the
     * connectivity check.
     */
    public Runnable retryLoad = this::checkInternet;

    /**
     * Without an immediate update in the store, loading goes on with this version. After the store
     * page opens, the chain runs again, so a return without updating meets the update alert.
     */
    private void startImmediateUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener((appUpdateInfo) -> {

        // If no update is available, or an immediate update is not allowed, the chain continues to
        // prepareBundle.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                ConsoleLog.log("LoadingActivity","Immediate update is available with version: " + appUpdateInfo.availableVersionCode(), true);

                // When the parsed remote version is above the store's available version code, the
                // store page opens instead of the in-app flow, and the chain restarts from
                // checkInternet.
                if(VersionUtils.parseVersion(remoteVersion) > appUpdateInfo.availableVersionCode()) {
                    ConsoleLog.log("LoadingActivity","Remote version higher than available version from AppUpdateManger API. Redirect... ", true);
                    RedirectHelper.INSTANCE.openStore(this);
                    checkInternet();
                } else {
                    try {
                        // Request code 9002 is matched in onActivityResult.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 9002);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                // Returning here keeps prepareBundle from running while the update flow or store
                // is pending.
                return;
            }
        }
        prepareBundle();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9002) {

            // A non-OK result restarts the chain. If the remote version is still newer, that leads
            // back to the update alert. RESULT_OK triggers nothing here.
            if (resultCode != RESULT_OK) {
                ConsoleLog.log("LoadingActivity","Update flow failed! Result code: " + resultCode, true);

                checkInternet();
            }
        }
    }

    private final Runnable retryUpdate = () -> {
        // On Lollipop and later the in-app update flow is used. Older versions only open the
        // store, and the chain does not continue.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            startImmediateUpdate();
        } else {
            RedirectHelper.INSTANCE.openStore(getApplicationContext());
        }
    };

    private void checkRemoteVersion() {
        remoteVersion = RemoteConfigProvider.getInstance().getConfig().getString("app_version");

        ConsoleLog.log("LoadingActivity","Remote version is " + remoteVersion, true);

        boolean newerVersion = VersionUtils.isHigherThan(remoteVersion, "3.9.0.160");

        // The update alert's only action is retryUpdate, so there is no way to continue loading
        // without updating.
        if(newerVersion) {

            ConsoleLog.log("LoadingActivity","Remote version is larger. Update now!", true);

            AlertHelper.show(
                getResources().getString(R.string.alert_title_NewAppUpdate),
                getResources().getString(R.string.alert_message_NewAppUpdate),
                getResources().getString(R.string.alert_button_Update), retryUpdate, null, null,
                this,
                isFinishing()
            );

        } else {
            ConsoleLog.log("LoadingActivity","Remote version is lower or equal with current app version.", true);

            prepareBundle();
        }
    }

    private void fetchRemoteConfig() {
        FirebaseRemoteConfig firebaseConfig = FirebaseRemoteConfig.getInstance();

        RemoteConfigProvider.getInstance().setFirebaseConfig(firebaseConfig);

        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L) // 3600 - 1hour
                .build();

        // The settings and defaults are applied asynchronously, without waiting for them to finish
        // before the fetch.
        firebaseConfig.setConfigSettingsAsync(remoteConfigSettings);

        HashMap<String, Object> defaultConfig = new HashMap<>();
        defaultConfig.put("app_version", "3.9.0.160");
        firebaseConfig.setDefaultsAsync(defaultConfig);

        // The fetch uses the CONFIG_EXPIRE_SECOND resource as its cache expiration. Only a
        // successful fetch followed by a successful activate reaches checkRemoteVersion. Any other
        // outcome goes straight to prepareBundle and skips the version check.
        firebaseConfig.fetch(getResources().getInteger(R.integer.CONFIG_EXPIRE_SECOND)).addOnCompleteListener(task -> {
            ConsoleLog.log("LoadingActivity","Firebase configuration fetch - completed! " + task.isSuccessful(), true);

            if (task.isSuccessful()) {
                RemoteConfigProvider.getInstance().getConfig().activate().addOnCompleteListener(task2 -> {
                    ConsoleLog.log("LoadingActivity","Firebase configuration activate - completed! " + task2.isSuccessful(), true);

                    if (task2.isSuccessful()) {
                        checkRemoteVersion();
                    } else {
                        prepareBundle();
                    }
                });
            }
            else {
                prepareBundle();
            }
        });
    }

    private void showLoadingLayout() {
        setContentView(R.layout.loading_layout);

        // The layout is set before SplashAnimator is created and started. onResume depends on
        // loadingScreen being non-null.
        loadingScreen = new SplashAnimator(this);
        loadingScreen.start();

        getWindow().setWindowAnimations(0);
    }

    private void initContentManager() {
        try {
            downloadedContent.clear();
        } catch(Exception ex) {
            ConsoleLog.log("LoadingActivity", ex.getLocalizedMessage());
        }

        // A fresh ContentManager is created for each activity instance. It must exist before
        // checkInternet, because later steps use it.
        contentManager = new ContentManager(this);
    }

    /**
     * One downloader runs per CONTENT_REFERENCES entry. Success is reported once, when the
     * finished count reaches the number of paths; for example, with 3 paths it fires after the
     * third. The first failed folder of a run reports true. An empty array never calls back.
     */
    private void downloadContent(ContentCallback callback) {
        try {
            String[] paths = getResources().getStringArray(R.array.CONTENT_REFERENCES);
            // Each run, a retry's too, counts only its own folders.
            downloadedContent.clear();
            downloadFailed = false;

            // Each folder gets its own downloader, which fetches the folder's zip URL into the
            // shared content path.
            for (String folder_path : paths) {
                new ContentDownloader(
                    null,
                    contentManager.getContentUrl(folder_path, "zip"),
                    contentManager.getContentPath(),
                    (err) -> {
                        if(err) {
                            // Example with 2 paths: the first fails and reports true; the second
                            // succeeds, but the size is 1, not 2, so success is not reported for
                            // that run.
                            if (!downloadFailed)
                                callback.onResult(true);
                            downloadFailed = true;
                        } else {
                            downloadedContent.add(folder_path);

                            if (downloadedContent.size() == paths.length)
                                callback.onResult(false);
                        }
                    }
                );
            }
        } catch (Exception ex) {
            // Any exception, such as a failure to read the path array, shows the update-failed
            // alert.
            showUpdateFailed();

            Log.d("LoadingActivity", ex.getLocalizedMessage());
        }
    }

    private void prepareBundle() {
        if(!EnvironmentConfig.settings.getBundleVersion().equals("3.9.0.160")) {
            ConsoleLog.log("LoadingActivity","Bundle is not zipped.", true);

            contentManager.deleteContent(new File(contentManager.getContentPath()), () -> {
                ConsoleLog.log("LoadingActivity", "Old content deleted!", true);

                downloadContent((error) -> {
                    if (!error) {
                        ConsoleLog.log("LoadingActivity","Unzipping complete!", true);

                        EnvironmentConfig.settings.setBundleVersion("3.9.0.160");

                        setupEnvironment();
                    } else {
                        ConsoleLog.log("LoadingActivity","Error occurred while unzipping bundle content", true);

                        showUpdateFailed();
                    }
                });
            });
        } else {
            ConsoleLog.log("LoadingActivity","Bundle Already zipped.", true);

            // When the stored version matches, the download is skipped and loading goes straight
            // to environment setup.
            setupEnvironment();
        }
    }

    private void showUpdateFailed() {
        // The event is tracked before the alert is shown. The alert's Retry restarts from
        // checkInternet.
        Analytics.trackFirebaseEvent("update_failed", null);

        try {
            AlertHelper.show(
                getResources().getString(R.string.alert_title_FailedToUpdateVersion),
                getResources().getString(R.string.alert_message_FailedToUpdateVersion),
                getResources().getString(R.string.alert_button_Retry), retryLoad, null, null,
                this,
                isFinishing()
            );
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLoadingLayout();

        configureProxy();

        initContentManager();

        // Created before checkInternet, because startImmediateUpdate and onResume both use it.
        appUpdateManager = AppUpdateManagerFactory.create(this);

        checkInternet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadingScreen.resume();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
                // An update that has downloaded but is not yet installed is completed here.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    appUpdateManager.completeUpdate();
                    ConsoleLog.log("LoadingActivity", "Update is downloaded but not installed, user is notified to complete the update", true);
                }

                // An immediate update already in progress is resumed under the same request code,
                // 9002.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    ConsoleLog.log("LoadingActivity","in-app update is already running, resuming the update.", true);

                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, 9002);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
