/*
 * Shows a customer's orders in a RecyclerView. Each bind fills the store name or delivery address,
 * the status label, the total, the pickup code and a table of products, and it shows the pay
 * button only for unpaid orders. The status label depends on both the status string and whether
 * the order is picked up in store. Row taps reach the package-visible itemClickListener through
 * OrderItemClickListener. The pay button opens the payment activity through OrderPayClickListener,
 * which reads the context field.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.bean.Product;

import java.util.List;
import java.util.Locale;

public class OrderAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible so OrderPayClickListener can start the payment activity with it.
     */
    Context context;
    private List<Order> orders;
    /**
     * Read by OrderItemClickListener on each row tap; set through setOnItemClickListener.
     */
    OnOrderItemClickListener itemClickListener;
    public OrderAdapter(Context context, List<Order> orderList) {
        this.context = context;
        this.orders = orderList;
    }

    public void updateOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent,viewType);
    }

    public OrderViewHolder createOrderViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_item_layout, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       bindOrderViewHolder((OrderViewHolder)holder,position);
    }

    public void bindOrderViewHolder(OrderViewHolder holder, int position){
        Order order = orders.get(position);
        // Store pickup orders show the store name; every other type shows the delivery address, so
        // those orders need delivery info.
        if (order.getOrder_type().equals("to_store")) {
            holder.storeNameView.setText(order.getStore().getStore_name());
        } else {
            holder.storeNameView.setText(order.getDelivery_info().getAddress());
        }

        // The pickup code is hidden for closed, unpaid and cancelled orders and shown for every
        // other status, unknown ones included.
        if (!order.getStatus().equals("close") && !order.getStatus().equals("not_paying") && !order.getStatus().equals("cancel")) {
            holder.exchangeCodeView.setVisibility(View.VISIBLE);
        } else {
            holder.exchangeCodeView.setVisibility(View.GONE);
        }

        // The code text is set even when the view is hidden. The price is formatted with the
        // English locale after a yuan sign, so an order money of "12.50" shows as "¥12.50".
        holder.exchangeCodeView.setText(String.format("提货码：%s", order.getCode_sn()));
        holder.priceView.setText(String.format(Locale.ENGLISH, "¥%s", order.getOrder_money()));

        // An unknown status gives a null label.
        holder.statusView.setText(getStatusLabel(order.getStatus(),order.getOrder_type()));

        if (order.getStatus().equals("not_paying")) {
            holder.payButton.setVisibility(View.VISIBLE);
        } else {
            holder.payButton.setVisibility(View.GONE);
        }

        // The table is rebuilt on every bind; without that, a recycled row would keep the previous
        // order's products.
        fillProductTable(order.getProducts(), holder.productTable);

        holder.itemView.setOnClickListener(new OrderItemClickListener(this, holder, position));
        // The pay listener captures the Order itself, not the position, so it pays for the order
        // that was bound here.
        holder.payButton.setOnClickListener(new OrderPayClickListener(this, order));
    }

    /**
     * Builds one TableRow per product with a name cell and a count cell, both 14sp and 30dp tall;
     * the table is emptied first so that rebinding never adds duplicate rows.
     */
    private void fillProductTable(List<Product> products, TableLayout productTable) {

        productTable.removeAllViews();
        for (Product product : products) {
            TextView productNameView = new TextView(context);
            TextView productCountView = new TextView(context);

            productNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            productNameView.setTextColor(Color.parseColor("#969696"));
            productCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            productCountView.setTextColor(Color.parseColor("#969696"));

            TableRow.LayoutParams nameParams = new TableRow.LayoutParams();
            nameParams.height = DensityUtils.dpToPx(context, 30);
            nameParams.weight = TableLayout.LayoutParams.WRAP_CONTENT;

            TableRow.LayoutParams countParams = new TableRow.LayoutParams();
            countParams.height = DensityUtils.dpToPx(context, 30);
            countParams.weight = TableLayout.LayoutParams.WRAP_CONTENT;

            productNameView.setGravity(Gravity.CENTER_VERTICAL);
            productCountView.setGravity(Gravity.CENTER_VERTICAL);

            productNameView.setLayoutParams(nameParams);
            productCountView.setLayoutParams(countParams);

            // Gift products get a bracketed gift tag after the name, so "Tea" becomes "Tea[赠品]".
            if (product.getIs_giving().equals("yes")) {
                productNameView.setText(String.format("%s[赠品]", product.getProduct_name()));
            } else {
                productNameView.setText(product.getProduct_name());
            }
            // The count is the number followed by a portion unit, so 3 gives "3份"; %d needs getNum
            // to return an integer type.
            productCountView.setText(String.format("%d份", product.getNum()));

            TableRow row = new TableRow(context);


            row.addView(productNameView);
            row.addView(productCountView);

            productTable.addView(row);
        }
    }

    /**
     * Maps a status string to its display label. Paid, consume and delivery have separate pickup
     * and delivery wording chosen by orderType; for example "paid" with "to_store" gives "待取货",
     * and with any other type gives "待配送". An unmatched status returns null.
     */
    private String getStatusLabel(String status,String orderType) {
        String label = null;
        switch (status) {
            case "not_paying":
                label = "待支付";
                break;
            case "paid":
                label = orderType.equals("to_store") ? "待取货" : "待配送";
                break;
            case "consume":
                label = orderType.equals("to_store") ? "已验券" : "配送中";
                break;
            case "delivery":
                label = orderType.equals("to_store") ? "已取货" : "已送达";
                break;
            case "cancel":
                label = "已取消";
                break;
            case "return":
                label = "已退货";
                break;
            case "change":
                label = "已换货";
                break;
            case "close":
                label = "交易关闭";
                break;
        }
        return label;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    public void setOnItemClickListener(OnOrderItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the six views of an order row, looked up once when the row is inflated.
     */
    static class OrderViewHolder extends RecyclerView.ViewHolder {

        // 商家名称
        private TextView storeNameView;

        // 交易状态
        private TextView statusView;

        // 总金额
        private TextView priceView;

        // 提货码
        private TextView exchangeCodeView;

        // 商品列表
        private TableLayout productTable;

        // 支付按钮
        private Button payButton;

        public OrderViewHolder(View view) {
            super(view);
            storeNameView = (TextView) view.findViewById(R.id.order_list_item_tv_store_name);
            statusView = (TextView) view.findViewById(R.id.order_list_item_tv_status);
            priceView = (TextView) view.findViewById(R.id.order_list_item_tv_price);
            exchangeCodeView = (TextView) view.findViewById(R.id.order_list_item_tv_exchange_code);
            productTable = (TableLayout) view.findViewById(R.id.order_list_item_tablelayout);
            payButton = (Button) view.findViewById(R.id.order_list_item_btn);
        }
    }

    public interface OnOrderItemClickListener {
        void onItemClick(View view, int position);
    }
}
