/*
 * Shows one web page inside the app under a TopBar titled by the caller, with a progress bar while
 * it loads. start wraps the caller's bundle in an intent extra; initViews unwraps it, sets up the
 * page's clients and settings, then loads the url. Both the bar's back button and the system back
 * key leave the screen, with no step back through page history from the bar.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.WebViewDownloadListener;

/**
 * A plain web page under a titled TopBar. The caller's bundle carries "title" and "url".
 */
public class WebViewActivity extends BaseActivity implements TopBar.OnTopBarClickListener {

    private TopBar topBar;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Wraps the caller's bundle under "extra_data", which initViews reads back.
     */
    public static void start(Context context, Bundle data) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initViews();
    }

    private void initViews() {
        // The bundle must be present; title and url are each read once here.
        Bundle bundle = getIntent().getBundleExtra("extra_data");
        topBar = (TopBar) findViewById(R.id.web_top);
        topBar.setTitleText(bundle.getString("title"));
        topBar.setOnTopBarClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_webview);
        // 防止被系统浏览器打开跳转
        webView.setWebViewClient(new WebViewClient());
        // This client only drives the progress bar, so it has to be set before loading starts.
        webView.setWebChromeClient(new ProgressWebChromeClient());
        WebSettings settings = webView.getSettings();
        // Its caller opens the help page, which needs no JavaScript (see HelpActivity).
        settings.setJavaScriptEnabled(false);
        webView.setDownloadListener(new WebViewDownloadListener(this));
        // Loading comes last, so the first page's links, progress and downloads already go through
        // the clients and listener set above.
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightClick() {
    }

    /**
     * An inner, non-static class, so it can update this activity's progressBar directly.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // For example, 40 shows the bar at 40 and 100 hides it. A later load reporting less
            // than 100 makes it visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
