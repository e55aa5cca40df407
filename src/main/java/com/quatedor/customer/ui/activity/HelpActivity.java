/*
 * Shows the help centre page in a WebView under a top bar titled 帮助中心, whose back arrow closes the
 * screen. Links stay inside this WebView, a chrome client drives the progress bar, and downloads
 * go to HelpDownloadListener. Umeng page statistics are recorded under the name help while the
 * screen is in the foreground.
 */
package com.quatedor.customer.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.HelpDownloadListener;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseActivity implements
        TopBar.OnTopBarClickListener {
    private WebView webView;
    private ProgressBar progressBar;
    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initWebView();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        topBar = (TopBar) findViewById(R.id.web_top);
        topBar.setTitleText("帮助中心");
        topBar.setOnTopBarClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        webView = (WebView) findViewById(R.id.web_webview);
        webView.setWebViewClient(new WebViewClient());// 防止被系统浏览器打开跳转
        webView.setWebChromeClient(new WebProgressClient());// 控制进度条
        WebSettings settings = webView.getSettings();
        // The help page is text to read and nothing here calls into it, so JavaScript stays off:
        // a page changed on its way over plain http can run no script.
        settings.setJavaScriptEnabled(false);
        // Download links on the page are handed to HelpDownloadListener, which receives this
        // activity.
        webView.setDownloadListener(new HelpDownloadListener(HelpActivity.this));
        webView.loadUrl("http://servicetest.shop.example/help.php");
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
        // Page start and end are paired across onResume and onPause under the name help.
        MobclickAgent.onPageStart("help");
        // 友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("help");
        // 友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * 进度处理
     */
    class WebProgressClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar is hidden at 100 and shown again when a later page load starts.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Only passes the page title on; the top bar keeps the fixed title set in initWebView.
            super.onReceivedTitle(view, title);
        }
    }
}
