/*
 * Shows a web page with JavaScript on under a TopBar whose right button opens a popup share menu.
 * The popup's click and dismiss handlers are separate classes that call back through the static
 * selectMenuItem and setWindowAlpha bridges. Once the page title arrives, it names the bar and
 * becomes both the title and the description of the shared WeChat link. Back, from the bar or from
 * the key, opens the main screen when a push opened the page and otherwise just finishes.
 */
package com.quatedor.customer.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.StringUtils;
import unnamed.WebWithMenuDownloadListener;
import unnamed.WebWithMenuShareSessionListener;
import unnamed.WebWithMenuPopupCloseListener;
import unnamed.WebWithMenuPopupDismissListener;
import unnamed.WebWithMenuShareTimelineListener;
import unnamed.WechatShare;

/**
 * A web page whose TopBar menu shares it to a WeChat chat (item 0) or the timeline (item 1). The
 * caller's bundle carries "url", and "from" = "from_push" when a notification opened it.
 */
public class WebWithMenuActivity extends BaseActivity implements TopBar.OnTopBarClickListener {

    private TopBar topBar;
    private WebView webView;
    private ProgressBar progressBar;
    private PopupWindow popupWindow;

    /**
     * The url from the bundle is both loaded and shared. A page the user navigates to later is
     * never shared; this first url is.
     */
    private String url;
    private String fromSource;
    /**
     * Null until onReceivedTitle fires, so a share chosen before then sends a null title.
     */
    private String pageTitle;

    /**
     * An activity caller passes true. The push receiver passes false: its context is not an
     * activity, so the page gets a task of its own.
     */
    public static void start(Context context, Bundle data, boolean fromActivity) {
        Intent intent = new Intent(context, WebWithMenuActivity.class);
        intent.putExtra("extra_data", data);
        if (!fromActivity) {
            // CLEAR_TOP also removes any activities above an existing instance of this screen in
            // the target task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    // 供菜单点击处理类访问
    public static void selectMenuItem(WebWithMenuActivity activity, int index) {
        // The menu listener classes live outside this class; this bridge hands the tapped index to
        // the private share method.
        activity.share(index);
    }

    public static void setWindowAlpha(WebWithMenuActivity activity, float alpha) {
        activity.setWindowAlpha(alpha);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_with_menu);
        // WeChat registration happens on every creation, before the page loads or any share can be
        // picked.
        WechatShare.register(this);
        initViews();
    }

    private void initViews() {
        Bundle bundle = getIntent().getBundleExtra("extra_data");
        url = bundle.getString("url");
        // The value is null when the caller set no "from", which goBack treats as a normal open.
        fromSource = bundle.getString("from");
        topBar = (TopBar) findViewById(R.id.web_menu_top);
        topBar.setOnTopBarClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.web_menu_progress);
        webView = (WebView) findViewById(R.id.web_menu_webview);
        // 防止被系统浏览器打开跳转
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new ProgressWebChromeClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setDownloadListener(new WebWithMenuDownloadListener(this));
        webView.loadUrl(url);
    }

    /**
     * The menu slides over the page's bottom and dims the window until it is dismissed.
     */
    private void showMenu() {
        // A new view and popup are built on each open and replace the field, so share always
        // dismisses the latest one.
        View menuView = LayoutInflater.from(this).inflate(R.layout.pop_web_menu, null);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuView.findViewById(R.id.pop_web_menu_first).setOnClickListener(new WebWithMenuShareSessionListener(this));
        menuView.findViewById(R.id.pop_web_menu_second).setOnClickListener(new WebWithMenuShareTimelineListener(this));
        menuView.findViewById(R.id.pop_web_menu_close).setOnClickListener(new WebWithMenuPopupCloseListener(this, popupWindow));
        // The transparent background keeps the menu's own look. Together with outside-touchable,
        // it lets a tap outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // The dismiss listener gets this activity, so it can call setWindowAlpha to undo the
        // dimming applied just below.
        popupWindow.setOnDismissListener(new WebWithMenuPopupDismissListener(this));
        // The window is dimmed before the popup appears, and the popup is anchored to the bottom
        // of the root layout.
        setWindowAlpha(0.4f);
        popupWindow.showAtLocation((View) findViewById(R.id.web_menu_layout), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Index 0 shares to a chat and 1 to the timeline, the scenes WechatShare takes.
     */
    private void share(int index) {
        // The popup is closed before sharing starts, so the menu is gone when WeChat takes over.
        popupWindow.dismiss();
        // The transaction tag is "web_page" followed by the current milliseconds, so each share
        // call gets a different tag unless two fall in the same millisecond. The page title is
        // passed twice, as title and as description.
        WechatShare.shareWebpage(this, index, url, pageTitle, "web_page" + System.currentTimeMillis(),
                pageTitle, null);
    }

    private void setWindowAlpha(float alpha) {
        // The window's attribute object is changed and set back, because the change takes effect
        // only through setAttributes. For example, 0.4 makes the whole window 40% opaque.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * A page opened from a push has nothing under it, so back opens the main screen.
     */
    private void goBack() {
        // A push-opened page starts MainActivity before finishing, so closing it lands on the main
        // screen. A missing or different "from" just finishes.
        if (!StringUtils.isEmpty(fromSource) && fromSource.equals("from_push")) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press (repeat count 0) is handled, and it is consumed, so
        // the WebView never steps back through its history. Repeats of a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackClick() {
        goBack();
    }

    @Override
    public void onRightClick() {
        showMenu();
    }

    /**
     * Inner class, so it can write this activity's progressBar, topBar and pageTitle.
     */
    class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title names the bar and the shared link.
            pageTitle = title;
            topBar.setTitleText(title);
        }
    }
}
