/*
 * Shows a message screen with two swipeable pages, a notice page and a message page, under a
 * TabLayout that takes its tab titles from the pager adapter. onCreate builds the tabs and pager,
 * then binds the top bar, whose back button finishes the activity. Page visits are reported to
 * analytics under TAG.
 */
package com.quatedor.customer.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFragment;
import unnamed.NoticeFragment;

/**
 * 消息管理
 */
public class MessageActivity extends BaseActivity implements
        TopBar.OnTopBarClickListener {
    private static final String TAG = "MessageActivity";

    private TopBar topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initViews();

        bindTopBar();
    }

    private void bindTopBar() {
        topBar.setOnTopBarClickListener(this);
    }

    private void initViews() {

        TabLayout tab = (TabLayout) findViewById(R.id.message_tab);
        // Unselected tabs use the app text colour and the selected tab uses the theme colour.
        tab.setTabTextColors(getResources().getColor(R.color.app_text_color),
                getResources().getColor(R.color.app_theme_color));
        topBar = (TopBar) findViewById(R.id.message_top);
        ViewPager viewPager = (ViewPager) findViewById(R.id.message_pager);
        MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(
                getSupportFragmentManager());
        // The order of addPage sets the tab order: notice at position 0, message at 1; both pages
        // are added before the adapter is set.
        pagerAdapter.addPage(new NoticeFragment(), "公告");
        pagerAdapter.addPage(new MessageFragment(), "通知");
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager for swiping and tapping, then builds the tabs from the
        // adapter's titles.
        tab.setupWithViewPager(viewPager);
        tab.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void onBackClick() {
        this.finish();
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Holds fragments and titles in two parallel lists that only addPage fills, always together,
     * so index i in each belongs to page i.
     */
    class MessagePagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<>();
        private List<Fragment> fragments = new ArrayList<>();

        public MessagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
