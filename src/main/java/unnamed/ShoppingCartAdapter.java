/*
 * Shows the products in a shopping cart in a RecyclerView with name, price, quantity, image and
 * quota. Gift items show a zero price, and their quantity buttons and quota are hidden. Other
 * items get plus and minus buttons and an optional purchase limit. Taps go through three small
 * listeners: row taps to itemClickListener, and plus and minus to the two methods of
 * cartChangeListener, so both are set before use.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Product;

import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Product> products;
    /**
     * Read by CartItemClickListener on each row tap.
     */
    OnCartItemClickListener itemClickListener;
    /**
     * Read by CartIncreaseClickListener and CartReduceClickListener; one listener receives both
     * directions.
     */
    OnCartChangeListener cartChangeListener;


    public ShoppingCartAdapter(Context context, List<Product> productList) {
        this.context = context;
        this.products = productList;
    }

    /**
     * Swaps the list reference and redraws every row, so quantity changes appear only after this
     * call or another notify.
     */
    public void updateProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartViewHolder(parent,viewType);
    }

    public CartViewHolder createCartViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.shopping_cart_list_item, parent, false);
        CartViewHolder holder = new CartViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCartViewHolder((CartViewHolder) holder, position);
    }

    public void bindCartViewHolder(final CartViewHolder holder, int position) {
        Product product = products.get(position);
        holder.nameView.setText(product.getProduct_title());
        // The price color is reset to the theme color on each bind.
        holder.priceView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
        holder.countView.setText(String.valueOf(product.getNum()));

        // A null or empty giving flag counts as not a gift; only exactly "yes" marks a gift.
        if (!TextUtils.isEmpty(product.getIs_giving()) && product.getIs_giving().equals("yes")) {
            holder.presentView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the views' space, unlike GONE, so gift rows keep the same layout as
            // normal rows.
            holder.reduceButton.setVisibility(View.INVISIBLE);
            holder.addButton.setVisibility(View.INVISIBLE);
            holder.quotaView.setVisibility(View.INVISIBLE);
            holder.priceView.setText("¥ 0");
        } else {
            holder.presentView.setVisibility(View.INVISIBLE);
            holder.reduceButton.setVisibility(View.VISIBLE);
            holder.addButton.setVisibility(View.VISIBLE);
            // A normal price reads as yuan per portion, so a price of 8 gives "¥ 8/份".
            holder.priceView.setText(String.format("¥ %s/份", product.getPrice()));
            // A quota of 0 shows no limit; any other value reads like "限购2份" for a quota of 2.
            if (product.getQuota_num() == 0) {
                holder.quotaView.setVisibility(View.INVISIBLE);
            } else {
                holder.quotaView.setVisibility(View.VISIBLE);
                holder.quotaView.setText(String.format("限购%d份", product.getQuota_num()));
            }
        }

        // The product image loads as a fitted bitmap, with the same holder image shown while
        // loading and on failure.
        Glide.with(context).load(product.getPic()).asBitmap().fitCenter()
                .placeholder(R.mipmap.ic_product_holder)
                .error(R.mipmap.ic_product_holder)
                .into(holder.imageView);

        // All three listeners capture the position from bind time.
        holder.itemView.setOnClickListener(new CartItemClickListener(this, holder, position));
        holder.addButton.setOnClickListener(new CartIncreaseClickListener(this, position));
        holder.reduceButton.setOnClickListener(new CartReduceClickListener(this, position));
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setOnCartChangeListener(OnCartChangeListener listener) {
        cartChangeListener = listener;
    }

    public void setOnItemClickListener(OnCartItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Holds the eight views of a cart row, looked up once per inflated row.
     */
    static class CartViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView priceView;
        private TextView countView;
        private ImageView imageView;
        private ImageButton addButton;
        private ImageButton reduceButton;
        private TextView presentView;
        private TextView quotaView;

        public CartViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.shopping_cart_list_item_tv_name);
            priceView = (TextView) view.findViewById(R.id.shopping_cart_list_item_tv_price);
            countView = (TextView) view.findViewById(R.id.shopping_cart_list_item_tv_product_count);
            imageView = (ImageView) view.findViewById(R.id.shopping_cart_list_item_img);
            addButton = (ImageButton) view.findViewById(R.id.shopping_cart_list_item_btn_add);
            reduceButton = (ImageButton) view.findViewById(R.id.shopping_cart_list_item_btn_reduce);
            presentView = (TextView) view.findViewById(R.id.shopping_cart_list_item_tv_present);
            quotaView = (TextView) view.findViewById(R.id.shopping_cart_list_item_tv_quota);
        }
    }

    /**
     * Callbacks for the plus and minus buttons, each given the product's position; the adapter
     * never changes the quantity itself, so the implementer updates the data and calls
     * updateProducts.
     */
    public interface OnCartChangeListener {
        void onIncrease(int position);

        void onReduce(int position);
    }

    public interface OnCartItemClickListener {
        void onItemClick(View view, int position);
    }
}
