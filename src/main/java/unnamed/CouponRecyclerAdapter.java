/*
 * Binds Coupon objects to RecyclerView rows and styles each row from the coupon's status rather
 * than from a fixed mode. onCreateViewHolder inflates one layout into a CouponHolder that caches
 * its child views, and onBindViewHolder fills it through bindCoupon. Each bind also attaches a
 * fresh CouponConditionsToggleListener to the conditions header and a CouponItemClickListener to
 * the row. The item click listener reaches the listener field set through setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Coupon;

import java.util.List;

public class CouponRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Coupon> coupons;

    /**
     * Package-private so CouponItemClickListener can read it; it stays null until
     * setOnItemClickListener is called, and that listener checks for this.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only ever creates CouponHolder instances.
        bindCoupon((CouponHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return inflateHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public CouponRecyclerAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    /**
     * Swaps in the new list reference and redraws every row, since notifyDataSetChanged gives no
     * per-item change information.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    public CouponHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_list_item, parent,false);
        return new CouponHolder(view);
    }
    public void bindCoupon(CouponHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        // %s formats the limit amount with its own string form inside the "满…元可用" text.
        if(coupon.getOrder_limit_money() != 0.0) {
            holder.limitValueView.setText(String.format("满%s元可用", coupon.getOrder_limit_money()));
        } else {
            holder.limitValueView.setText("无金额限制");
        }
        holder.valueView.setText(String.valueOf(coupon.getCoupon_money()));
        holder.typeView.setText(coupon.getCoupon_name());
        holder.validDateView.setText(String.format("%s - %s", coupon.getStart_use_date(), coupon.getDate_of_expiry()));

        // The status must be non-null, because equals is called on it. "expired" and "used" share
        // the grey overdue background and app text colour and differ only in the label; any other
        // status is treated as usable.
        if(coupon.getStatus().equals("expired")){
            holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_overdue);

            holder.remainDaysView.setText("已过期");

            holder.rmbView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.limitValueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
        }else if(coupon.getStatus().equals("used")){
            holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_overdue);

            holder.remainDaysView.setText("已使用");

            holder.rmbView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.limitValueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
        }else{
            // Only the usable branch shows remaining days: 1 day reads "即将过期", and any other
            // count, e.g. 3, reads "剩余3天过期".
            if(coupon.getAvailable_days() == 1) {
                holder.remainDaysView.setText("即将过期");
            } else {
                holder.remainDaysView.setText("剩余" +coupon.getAvailable_days()+"天过期");
            }
            // A null coupon type leaves the colours and background as they were; an unmatched type
            // string leaves the background unchanged.
            if(coupon.getCoupon_type() != null) {
                holder.rmbView.setTextColor(context.getResources().getColor(R.color.white));
                holder.limitValueView.setTextColor(context.getResources().getColor(R.color.white));
                holder.valueView.setTextColor(context.getResources().getColor(R.color.white));

                switch (coupon.getCoupon_type()) {
                    case "general":
                        holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_normal);
                        break;
                    case "activity":
                        holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_activity);
                        break;
                    case "invite":
                        holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_invite);
                        break;
                }
            }
        }
        List<String> conditions = coupon.getUse_conditions();

        // With no conditions, both the header and the text are hidden. With some, only the header
        // is forced visible, and the text's visibility is left to the toggle listener.
        if(ListUtils.isEmpty(conditions)) {
            holder.conditionsLayout.setVisibility(View.GONE);
            holder.conditionsView.setVisibility(View.GONE);
        } else {
            holder.conditionsLayout.setVisibility(View.VISIBLE);
            holder.conditionsView.setText(this.joinConditions(conditions));
        }

        // New listeners are created on every bind, so each one captures this holder and the
        // current position.
        holder.conditionsLayout.setOnClickListener(new CouponConditionsToggleListener(this, holder));

        holder.itemView.setOnClickListener(new CouponItemClickListener(this, holder, position));
    }

    /**
     * Appends each condition plus ";", then trims the last ";" and adds "。": ["A","B","C"] builds
     * "A;B;C;" and returns "A;B;C。". It needs a non-empty list, which the check in bindCoupon
     * ensures.
     */
    private String joinConditions(List<String> conditions) {
        String result = "";
        for(int i=0;i< conditions.size();i++) {
            result += conditions.get(i) + ";";
        }
        return result.substring(0,result.length() -1) + "。";
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        /**
         * The enclosing adapter can read these private fields; conditionsView and arrowView are
         * package-private so CouponConditionsToggleListener, a separate class, can reach them.
         */
        private TextView valueView;
        private TextView typeView;
        private TextView validDateView;
        private TextView limitValueView;
        private TextView remainDaysView;
        private TextView rmbView;
        TextView conditionsView;
        private RelativeLayout leftLayout;
        private View conditionsLayout;
        ImageView arrowView;

        /**
         * Looks up each child view once, when the holder is created, so binding needs no
         * findViewById calls.
         */
        public CouponHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_type);
            validDateView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_valid_date);
            remainDaysView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_remain_days);
            valueView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_value);
            limitValueView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_limit_value);
            leftLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_list_item_layout_left);
            rmbView = (TextView) itemView.findViewById(R.id.coupon_list_item_tv_rmb);
            conditionsView = (TextView) itemView.findViewById(R.id.coupon_list_item_conditions);
            conditionsLayout = itemView.findViewById(R.id.coupon_list_item_layout_conditions);
            arrowView = (ImageView) itemView.findViewById(R.id.ic_coupon_list_item_img_arrow);
        }
    }


}
