/*
 * Makes a WebView with JavaScript and DOM storage enabled the whole content view, then loads
 * index.html under the target URL with device, language, tracking and store values appended.
 */
package com.fenrivel.base.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrivel.bgbelot.R;

import java.util.Locale;

import app.shared.core.environment.EnvironmentConfig;
import app.shared.core.tracking.TrackingIds;

/**
 * Game screen: the game page at the start URL, the one the console shows.
 */
public class UIActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.loadUrl(EnvironmentConfig.instance.getTargetUrl() + "/index.html" + "?device=android" + "&lang=" + Locale.getDefault().getLanguage() + "&affiliateId=" + TrackingIds.affiliateId + "&devicePlatform=" + getString(R.string.STORE_PROVIDER) + "&referralId=" + TrackingIds.referralId + "/#/" + TrackingIds.route);
    }
}
