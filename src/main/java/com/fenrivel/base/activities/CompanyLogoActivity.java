/*
 * Shows the company logo screen, collects tracking values from the launch, and waits on a consent
 * request before moving on. onCreate sets the layout, then copies deep-link query parameters,
 * Facebook app-link values, intent extras and a resource affiliate id into static TrackingIds
 * fields. It then starts a ConsentManager request. The callback either advances through
 * launchNextScreen or shows a retry alert whose action restarts this activity. launchNextScreen
 * opens the feedback screen once when a feedback flag is set; otherwise, after a resource-defined
 * delay, it opens VivoxLogoActivity and finishes.
 */
package com.fenrivel.base.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.fenrivel.bgbelot.R;
import com.fenrivel.utils.console.ConsoleLog;
import com.facebook.applinks.AppLinkData;

import app.consent.manager.api.ConsentManager;
import app.shared.core.tracking.TrackingIds;
import app.shared.core.util.AlertHelper;
import app.shared.core.util.EnvironmentConfig;
import app.shared.core.util.RedirectHelper;
import app.shared.core.util.SdkConfig;

import java.util.Arrays;
import java.util.List;

public class CompanyLogoActivity extends BaseActivity {

    private void launchNextScreen() {
        // The flag is cleared right after the feedback screen starts, so the next launch takes the
        // delayed path. This activity is not finished in this branch.
        if (EnvironmentConfig.settings.isFeedbackPending()) {
            startActivity(new Intent(this, UserFeedbackActivity.class));

            EnvironmentConfig.settings.setFeedbackPending(false);
        } else {
            // The no-argument Handler binds to the calling thread's looper. Both callers reach
            // here on the UI thread: directly from onCreate's catch, or through runOnUiThread.
            new Handler().postDelayed(
                () -> {
                    Intent mainIntent = new Intent(CompanyLogoActivity.this, VivoxLogoActivity.class);

                    // The no-animation flag and overridePendingTransition(0, 0) together suppress
                    // the transition.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                    startActivity(mainIntent);

                    //SETTING CURRENT ACTIVITY ANIMATION
                    overridePendingTransition(0, 0);

                    // Finishing removes the logo screen from the back stack.
                    finish();
                }, getResources().getInteger(R.integer.COMPANY_SCREEN_DELAY_MILLISECONDS)
            );
        }
    }

    private void showLogoLayout() {
        getWindow().setWindowAnimations(0);

        // An inflation failure is only logged. Deep-link handling and the consent request still
        // run with no content shown.
        try {
            setContentView(R.layout.companylogo_layout);
        } catch (Exception e) {
            ConsoleLog.log("CompanyLogoActivity", "Missing company screen layout!");
        }
    }

