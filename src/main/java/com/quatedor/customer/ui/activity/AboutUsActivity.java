/*
 * Shows the About screen, with the app version in a text line and rows that open the protocol page
 * or the phone dialer. The top bar's back button closes the screen. Umeng analytics get page start
 * and end events in onResume and onPause.
 */
package com.quatedor.customer.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppUtil;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener{

    private TopBar topBar;

    private View protocolLayout;
    private View callLayout;
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // initViews must run first because bindListeners sets listeners on the views it looks up.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        topBar.setOnTopBarClickListener(this);
        callLayout.setOnClickListener(this);
        protocolLayout.setOnClickListener(this);
    }

    private void initViews() {
        topBar = (TopBar) findViewById(R.id.about_us_top);
        protocolLayout = findViewById(R.id.about_us_layout_protocol);
        callLayout = findViewById(R.id.about_us_layout_call);
        versionText = (TextView) findViewById(R.id.about_us_tv_version);
        String versionName = AppUtil.getVersionName(this);
        // If no version name is available, the layout's default text stays.
        if (versionName != null && !TextUtils.isEmpty(versionName)) {
            // For example, version "2.1" is shown as "示例商店 V2.1".
            versionText.setText(String.format("示例商店 V%s", versionName));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_us_layout_protocol:
                Intent intent = new Intent(this, ProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.about_us_layout_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:4001234567"));
                startActivity(callIntent);
                break;
        }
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
        // The page name here must match the one passed to onPageEnd in onPause.
        MobclickAgent.onPageStart("about_us");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("about_us");
        MobclickAgent.onPause(this);
    }
}
