/*
 * Shows the service agreement from a page bundled in the app's assets in a WebView, under a top
 * bar whose back action closes the screen. The WebView's chrome client feeds load progress into a
 * progress bar, which is hidden at 100. Resume and pause report the "protocol" page start and end
 * to Umeng analytics.
 */
package com.quatedor.customer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.ProtocolDownloadListener;

public class ProtocolActivity extends BaseActivity implements TopBar.OnTopBarClickListener {

    private TopBar topBar;
    private WebView webView;

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.web_top);
        topBar.setTitleText("服务协议");
        webView = (WebView) findViewById(R.id.web_webview);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // File downloads started from the page go to this listener, which is built with this
        // activity.
        webView.setDownloadListener(new ProtocolDownloadListener(this));
        // The page is loaded from the APK's assets folder through the android_asset path.
        webView.loadUrl("file:///android_asset/protocol.html");
        topBar.setOnTopBarClickListener(this);
    }


    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause must use the same name so that the visit is
        // paired.
        MobclickAgent.onPageStart("protocol");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("protocol");
        MobclickAgent.onPause(this);
    }

    /**
     * It is an inner class so it can reach progressBar. Once the bar is hidden at 100, nothing in
     * this file shows it again.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