    private void handleDeepLink() {
       Uri receivedUrl = getIntent().getData();

        // Called before the null check, so Adjust receives the launch URI even when it has none.
        Adjust.appWillOpenUrl(receivedUrl);

       if(receivedUrl != null) {
           // getQueryParameter is case-sensitive, so both the camelCase and lower-case spellings
           // are read. The lower-case value is applied later, so it wins when both are present.
           String forwardToQueryParam = receivedUrl.getQueryParameter("forwardTo");
           String affiliateIdQueryParam = receivedUrl.getQueryParameter("affiliateId");
           String forwardtoQueryParam = receivedUrl.getQueryParameter("forwardto");
           String affiliateidQueryParam = receivedUrl.getQueryParameter("affiliateid");
           String referralIdQueryParam = receivedUrl.getQueryParameter("referralId");
           String dataQueryParam = receivedUrl.getQueryParameter("data");
           String routeQueryParam = receivedUrl.getQueryParameter("route");

           Uri targetUrl;

           /**
            * Handle facebook app deeplink if any
            */
           if ((targetUrl = bolts.AppLinks.getTargetUrlFromInboundIntent(this, getIntent())) != null) {
               ConsoleLog.log("CompanyLogoActivity","Received DeepLink from Facebook: targetUrl " + targetUrl);

               // Only route and affiliateId are taken from the Facebook target URL. They are set
               // before the plain query parameters below, which override them.
               String routeQueryParamFB = targetUrl.getQueryParameter("route");
               String affiliateIdQueryParamFB = targetUrl.getQueryParameter("affiliateId");

               if(routeQueryParamFB != null)
                   TrackingIds.route = routeQueryParamFB;
               if(affiliateIdQueryParamFB != null)
                   TrackingIds.affiliateId = affiliateIdQueryParamFB;

           } else {
               /**
                * Handle deferred facebook deeplinks
                */
               AppLinkData.fetchDeferredAppLinkData(this, appLinkData -> {
                   // The deferred lookup completes asynchronously and can arrive after everything
                   // below. When it does, its route and affiliateId overwrite the values set here.
                   if (appLinkData != null) {
                       ConsoleLog.log("CompanyLogoActivity","Received DeepLink from Facebook: uri " + appLinkData.getTargetUri());

                       Uri deferredUrl = appLinkData.getTargetUri();

                       String routeQueryParamFB = deferredUrl.getQueryParameter("route");
                       String affiliateIdQueryParamFB = deferredUrl.getQueryParameter("affiliateId");

                       if(routeQueryParamFB != null)
                           TrackingIds.route = routeQueryParamFB;
                       if(affiliateIdQueryParamFB != null)
                           TrackingIds.affiliateId = affiliateIdQueryParamFB;
                   }
               });
           }

           // Example: ?forwardTo=a&forwardto=b leaves TrackingIds.forwardTo as "b".
           if(forwardToQueryParam != null)
            TrackingIds.forwardTo = forwardToQueryParam;
           if(forwardtoQueryParam != null)
            TrackingIds.forwardTo = forwardtoQueryParam;
           if(affiliateIdQueryParam != null)
            TrackingIds.affiliateId = affiliateIdQueryParam;
           if(affiliateidQueryParam != null)
               TrackingIds.affiliateId = affiliateidQueryParam;
           if(referralIdQueryParam != null)
            TrackingIds.referralId = referralIdQueryParam;
           if(dataQueryParam != null)
            TrackingIds.data = dataQueryParam;
           if(routeQueryParam != null)
            TrackingIds.route = routeQueryParam;

       }

           // Extras are read even when there is no data URI. Because they come after the query
           // parameters, an extra overrides the parameter of the same name. Campaign comes only
           // from the _ddCampaign extra.
           if(getIntent().hasExtra("_ddCampaign"))
            TrackingIds.campaign = getIntent().getStringExtra("_ddCampaign");
           if(getIntent().hasExtra("forwardTo"))
            TrackingIds.forwardTo = getIntent().getStringExtra("forwardTo");
           if(getIntent().hasExtra("forwardto"))
            TrackingIds.forwardTo = getIntent().getStringExtra("forwardto");
           if(getIntent().hasExtra("affiliateId"))
            TrackingIds.affiliateId = getIntent().getStringExtra("affiliateId");
           if(getIntent().hasExtra("affiliateid"))
               TrackingIds.affiliateId = getIntent().getStringExtra("affiliateid");
           if(getIntent().hasExtra("data"))
            TrackingIds.data = getIntent().getStringExtra("data");
           if(getIntent().hasExtra("route"))
            TrackingIds.route = getIntent().getStringExtra("route");

        String affiliateId = getResources().getString(R.string.AFFILIATE_ID);

        // A non-empty AFFILIATE_ID resource overrides any affiliate id taken from the URL or
        // extras.
        if(!affiliateId.isEmpty())
            TrackingIds.affiliateId = affiliateId;
    }

    /**
     * Finishes, then relaunches with the same intent, so the new instance re-reads the deep-link
     * data and asks for consent again. AlertHelper runs it as the Retry action.
     */
    public Runnable restartTask = () -> {
        finish();
        startActivity(getIntent());
    };

    @Override
    public void onBackPressed() {
        //SOFT LOCK BACK BUTTON
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showLogoLayout();

        handleDeepLink();

        try {
            // The test device ids from SdkConfig are handed to the consent manager, which is kept
            // out of test mode.
            List <String> testDeviceIds = Arrays.asList(SdkConfig.getInstance().getTestDeviceIds());

            ConsentManager consentManager = ConsentManager.getInstance(this);
            consentManager.setTestMode(false);
            consentManager.setTestDeviceIds(testDeviceIds);

            consentManager.requestConsent(error -> {
                // failedToLoad is true unless consent reported no error AND a redirect is
                // required. Example: error=false with isRedirectRequired=false gives !(true &&
                // false) = true, so the alert is shown.
                boolean failedToLoad = !(!error && RedirectHelper.INSTANCE.isRedirectRequired(this));

                if (!failedToLoad) {
                    // runOnUiThread keeps the Handler and startActivity on the UI thread, whatever
                    // thread delivers the callback.
                    runOnUiThread(this::launchNextScreen);
                } else {
                    runOnUiThread(() ->
                        AlertHelper.show(
                            getString(R.string.alert_title_FailedToLoad),
                            getString(R.string.alert_message_FailedToLoad),
                            getResources().getString(R.string.alert_button_Retry), restartTask, null, null,
                            this,
                            isFinishing()
                        )
                    );
                }
            });
        } catch (Exception ex) {
            // Any exception while setting up consent skips both the consent request and the
            // redirect check.
            launchNextScreen();
        }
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
    }

}
