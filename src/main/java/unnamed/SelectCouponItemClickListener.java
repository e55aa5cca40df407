/*
 * Item click on the usable-coupon list: reads the Coupon at the clicked position from the usable
 * adapter and hands it to returnCoupon on the coupon selection screen.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.quatedor.customer.bean.Coupon;
import com.quatedor.customer.ui.activity.SelectCouponActivity;

public class SelectCouponItemClickListener implements AdapterView.OnItemClickListener {

    final SelectCouponActivity activity;

    public SelectCouponItemClickListener(SelectCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast expects the usable adapter to hold Coupon items at each position.
        Coupon coupon = (Coupon) SelectCouponActivity.getUsableAdapter(activity).getItem(position);
        SelectCouponActivity.returnCoupon(activity, coupon);
    }
}
