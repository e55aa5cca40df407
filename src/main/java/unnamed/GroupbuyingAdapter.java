/*
 * Fills a ListView-style list of group-buy products and reuses rows through a GroupbuyingHolder
 * kept in each row view's tag. Each getView call writes the product's group size, title, price and
 * image. It also sets the order button's enabled state, text and background from the stock count.
 * Only the order button, not the whole row, gets a GroupbuyingItemClickListener, which reports the
 * position to the listener set via setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.GrouponProduct;

import java.util.List;

public class GroupbuyingAdapter extends BaseAdapter {

    private Context context;
    private List<GrouponProduct> products;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Package-private so GroupbuyingItemClickListener can call it; it must be set before any order
     * button is tapped.
     */
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GroupbuyingAdapter(Context context, List<GrouponProduct> products) {
        this.context = context;
        this.products = products;
    }

    public void setProducts(List<GrouponProduct> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.products.size();
    }

    @Override
    public Object getItem(int position) {
        return this.products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupbuyingHolder holder = null;

        if(convertView == null) {
            holder = new GroupbuyingHolder();
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(R.layout.groupbuying_list_item, parent,false);
            holder.titleView = (TextView) convertView.findViewById(R.id.groupbuying_list_item_tv_title);
            holder.priceView = (TextView) convertView.findViewById(R.id.groupbuying_list_item_tv_price);
            holder.personsView = (TextView) convertView.findViewById(R.id.groupbuying_list_item_tv_numbers_of_person);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.groupbuying_list_item_draweeview);
            holder.takeOrderView = (TextView) convertView.findViewById(R.id.groupbuying_list_item_tv_take_order);

            convertView.setTag(holder);
        } else {
            holder = (GroupbuyingHolder) convertView.getTag();
        }

        GrouponProduct product = this.products.get(position);

        // %d needs an integral group size; e.g. 3 gives "3人团" (a group of 3).
        holder.personsView.setText(String.format("%d人团", product.getSuccess_min_num()));
        holder.titleView.setText(product.getGroupon_title());
        holder.priceView.setText(String.valueOf(NumberUtils.roundTwoDecimals(product.getGroupon_price())));
        //当商品库存为零，团长订单按钮不可点击，文字更换为已售罄，背景色更换为灰色
        if (product.getStock_num() <= 0) {
            // A disabled view does not run its click listener on touch, so a sold-out row never
            // reaches the item listener.
            holder.takeOrderView.setEnabled(false);
            holder.takeOrderView.setBackgroundResource(R.drawable.rectangle_btn_disabled_gray_with_corner);
            holder.takeOrderView.setText("已售罄");
        } else {
            // Re-enabling is needed because a recycled row may have been disabled for a sold-out
            // product.
            holder.takeOrderView.setEnabled(true);

            holder.takeOrderView.setText("去开团");
            holder.takeOrderView.setBackgroundResource(R.drawable.rectangle_orange_with_corner_right);
        }
        // Sets the width to 2.42 times the height, so the image height follows the row width.
        holder.photoView.setAspectRatio(2.42f);
        holder.photoView.setImageURI(Uri.parse(product.getGroupon_pic()));

        // A new listener on each call carries this row's position and replaces the one left on the
        // recycled view.
        holder.takeOrderView.setOnClickListener(new GroupbuyingItemClickListener(this,position));
        return convertView;
    }

    class GroupbuyingHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView personsView;
        private TextView takeOrderView;
        private SimpleDraweeView photoView;
    }
}
