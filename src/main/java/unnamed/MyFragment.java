/*
 * Builds the account tab: a header that shows either a login button or a masked phone number, and
 * a menu of rows that open account screens. onCreateView finds the views and sets the login state,
 * binds the rows to this fragment's onClick, and then requests user details through UserApi.
 * onAttach requires the host activity to implement MyFragmentListener. The address, coupon,
 * feedback, invite and message rows open login instead when nobody is logged in. User details,
 * update checks and logout are handled by separate callback classes that receive this fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.User;
import com.quatedor.customer.ui.activity.AboutUsActivity;
import com.quatedor.customer.ui.activity.AddressListActivity;
import com.quatedor.customer.ui.activity.ChangePhoneActivity;
import com.quatedor.customer.ui.activity.CouponListActivity;
import com.quatedor.customer.ui.activity.FeedbackActivity;
import com.quatedor.customer.ui.activity.HelpActivity;
import com.quatedor.customer.ui.activity.InviteFriendsActivity;
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.MainActivity;
import com.quatedor.customer.ui.activity.MessageActivity;
import com.quatedor.customer.ui.widget.TopBar;

public class MyFragment extends Fragment implements View.OnClickListener, TopBar.OnTopBarClickListener {
    private View rootView;
    private TopBar topBar;
    private Button loginButton;
    private View userInfoLayout;
    private View feedbackLayout;
    private View updateLayout;
    private View aboutUsLayout;
    private View helpLayout;
    private View couponLayout;
    private View inviteLayout;
    private View messageLayout;
    private View addressLayout;
    private TextView phoneText;
    /**
     * The last user read from preferences. It is null when no user is stored.
     */
    private User user;
    private UserApi api;
    private TextView couponCountText;
    /**
     * Unread-message marker, visible within the package and hidden by the message row in onClick.
     */
    TextView newMessageDot;
    /**
     * Set from the host activity in onAttach. onClick notifies it after the message row is tapped.
     */
    MyFragmentListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_my, viewGroup, false);
        initViews();
        bindClicks();
        loadUserInfo();
        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (MyFragment.MyFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnRefreshUerInfoListener");
        }
    }


    private void bindClicks() {
        topBar.setOnTopBarClickListener(this);
        userInfoLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    private void loadUserInfo() {
        // Returns early when no one is logged in. Otherwise details are requested only for a
        // stored user, and the result goes to MyTabUserInfoCallback together with this fragment.
        if (!AppPreferences.isUserLogined(getActivity().getApplicationContext()) || getActivity() == null) {
            return;
        }
        user = AppPreferences.getUserInfo(getActivity());
        if (user != null) {
            api.getUserDetail(getActivity().getApplicationContext(), user.getUser_id(), new MyTabUserInfoCallback(this));
        }
    }

    private void initViews() {
        api = new UserApi();
        topBar = (TopBar) rootView.findViewById(R.id.more_top);
        loginButton = (Button) rootView.findViewById(R.id.more_btn_login);
        userInfoLayout = rootView.findViewById(R.id.more_layout_userinfo);
        feedbackLayout = rootView.findViewById(R.id.more_menu_layout_feedback);
        updateLayout = rootView.findViewById(R.id.more_menu_layout_update);
        aboutUsLayout = rootView.findViewById(R.id.more_menu_layout_about_us);
        helpLayout = rootView.findViewById(R.id.more_menu_layout_help);
        couponLayout = rootView.findViewById(R.id.more_menu_layout_coupon);
        inviteLayout = rootView.findViewById(R.id.more_menu_layout_invite);
        messageLayout = rootView.findViewById(R.id.more_menu_layout_message);
        phoneText = (TextView) rootView.findViewById(R.id.more_tv_phone);
        couponCountText = (TextView) rootView.findViewById(R.id.more_menu_coupon_useable_count);
        newMessageDot = (TextView) rootView.findViewById(R.id.my_menu_msg_new);
        addressLayout = rootView.findViewById(R.id.more_menu_layout_address);
        // This call comes last because it uses the header views found above.
        refreshLoginState();
    }

    /**
     * A positive count is formatted into the coupon row's label, so 3 shows the number 3 followed
     * by the label text. Zero or a negative count clears the label.
     */
    public void updateCouponCount(int usableCoupon) {
        if (usableCoupon > 0) {
            couponCountText.setText(String.format("%d张可用", usableCoupon));
        } else {
            couponCountText.setText("");
        }
    }

    private void refreshLoginState() {
        // With no activity this returns early and leaves the views' current visibility as is. A
        // logged-out user has no stored user and gets the login button.
        if (getActivity() == null) {
            return;
        }
        user = AppPreferences.getUserInfo(getActivity());
        if (user != null) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            // Masks the middle digits of the phone number
            phoneText.setText(String.format("%s****%s", this.user.getMobile().substring(0, 3), this.user.getMobile().substring(this.user.getMobile().length() - 4)));
            topBar.setRightVisible(View.VISIBLE);
            return;
        }
        userInfoLayout.setVisibility(View.GONE);
        loginButton.setVisibility(View.VISIBLE);
        topBar.setRightVisible(1);
    }

    /**
     * Public entry point that reads the stored user again and redraws the header.
     */
    public void refresh() {
        refreshLoginState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_btn_login:
                openLogin();
                return;
            case R.id.more_layout_userinfo:
                // Request code 100 is matched in onActivityResult to update the displayed phone
                // number.
                startActivityForResult(new Intent(getActivity(), ChangePhoneActivity.class), 100);
                return;
            case R.id.more_menu_layout_about_us:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                return;
            case R.id.more_menu_layout_address:
                startActivityIfLoggedIn(AddressListActivity.class);
                return;
            case R.id.more_menu_layout_coupon:
                openCoupons();
                return;
            case R.id.more_menu_layout_feedback:
                startActivityIfLoggedIn(FeedbackActivity.class);
                return;
            case R.id.more_menu_layout_help:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                return;
            case R.id.more_menu_layout_invite:
                startActivityIfLoggedIn(InviteFriendsActivity.class);
                return;
            case R.id.more_menu_layout_message:
                // The dot hides but keeps its space.
                if (newMessageDot.getVisibility() == View.VISIBLE) {
                    newMessageDot.setVisibility(View.INVISIBLE);
                }
                // The time is recorded and the listener is notified whichever branch
                // startActivityIfLoggedIn takes, so both happen even when the login screen opens
                // instead.
                AppPreferences.setLastMessageTime(getActivity(), System.currentTimeMillis());
                startActivityIfLoggedIn(MessageActivity.class);
                listener.onMessagesRead();
                return;
            case R.id.more_menu_layout_update:
                checkUpdate();
                return;
            default:
                return;
        }
    }

    /**
     * Starts the given screen for a logged-in user. Otherwise it opens login with the my-tab flag.
     */
    private void startActivityIfLoggedIn(Class<?> klass) {
        if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) {
            startActivity(new Intent(getActivity(), klass));
        } else {
            openLogin();
        }
    }

    /**
     * Uses the same login gate as startActivityIfLoggedIn, but the intent carries an "intent_flag"
     * extra of "my_coupon", which a plain class start cannot add.
     */
    private void openCoupons() {
        if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) {
            Intent intent = new Intent(getActivity(), CouponListActivity.class);
            intent.putExtra("intent_flag", "my_coupon");
            startActivity(intent);
            return;
        }
        openLogin();
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("intent_login_flag", LoginActivity.FLAG_MY_TAB);
        startActivity(intent);
    }

    private void checkUpdate() {
        // The dialog is passed to ManualVersionCheckCallback together with this fragment. This
        // method does not dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在获取最新版本.....");
        progressDialog.show();
        api.getNewVersion(new ManualVersionCheckCallback(this, progressDialog));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the phone-change screen's result is handled: request 100 from onClick, result code
        // 101 and non-null data. The new number is masked the same way as in refreshLoginState.
        if (data != null && requestCode == 100 && resultCode == 101) {
            String newPhone = data.getStringExtra("new_phone");
            this.phoneText.setText(String.format("%s****%s", newPhone.substring(0, 3), newPhone.substring(newPhone.length() - 4)));
        }
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void onRightClick() {
        showLogoutDialog();
    }

    /**
     * LogoutCallback receives this fragment and handles the dialog's button presses.
     */
    private void showLogoutDialog() {
        new MaterialDialog.Builder(getActivity())
                .theme(Theme.LIGHT)
                .title("退出")
                .content("退出当前账号?")
                .positiveText("是")
                .negativeText("否")
                .callback(new LogoutCallback(this))
                .show();
    }

    /**
     * Restarts MainActivity with the requested tab index in the "item_position" extra.
     */
    final void openMainTab(int tab) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("item_position", tab);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page name. onPause must end the same name.
        MobclickAgent.onPageStart("main_more");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_more");
    }

    /**
     * Supplied by the host activity. updateOrderBadge receives the unpaid order count, and onMessagesRead
     * fires after the message row is opened.
     */
    public interface MyFragmentListener {
        void updateOrderBadge(int unpaidOrderCount);

        void onMessagesRead();
    }
}
