/*
 * Handles the confirm click of a coupon-code popup. Empty input raises a toast and keeps the popup
 * open. Otherwise the popup is closed and CouponListActivity.exchangeCoupon is called with the
 * entered code.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quatedor.customer.ui.activity.CouponListActivity;

public class CouponExchangeConfirmListener implements View.OnClickListener {
    final CouponListActivity activity;
    final EditText editText;
    final PopupWindow popupWindow;

    public CouponExchangeConfirmListener(final CouponListActivity activity,
                                         final EditText editText,
                                         final PopupWindow popupWindow) {
        this.activity = activity;
        this.editText = editText;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        String code = editText.getText().toString();
        // Only zero-length input is refused. Text made only of spaces passes and is sent exactly
        // as typed.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "请输入兑换码", Toast.LENGTH_SHORT).show();
        } else {
            // The popup closes before the exchange call, so a later error toast appears over the
            // list.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            CouponListActivity.exchangeCoupon(activity, code);
        }
    }
}
