package com.hy.five.ui.center.care;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hy.five.R;
import com.hy.five.helper.SettingHelper;
import com.hy.five.ui.BaseActivity;
import com.hy.five.util.LanguageUtil;
import com.hy.five.util.SystemUtil;
import com.hy.five.view.GlobalLayoutUtil;

/**
 * Shows the care page in a WebView, with the back control stepping through the page's history
 * before it leaves the activity.
 */
public class CareActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "CareActivity";

    TextView titleTv;
    private String url;
    private final String HOST = "https://care-pages.example/care";
    WebView webView;

    LinearLayout backLayout;
    private SettingHelper settingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize user interface bindings
        __bindViews();
        __bindClicks();

        // Initialize setting helper
        settingHelper = SettingHelper.getInstance(this);

        // This fixed title only lasts until the page reports its own title through
        // onReceivedTitle.
        titleTv.setText(getResources().getString(R.string.care_service));

        init();
    }

    private void __bindClicks() {
        findViewById(R.id.back_layout).setOnClickListener(v -> CareActivity.this.onClick(v));
    }

    private void __bindViews() {
        backLayout = (LinearLayout) findViewById(R.id.back_layout);
        titleTv = (TextView) findViewById(R.id.title);
        webView = (WebView) findViewById(R.id.web_view);
    }

    /**
     * Builds the care page url, loads it and configures the web view.
     */
    private void init() {
        // Build the url resource for the web view
        url = HOST + "?language=" + settingHelper.getLanguage() +
                "&appVersion=" + SystemUtil.getAppVersionName(this) +
                "&countryCode=" + LanguageUtil.getDeviceCountryCode(this, false) +
                "&userType=" + (settingHelper.isLogin() ? "1" : "2") + // user type
                "&userId=" + settingHelper.getUserID(); // user id

        Log.i(TAG, "url:" + url);

        // Load the url to the webview
        webView.loadUrl(url);

        // Enable JavaScript for the webview
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Set the webview background as transparent
        webView.setBackgroundColor(0);

        // Set the scroll bar style for the webview
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Set the webview client for the webview
        webView.setWebViewClient(new CustomWebViewClient());
        // Each page's title replaces the header text, so the header follows whatever page the view
        // is currently on.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
            }
        });

        // Register the global layout helper for this activity
        new GlobalLayoutUtil(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                onBackPressed();
                break;
        }

        // The click sound plays for every click, including ids the switch does not handle.
        playClickSound();
    }

    @Override
    public void onBackPressed() {
        // Back first undoes in-page navigation one step at a time and closes the activity only
        // when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();// Pause the webview
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();// Resume the webview
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // An empty page is loaded and the history is cleared so the current page stops before
            // the view is detached; the view has to be removed from its parent before destroy().
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Clearing the field makes the null check above skip teardown if this runs again.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResIDLand() {
        return R.layout.activity_care;
    }

    @Override
    public int getLayoutResIDPort() {
        return R.layout.activity_care;
    }

    /**
     * Web view client that leaves every url to the web view
     */
    class CustomWebViewClient extends WebViewClient {

        /**
         * Process the uri request
         *
         * @param view    The webview used for display
         * @param request The uri request
         * @return A boolean result represents whether the uri is overridden or not
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String request) {
            // This is the String overload used on older platform levels. Both overloads go through
            // handleUri, so links behave the same on every level.
            return handleUri(Uri.parse(request));
        }

        /**
         * Process the uri request
         *
         * @param view    The webview used for display
         * @param request The uri request
         * @return A boolean result represents whether the uri is overridden or not
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(request.getUrl());
        }

        /**
         * Handle the uri
         */
        private boolean handleUri(Uri uri) {
            // Returning false lets the WebView load every url itself, so links always open inside
            // this view.
            String host = uri.getHost();
            String scheme = uri.getScheme();

            // Default result is FALSE
            return false;
        }
    }
}
