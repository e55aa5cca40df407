/*
 * Expands or collapses a coupon row's conditions text when its conditions header is clicked. It
 * keeps no state of its own: the current visibility of conditionsView decides the next one, and
 * the arrow image is swapped to match.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.R;

class CouponConditionsToggleListener implements View.OnClickListener {
    final CouponRecyclerAdapter.CouponHolder holder;
    final CouponRecyclerAdapter adapter;

    CouponConditionsToggleListener(CouponRecyclerAdapter adapter, CouponRecyclerAdapter.CouponHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Any visibility other than GONE, INVISIBLE included, is treated as expanded.
        if (View.GONE == holder.conditionsView.getVisibility()) {
            //显示条件
            holder.conditionsView.setVisibility(View.VISIBLE);
            holder.arrowView.setBackgroundResource(R.mipmap.ic_coupon_list_item_arrow_up);
        } else {
            //收起条件
            holder.conditionsView.setVisibility(View.GONE);
            holder.arrowView.setBackgroundResource(R.mipmap.ic_coupon_list_item_arrow_down);
        }
    }
}
