/*
 * Binds a list of Coupon objects to rows of a ListView-style BaseAdapter and styles each row by a
 * mode fixed at construction. getView inflates a row once, caches its child views in a
 * CouponItemHolder stored as the view's tag, and then rewrites the texts, colours, background and
 * condition visibility from the coupon at that position on every call. Mode 1 shows usable coupons
 * with white text and a background chosen by coupon type. Mode 2 shows spent or expired coupons in
 * the app text colour, with their use conditions joined into one line.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Coupon;

import java.util.List;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon> coupons;
    /**
     * Row style selector compared against MODE_AVAILABLE (1) and MODE_OVERDUE (2); both constants
     * are private, so callers pass the raw int.
     */
    private int mode;

    private static int MODE_AVAILABLE = 1;
    private static int MODE_OVERDUE = 2;

    public CouponAdapter(Context context, List<Coupon> coupons,int mode) {
        this.context = context;
        this.coupons = coupons;
        this.mode = mode;
    }

    /**
     * Keeps the given list reference without copying it and asks the list view to redraw.
     */
    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a coupon across setCoupons calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponItemHolder holder = null;

        // A null convertView means no recycled row is available; the row is inflated with
        // attachToRoot false because the list view adds it itself, and the findViewById lookups
        // run only here, once per row view.
        if(convertView == null) {
            holder = new CouponItemHolder();
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.coupon_list_item, parent, false);

            holder.typeView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_type);
            holder.validDateView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_valid_date);
            holder.remainDaysView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_remain_days);
            holder.valueView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_value);
            holder.limitValueView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_limit_value);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.coupon_list_item_layout_left);
            holder.rmbView = (TextView) convertView.findViewById(R.id.coupon_list_item_tv_rmb);
            holder.conditionsView = (TextView) convertView.findViewById(R.id.coupon_list_item_conditions);
            holder.conditionsLayout = convertView.findViewById(R.id.coupon_list_item_layout_conditions);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.ic_coupon_list_item_img_arrow);

            // Storing the holder as the tag lets the else branch reuse the cached views on
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (CouponItemHolder) convertView.getTag();
        }

        final Coupon coupon = coupons.get(position);

        // A zero order limit means no minimum spend; otherwise the amount is spliced into the
        // "满…元可用" (usable from … yuan) text.
        if(coupon.getOrder_limit_money() != 0.0) {
            holder.limitValueView.setText("满" + coupon.getOrder_limit_money() + "元可用");
        } else {
            holder.limitValueView.setText("无金额限制");
        }
        holder.valueView.setText(String.valueOf(coupon.getCoupon_money()));
        holder.typeView.setText(coupon.getCoupon_name());
        holder.validDateView.setText(coupon.getStart_use_date() + " - " + coupon.getDate_of_expiry());
        // Exactly one remaining day reads "即将过期" (expiring soon); any other count, e.g. 5, reads
        // "剩余5天过期".
        if(coupon.getAvailable_days() == 1) {
            holder.remainDaysView.setText("即将过期");
        } else {
            holder.remainDaysView.setText("剩余" +coupon.getAvailable_days()+"天过期");
        }

        // Each branch sets colour, background and visibility explicitly because a recycled row
        // still carries the previous coupon's styling; with a mode other than 1 or 2 neither
        // branch runs and that styling stays.
        if(mode == MODE_AVAILABLE) {
            //可用优惠券
            holder.conditionsLayout.setVisibility(View.GONE);
            holder.conditionsView.setVisibility(View.GONE);

            if(coupon.getCoupon_type() != null) {
                holder.rmbView.setTextColor(context.getResources().getColor(R.color.white));
                holder.limitValueView.setTextColor(context.getResources().getColor(R.color.white));
                holder.valueView.setTextColor(context.getResources().getColor(R.color.white));

                // A null type skips colours and background; a type string outside the three cases
                // matches nothing and leaves the background as it was.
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
        } else if(mode == MODE_OVERDUE) {
            holder.rmbView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.limitValueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.valueView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            //过期或已用的优惠券，显示使用条件
            holder.leftLayout.setBackgroundResource(R.mipmap.ic_coupon_overdue);

            // The collapsible conditions header is always hidden in this mode; the conditions text
            // is shown directly whenever there is any.
            holder.conditionsLayout.setVisibility(View.GONE);
            List<String> conditions = coupon.getUse_conditions();

            if(!ListUtils.isEmpty(conditions)) {
                holder.conditionsView.setVisibility(View.VISIBLE);
                holder.conditionsView.setText(this.joinConditions(conditions));
            } else {
                holder.conditionsView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class CouponItemHolder {
        TextView valueView;
        TextView typeView;
        TextView validDateView;
        TextView limitValueView;
        TextView remainDaysView;
        TextView rmbView;
        TextView conditionsView;
        RelativeLayout leftLayout;
        View conditionsLayout;
        ImageView arrowView;
    }

    /**
     * Appends each condition plus ";", then drops the final ";" and ends with "。": ["A","B"]
     * builds "A;B;" and returns "A;B。". The list must be non-empty, since an empty one would give
     * a substring end of -1; the caller checks this first.
     */
    private String joinConditions(List<String> conditions) {
        String result = "";
        for(int i=0;i< conditions.size();i++) {
            result += conditions.get(i) + ";";
        }
        return result.substring(0,result.length() -1) + "。";
    }
}
