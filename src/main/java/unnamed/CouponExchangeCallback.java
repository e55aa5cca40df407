/*
 * Handles the result of redeeming a coupon code on CouponListActivity, using the ProgressDialog
 * passed in for the request. Success parses the returned Coupon. If checkUsable accepts its
 * usable-range tags, the coupon goes to the top of the list, and the list is revealed if it was
 * hidden. Server errors map known codes to toasts, with a generic fallback, and a network failure
 * shows a retry toast. Every path dismisses the dialog if it is still showing.
 */
package unnamed;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Coupon;
import com.quatedor.customer.ui.activity.CouponListActivity;

import java.util.List;

public class CouponExchangeCallback implements ApiCallback {
    final CouponListActivity activity;
    final ProgressDialog progressDialog;

    public CouponExchangeCallback(final CouponListActivity activity, final ProgressDialog progressDialog) {
       this.activity = activity;
       this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(Object object) {
        // The success toast comes before the null check, so it appears even when no coupon is
        // returned.
        ToastUtils.showToast(activity, "兑换成功");
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (object == null) return;

        // 获取优惠券对象
        Gson gson = new Gson();
        Coupon coupon = gson.fromJson(gson.toJson(object), Coupon.class);

        // 检测是否可用
        List<String> rangeTags = coupon.getUsable_range();
        // A coupon that fails checkUsable is not added here, and only the success toast remains.
        if (CouponListActivity.checkUsable(activity, rangeTags)) {
            // 仅在优惠券可用的时候刷新
            if (CouponListActivity.getCouponLayout(activity).getVisibility() == View.GONE) {
                CouponListActivity.getCouponLayout(activity).setVisibility(View.VISIBLE);
                if (CouponListActivity.getNetErrorStub(activity) != null) {
                    CouponListActivity.getNetErrorStub(activity).setVisibility(View.GONE);
                }
                if (CouponListActivity.getEmptyStub(activity) != null) {
                    CouponListActivity.getEmptyStub(activity).setVisibility(View.GONE);
                }
            }
            // Index 0 puts the new coupon first, ahead of the coupons already loaded, before the
            // adapter refresh.
            CouponListActivity.getCoupons(activity).add(0, coupon);
            CouponListActivity.refreshAdapter(activity);
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // With no code, the dialog closes and no toast is shown.
        if (errorCode == null || TextUtils.isEmpty(errorCode)) {
            return;
        }
        switch (errorCode) {
            case "coupon_code_error":
                Toast.makeText(activity, "优惠码不存在", Toast.LENGTH_SHORT).show();
                break;
            case "coupon_code_not_start":
                Toast.makeText(activity, "优惠码暂未生效", Toast.LENGTH_SHORT).show();
                break;
            case "coupon_code_expired":
                Toast.makeText(activity, "优惠码已过期", Toast.LENGTH_SHORT).show();
                break;
            case "exchange_finished":
                Toast.makeText(activity, "优惠码已兑换完", Toast.LENGTH_SHORT).show();
                break;
            case "exceed_single_exchange_num":
                Toast.makeText(activity, "该兑换码已兑换过", Toast.LENGTH_SHORT).show();
                break;
            // Any other non-empty code gets the generic exchange-failure toast.
            default:
                Toast.makeText(activity, "优惠券兑换失败", Toast.LENGTH_SHORT).show();
                break;
        }

    }

    @Override
    public void onFailure(String message) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Toast.makeText(activity, "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
    }
}
