/*
 * Runs the invite-friends screen: a two-page pager (share options and reward rules) built from
 * views made in initViews, plus loading and network-error placeholders that replace the content
 * area. onCreate registers with WechatShare, finds views and binds clicks. It then calls refresh,
 * which either shows the error view or shows the loading view and asks UserApi for the invitation
 * through InviteFriendsCallback. That callback receives this activity, and the static accessors
 * are how it can fill invitationInfo, inviteLink and the rule texts. Sharing needs invitationInfo
 * to be set first; copying uses inviteLink as it stands.
 */
package com.quatedor.customer.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.InvitationInfo;
import com.quatedor.customer.ui.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BitmapLoadTask;
import unnamed.InviteFriendsCallback;
import unnamed.InviteFriendsRetryClickListener;
import unnamed.NetworkUtil;
import unnamed.ToastUtils;
import unnamed.UserApi;
import unnamed.WechatShare;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener, BitmapLoadTask.BitmapLoadCallback {

    private TopBar topBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index order matters: position 0 is the share view and 1 the rules view, matching the order
     * of pageTitles in the adapter.
     */
    private List<View> pages;
    private View modeView;
    private View ruleView;
    private InvitePagerAdapter pagerAdapter;

    // --模式视图--//
    private ImageView weixinImage;
    private ImageView circleImage;
    private TextView contentText;
    private Button copyButton;
    // ------------//

    // --规则视图--//
    private View inviteeLayout;// 被邀请人布局
    private View inviterLayout;
    private TextView inviteeContent;// 被邀请人内容

    private TextView inviterContent;// 邀请人内容
    // ------------//

    private View contentView;
    /**
     * Both stubs stay null until first shown, and showLoading and showNetError use that null check
     * to choose between looking up and inflating the stub and just toggling its visibility.
     */
    private ViewStub loadingStub;
    private ViewStub netErrorStub;
    private UserApi userApi;

    private String inviteLink;
    /**
     * Filled only through setInvitationInfo. shareInvite dereferences it, so sharing needs it to
     * be set beforehand.
     */
    private InvitationInfo invitationInfo;
    /**
     * Set by onBitmapReady and passed to the share call as is, so it is null until a bitmap load
     * reports back.
     */
    private Bitmap shareBitmap;

    /**
     * Scene values handed straight to WechatShare.shareWebpage by the click handler.
     */
    private static final int SCENE_SESSION = 0;

    private static final int SCENE_TIMELINE = 1;

    // 供外部回调访问的入口
    public static ViewStub getNetErrorStub(InviteFriendsActivity activity) {
        return activity.netErrorStub;
    }

    /**
     * Both setters return the value they store, so a caller can assign and use it in one
     * expression.
     */
    public static InvitationInfo setInvitationInfo(InviteFriendsActivity activity, InvitationInfo invitationInfo) {
        activity.invitationInfo = invitationInfo;
        return invitationInfo;
    }

    public static String setInviteLink(InviteFriendsActivity activity, String inviteLink) {
        activity.inviteLink = inviteLink;
        return inviteLink;
    }

    public static ViewStub getLoadingStub(InviteFriendsActivity activity) {
        return activity.loadingStub;
    }

    public static View getContentView(InviteFriendsActivity activity) {
        return activity.contentView;
    }

    public static InvitationInfo getInvitationInfo(InviteFriendsActivity activity) {
        return activity.invitationInfo;
    }

    public static View getInviteeLayout(InviteFriendsActivity activity) {
        return activity.inviteeLayout;
    }

    public static TextView getInviteeContent(InviteFriendsActivity activity) {
        return activity.inviteeContent;
    }

    public static String getInviteLink(InviteFriendsActivity activity) {
        return activity.inviteLink;
    }

    public static TextView getContentText(InviteFriendsActivity activity) {
        return activity.contentText;
    }

    public static View getInviterLayout(InviteFriendsActivity activity) {
        return activity.inviterLayout;
    }

    public static TextView getInviterContent(InviteFriendsActivity activity) {
        return activity.inviterContent;
    }

    public static void showNetError(InviteFriendsActivity activity) {
        activity.showNetError();
    }

    public static void refresh(InviteFriendsActivity activity) {
        activity.refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        WechatShare.register(this);
        initViews();
        bindListeners();
        // refresh must come after initViews, since showLoading and showNetError read contentView
        // and loadInvitation needs userApi.
        refresh();
    }

    private void refresh() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadInvitation();
        } else {
            showNetError();
        }
    }

    private void loadInvitation() {
        showLoading();
        // The stored user's mobile number serves as the user id for the request; the same number
        // is the source of the invite code in shareInvite.
        String userId = AppPreferences.getUserInfo(getApplicationContext()).getMobile();
        userApi.getInvite(userId, new InviteFriendsCallback(this));
    }

    /**
     * Hides the error view and the content, then shows the loading view, inflating it on the first
     * call. Once a ViewStub has been inflated, setVisibility on the stub acts on the inflated
     * view, so later calls keep working through the same reference.
     */
    private void showLoading() {
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingStub == null) {
            loadingStub = (ViewStub) findViewById(R.id.invite_friend_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The error stub is looked up and inflated only on the first call. Its retry button listener
     * is attached at that point and not again; later calls show it again.
     */
    private void showNetError() {
        if (contentView.getVisibility() == View.VISIBLE) {
            contentView.setVisibility(View.GONE);
        }
        if (loadingStub != null) {
            loadingStub.setVisibility(View.GONE);
        }
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) findViewById(R.id.invite_friend_neterror);
            View view = netErrorStub.inflate();
            Button button = (Button) view.findViewById(R.id.net_eroor_btn);
            button.setOnClickListener(new InviteFriendsRetryClickListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        circleImage.setOnClickListener(this);
        weixinImage.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        topBar.setOnTopBarClickListener(this);
    }

    private void initViews() {
        userApi = new UserApi();
        viewPager = (ViewPager) findViewById(R.id.invite_friend_pager);
        tabLayout = (TabLayout) findViewById(R.id.invite_friend_tab);
        tabLayout.setTabTextColors(getResources().getColor(R.color.app_text_color),
                getResources().getColor(R.color.app_theme_color));
        contentView = findViewById(R.id.invite_friend_content);
        // Both pages are inflated without a parent. They are attached to the pager only when the
        // adapter's instantiateItem adds them.
        modeView = LayoutInflater.from(this).inflate(R.layout.invite_mode_layout, null);
        ruleView = LayoutInflater.from(this).inflate(R.layout.invite_rule_layout, null);
        pages = new ArrayList<View>();
        pages.add(modeView);
        pages.add(ruleView);
        weixinImage = (ImageView) modeView.findViewById(R.id.invite_mode_img_weixin);
        circleImage = (ImageView) modeView.findViewById(R.id.invite_mode_img_weixin_cirlce);
        contentText = (TextView) modeView.findViewById(R.id.invite_mode_tv_content);
        copyButton = (Button) modeView.findViewById(R.id.invite_mode_btn_copy);
        inviteeLayout = ruleView.findViewById(R.id.invite_rule_layout_invitee_layout);
        inviterLayout = ruleView.findViewById(R.id.invite_rule_layout_inviter_layout);
        inviteeContent = (TextView) ruleView.findViewById(R.id.invite_rule_tv_invitee_content);
        inviterContent = (TextView) ruleView.findViewById(R.id.invite_rule_tv_inviter_content);
        topBar = (TopBar) findViewById(R.id.invite_friend_top);
        pagerAdapter = new InvitePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager links tab selection with pager scrolling, and the tabs are then
        // rebuilt from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    /**
     * Serves the two prebuilt views from the outer pages list rather than creating views.
     * getPageTitle indexes pageTitles with the same position, so both must stay the same length.
     */
    class InvitePagerAdapter extends PagerAdapter {
        private String[] pageTitles = new String[] {
                "邀请好友", "奖励规则"
        };

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pages and is re-added unchanged when the pager
            // needs that position again.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The WeChat image shares to SCENE_SESSION and the circle image shares to
            // SCENE_TIMELINE. That value is passed through as the scene argument.
            case R.id.invite_mode_img_weixin:
                shareInvite(SCENE_SESSION);
                break;
            case R.id.invite_mode_img_weixin_cirlce:
                shareInvite(SCENE_TIMELINE);
                break;
            case R.id.invite_mode_btn_copy:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies inviteLink as currently held; the field stays null until setInviteLink
                // assigns it.
                cmb.setText(inviteLink);
                ToastUtils.showToast(InviteFriendsActivity.this, "已复制到剪贴板");
                break;
        }
    }

    private void shareInvite(int scene) {
        // The invite code is the mobile number parsed as a long and written in base 36. For a
        // mobile of "1000" the code is "rs" (27 × 36 + 28). A mobile that is not a plain decimal
        // number makes Long.valueOf throw NumberFormatException.
        String inviteCode = Long.toString(
                Long.valueOf(AppPreferences.getUserInfo(getApplicationContext()).getMobile()),
                Character.MAX_RADIX);
        String url = "http://m.shop.example/invite.php?a=bind_verify&invite_code=" + inviteCode;
        // The title and description come from invitationInfo, the bitmap may still be null, and
        // the fifth argument gets a fresh timestamp-suffixed key on each share.
        WechatShare.shareWebpage(this, scene, url, invitationInfo.getInvite_title(),
                appendTimestamp("invite_page"), invitationInfo.getInvite_content(), shareBitmap);
    }

    /**
     * Appends the current time in milliseconds to key. With key "invite_page" and a clock reading
     * of 42 ms the result is "invite_page42"; a null key yields just the digits.
     */
    private String appendTimestamp(String key) {
        if (key == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return key + System.currentTimeMillis();
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // Only stores the bitmap and redraws nothing. A share started before this runs goes out
        // with a null bitmap.
        shareBitmap = bitmap;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * Required by TopBar.OnTopBarClickListener; the right button does nothing on this screen.
     */
    @Override
    public void onRightClick() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page start/end and resume/pause calls are paired across onResume and onPause, so the
        // analytics agent times the "invite_friend" page while it is in front.
        MobclickAgent.onPageStart("invite_friend");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("invite_friend");
        MobclickAgent.onPause(this);
    }
}
