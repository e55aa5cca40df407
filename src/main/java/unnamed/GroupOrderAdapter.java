/*
 * Turns a list of group-buy orders into RecyclerView rows. onCreateViewHolder inflates one row
 * layout into an OrderHolder, which looks up its child views once. onBindViewHolder then fills
 * those views from the order at that position, taking the title, picture and quantity from the
 * order's first product. Each bind attaches a new GroupOrderItemClickListener, which forwards
 * clicks to the listener set through setOnItemClickListener. The adapter reads its list at every
 * bind and count, so setOrders must be called whenever the list object is replaced.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;

import java.util.List;

/**
 * Backs a RecyclerView of group-buy orders. Each row shows only the first product of its order.
 */
public class GroupOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Order> orders;

    /**
     * Package-private so GroupOrderItemClickListener can read it at click time. It stays null
     * until setOnItemClickListener is called.
     */
    OnItemClickListener listener;

    /**
     * Receives the row's root view and the position the row was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder is the only place holders are made here.
        bindOrder((OrderHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same layout.
        return inflateHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public GroupOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }
    public void setOrders(List<Order> orders) {
        this.orders = orders;
        // Rebinds every visible row, since no finer change notice is sent.
        notifyDataSetChanged();
    }
    public OrderHolder inflateHolder(ViewGroup parent, int viewType) {
        // With parent given and attachToRoot false, the row gets the parent's layout params but is
        // not added; the RecyclerView adds it later.
        View view = LayoutInflater.from(context).inflate(R.layout.groupbuying_order_list_item_layout, parent,false);
        return new OrderHolder(view);
    }
    public void bindOrder(OrderHolder holder, int position) {
        // Throws IndexOutOfBoundsException when position is outside orders.
        final Order order = orders.get(position);
        // getOrder_type() must be non-null. Any type other than "to_store" shows the delivery
        // address instead of the store name.
        if(order.getOrder_type().equals("to_store")){
            holder.storeNameView.setText(order.getStore().getStore_name());
        }else{
            holder.storeNameView.setText(order.getDelivery_info().getAddress());
        }
        // The code is cleared explicitly when absent, so a recycled row does not show another
        // order's code.
        if(!TextUtils.isEmpty(order.getCode_sn())) {
            holder.exchangeCodeView.setText(String.format("提货码：%s", order.getCode_sn()));
        } else {
            holder.exchangeCodeView.setText("");
        }

        if(TextUtils.isEmpty(order.getPaid_time())) {

            holder.timeView.setText(order.getPaid_time());
        } else {
            holder.timeView.setText("");
        }

        // %s uses the value's toString, e.g. 19.9 gives "¥19.9/份".
        holder.priceView.setText(String.format("¥%s/份", order.getOrder_money()));
        // A status outside the three known values gives null, which TextView shows as empty text.
        holder.statusView.setText(this.statusLabel(order.getStatus()));

        // Every order must carry at least one product, since get(0) throws on an empty list.
        Product product = order.getProducts().get(0);

        // Glide loads the picture asynchronously. A new into on the same ImageView replaces any
        // pending load, so a recycled row does not end up with the previous order's picture.
        Glide.with(context)
                .load(product.getPic())
                .asBitmap()
                .centerCrop()
                .into(holder.imageView);

        holder.titleView.setText(product.getProduct_title());
        // %d requires getNum() to return an integer type, otherwise the format call throws.
        holder.numberView.setText(String.format("数量：%d", product.getNum()));
        holder.timeView.setText(order.getPaid_time());

        // A new listener is made at every bind, so the position it holds is the one from this
        // row's latest bind.
        holder.itemView.setOnClickListener(new GroupOrderItemClickListener(this, holder, position));

    }

   /**
    * Maps the three group-buy states to labels and returns null for any other value. A null status
    * throws when the switch runs.
    */
   private String statusLabel(String status) {
       // Stays null when no case matches.
       String result = null;

       // A String switch compares with equals, so matching is case-sensitive.
       switch (status) {
           case "groupon_ing":
               result = "拼团进行中";
               break;
           case "groupon_success":
               result = "拼团成功";
               break;
           case "groupon_fail":
               result = "拼团失败";
               break;
       }

       return result;
   }
    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor or setOrders is null.
        return orders.size();
    }

    /**
     * Looks up each child view once at creation, so binding does no view search.
     */
    static class OrderHolder extends RecyclerView.ViewHolder {
        private TextView storeNameView;
        private TextView statusView;
        private TextView exchangeCodeView;
        private TextView priceView;
        private TextView titleView;
        private TextView numberView;
        private TextView timeView;
        private ImageView imageView;

        public OrderHolder(View itemView) {
            super(itemView);
            storeNameView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_store_name);
            statusView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_status);
            priceView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_price);
            exchangeCodeView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_exchange_code);
            titleView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_title);
            numberView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_number);
            imageView = (ImageView) itemView.findViewById(R.id.groupbuying_order_list_item_product_img);
            timeView = (TextView) itemView.findViewById(R.id.groupbuying_order_list_item_tv_time);
        }
    }
}
