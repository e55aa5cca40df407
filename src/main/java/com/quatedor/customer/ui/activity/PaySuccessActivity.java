/*
 * Shows the screen after an order is paid. It reads the order from the launching intent, shows a
 * delivery or pickup tip, and, when the order allows it, overlays a coupon popup and reveals an
 * invite panel. Both images load asynchronously and are stored through the static setters. The
 * coupon popup's image opens a share dialog whose two buttons share the coupon web page to a
 * WeChat chat or to Moments. The invite icons share a link built from the user's mobile number.
 * The top-bar back button and the Back key both route to the order detail screen and finish this
 * one.
 */
package com.quatedor.customer.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.InvitationInfo;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.ShareInfo;
import com.quatedor.customer.ui.widget.TopBar;

import unnamed.AppPreferences;
import unnamed.BitmapLoadTask;
import unnamed.PaySuccessShareSessionListener;
import unnamed.PaySuccessShareTimelineListener;
import unnamed.InviteBitmapCallback;
import unnamed.CouponBitmapCallback;
import unnamed.RemoveViewAndShareListener;
import unnamed.RemoveViewFromGroupListener;
import unnamed.WechatShare;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, TopBar.OnTopBarClickListener {
  /**
   * Scene codes passed straight to WechatShare.shareWebpage: 0 targets a chat, 1 targets Moments.
   */
  private static final int WEIXIN_MODE = 0;
  private static final int WEIXIN_CIRCLE_MODE = 1;
  private TopBar mTopBar;
  private TextView mOrderDetailBtn;
  private TextView mHomeBtn;
  private Order mOrder;
  private Bitmap mCouponBitmap;
  private ShareInfo mShareInfo;
  private TextView mTipsText;
  private ImageView mWeixinImg;
  private ImageView mWeixinCircleImg;
  private LinearLayout mInviteLayout;
  private InvitationInfo mInvitationInfo;
  private Bitmap mInviteBitmap;

  // Accessors used by the listener and callback classes.
  public static Bitmap setCouponBitmap(PaySuccessActivity activity, Bitmap bitmap) {
    // This is the only assignment to mCouponBitmap here, so shareCoupon sends whatever has been
    // stored by the time it runs, possibly nothing yet.
    activity.mCouponBitmap = bitmap;
    return bitmap;
  }

  public static void showShareDialogOf(PaySuccessActivity activity) {
    activity.showShareDialog();
  }

  public static void shareCouponVia(PaySuccessActivity activity, int scene) {
    activity.shareCoupon(scene);
  }

  public static Bitmap setInviteBitmap(PaySuccessActivity activity, Bitmap bitmap) {
    activity.mInviteBitmap = bitmap;
    return bitmap;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pay_success);
    // Registration with WechatShare happens before any share path can run.
    WechatShare.register(this);
    initViews();
    bindListeners();
    loadOrder();
  }

  private void loadOrder() {
    // The order arrives as a Serializable extra under "order", which is the same key
    // openOrderDetail uses to pass it on. With no extra, the tip, coupon and invite UI are all
    // left untouched.
    mOrder = (Order)getIntent().getSerializableExtra("order");
    if (mOrder != null) {
      if (mOrder.getOrder_type().equals("to_store")) {
        mTipsText.setText("小鲜鲜:" + "为了保证水果新鲜，建议您于提货日当天及时取走您的水果！");
      } else {
        mTipsText.setText("小鲜鲜:" + "我们将在您设定的收货时间进行配送，到时请保持电话畅通！");
      }
      if (mOrder.getIs_allow_send_coupon().equals("yes")) {
        mShareInfo = mOrder.getShare_coupon_info();
        // The coupon picture loads in the background while the popup appears at once, so a share
        // started from the popup may run before the bitmap arrives.
        new BitmapLoadTask(this, new CouponBitmapCallback(this)).execute(mShareInfo.getShare_coupon_pic());
        showSendCouponPopup();
      }
      if (mOrder.getIs_allow_invite().equals("yes")) {
        mInviteLayout.setVisibility(View.VISIBLE);
        mInvitationInfo = mOrder.getInvite_info();
        new BitmapLoadTask(this, new InviteBitmapCallback(this)).execute(mInvitationInfo.getInvite_pic());
      } else {
        mInviteLayout.setVisibility(View.GONE);
      }
    }
  }

  private void showSendCouponPopup() {
    LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
    // The popup is inflated with no parent and attached directly to the window's decor view, so it
    // floats above the whole screen rather than living in a Dialog.
    View layout = inflater.inflate(R.layout.pop_send_coupon, null);
    ViewGroup rootView = (ViewGroup)(this).getWindow().getDecorView();
    rootView.addView(layout);
    ImageButton closeBtn = (ImageButton)layout.findViewById(R.id.pop_send_coupon_btn_close);
    ImageView couponImage = (ImageView)layout.findViewById(R.id.pop_send_coupon_img);
    // Both listeners receive the decor view and the popup so they can detach it. The image
    // listener also gets the activity, which lets it reach showShareDialogOf.
    closeBtn.setOnClickListener(new RemoveViewFromGroupListener(this, rootView, layout));
    couponImage.setOnClickListener(new RemoveViewAndShareListener(this, rootView, layout));
  }

  private void showShareDialog() {
    View view = LayoutInflater.from(PaySuccessActivity.this).inflate(R.layout.dialog_share_layout, null);

    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PaySuccessActivity.this);
    alertDialogBuilder.setView(view);

    // show() both creates and displays the dialog. Its return value goes to the button listeners
    // so they have the dialog instance.
    final AlertDialog dialog = alertDialogBuilder.show();
    ImageButton mWXBtn = (ImageButton)view.findViewById(R.id.dialog_share_btn_wx);
    ImageButton mWXCircleBtn = (ImageButton)view.findViewById(R.id.dialog_share_btn_wx_circle);
    mWXBtn.setOnClickListener(new PaySuccessShareSessionListener(this, dialog));
    mWXCircleBtn.setOnClickListener(new PaySuccessShareTimelineListener(this, dialog));
  }

  private void bindListeners() {
    mOrderDetailBtn.setOnClickListener(this);
    mTopBar.setOnTopBarClickListener(this);
    mHomeBtn.setOnClickListener(this);
    mWeixinImg.setOnClickListener(this);
    mWeixinCircleImg.setOnClickListener(this);
  }

  private void initViews() {
    mTopBar = (TopBar)findViewById(R.id.order_pay_success_top);
    mTipsText = (TextView)findViewById(R.id.pay_success_tv_tips);
    mOrderDetailBtn = (TextView)findViewById(R.id.pay_success_btn_order_detail);
    mHomeBtn = (TextView)findViewById(R.id.pay_success_btn_home);
    // Underlining is the only styling these text buttons get to look like links.
    mOrderDetailBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    mHomeBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    mWeixinImg = (ImageView)findViewById(R.id.pay_success_invite_mode_img_weixin);
    mWeixinCircleImg = (ImageView)findViewById(R.id.pay_success_invite_mode_img_weixin_cirlce);
    mInviteLayout = (LinearLayout)findViewById(R.id.pay_success_invite_layout);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pay_success_btn_order_detail:
        openOrderDetail();
        break;
      case R.id.pay_success_btn_home:
        // Unlike openOrderDetail, going home does not finish this screen.
        startActivity(new Intent(PaySuccessActivity.this, MainActivity.class));
        break;
      case R.id.pay_success_invite_mode_img_weixin:
        shareInvite(WEIXIN_MODE);
        break;
      case R.id.pay_success_invite_mode_img_weixin_cirlce:
        shareInvite(WEIXIN_CIRCLE_MODE);
        break;
    }
  }

  private void shareInvite(int scene) {
    // The stored mobile string is parsed as a long, so a non-numeric value throws
    // NumberFormatException. The invite code is that number in base 36; for example 36 becomes
    // "10" and 35 becomes "z".
    long mobile = Long.valueOf(AppPreferences.getUserInfo(getApplicationContext()).getMobile()).longValue();
    String url = "http://m.fruitshop.example/invite.php?a=bind_verify&invite_code=" + Long.toString(mobile, 36);
    String description = mInvitationInfo.getInvite_content();
    // The fifth argument is a fresh string on every call, e.g. "invite_page1234" for a clock of
    // 1234 ms.
    WechatShare.shareWebpage(this, scene, url, mInvitationInfo.getInvite_title(), appendTimestamp("invite_page"), description, mInviteBitmap);
  }

  /**
   * Appends the current epoch milliseconds to s. A null s yields just the digits.
   */
  private String appendTimestamp(String s) {
    return (s == null) ? String.valueOf(System.currentTimeMillis())
      : s + System.currentTimeMillis();
  }

  private void shareCoupon(int scene) {
    // The "#order_sn#" placeholder in the server's share URL is replaced by this order's number.
    // For example, "…?sn=#order_sn#" with order A1 becomes "…?sn=A1". The order number is also
    // passed where shareInvite passes a timestamped string.
    String url = mShareInfo.getShare_coupon_url().replace("#order_sn#", mOrder.getOrder_sn());
    String description = mShareInfo.getShare_coupon_content();
    WechatShare.shareWebpage(this, scene, url, mShareInfo.getShare_coupon_title(), mOrder.getOrder_sn(), description, mCouponBitmap);
  }

  private void openOrderDetail() {
    Intent intent = new Intent(this, OrderDetailActivity.class);
    intent.putExtra("order", mOrder);
    startActivity(intent);
    // Finishing removes this screen from the stack, so leaving order detail does not return here.
    finish();
  }

  @Override
  public void onBackClick() {
    openOrderDetail();
  }

  @Override
  public void onRightClick() {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back is always consumed and redirected, so the key never reaches the default finish
        // behaviour.
        openOrderDetail();
        result = true;
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }
}
