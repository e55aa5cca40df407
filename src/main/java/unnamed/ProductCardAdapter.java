/*
 * Adapter for product cards in an AdapterView, recycling row views through a ProductCardViewHolder
 * stored in each view's tag. Each bind fills the title, the price per portion, the size and a
 * Glide-loaded image. It shows the sold-out marker and hides the add button when stock is zero or
 * below, and shows a buy-and-give badge when the promotion gives any items. It also shows how many
 * of the product the shared ShoppingCart holds. The add button gets an AddToCartClickListener,
 * which uses this adapter's context and addListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.PresentPromotion;
import com.quatedor.customer.bean.Product;

import java.util.List;

public class ProductCardAdapter extends BaseAdapter {
    /**
     * Package-visible because AddToCartClickListener needs it for the cart and its toasts.
     */
    Context context;
    private List<Product> products;
    /**
     * Told of each successful add with the card's image view and its current drawable.
     */
    ProductImageListener addListener;
    public interface ProductImageListener {
        void onProductAdded(View productImage, Drawable productDrawable);
    }

    public void setAddListener(ProductImageListener listener) {
        this.addListener = listener;
    }

    public ProductCardAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than product identity.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ProductCardViewHolder holder = null;
        // With no recycled view, a row is inflated and its child views are cached in a holder kept
        // in the tag; a recycled view reuses that holder.
        if (view == null) {
            holder = new ProductCardViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.product_list_item, parent, false);
            holder.titleView = (TextView) view.findViewById(R.id.product_list_item_tv_title);
            holder.priceView = (TextView) view.findViewById(R.id.product_list_item_tv_price);
            holder.sizeView = (TextView) view.findViewById(R.id.product_list_item_product_size);
            holder.imageView = (ImageView) view.findViewById(R.id.product_list_item_img);
            holder.addButton = (ImageButton) view.findViewById(R.id.product_list_item_btn_add);
            holder.soldOutView = (ImageView) view.findViewById(R.id.product_list_item_tv_sold_out);
            holder.badgeView = (TextView) view.findViewById(R.id.product_list_item_tv_badge);
            holder.countView = (TextView) view.findViewById(R.id.product_list_item_tv_count);

            view.setTag(holder);
        } else {
            holder = (ProductCardViewHolder) view.getTag();
        }

        Product product = products.get(position);

        holder.titleView.setText(product.getProduct_title());
        holder.priceView.setText(String.format("%s/份", product.getPrice()));
        holder.sizeView.setText(product.getSize());
        // Glide loads the picture URL into the card and shows the placeholder while loading and
        // when the load fails.
        Glide.with(context).load(Uri.parse(product.getPic())).placeholder(R.mipmap.ic_product_holder)
                .error(R.mipmap.ic_product_holder)
                .crossFade()
                .into(holder.imageView);
        if (product.getStock_num() <= 0) {
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
        }

        PresentPromotion promotion = product.getBuy_giving();
        // The buy and give counts pass through NumberUtils.toChineseNumeral before formatting. A
        // give count of zero makes the badge INVISIBLE, so it keeps its space.
        if (promotion.getGiving_num() != 0) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.badgeView.setText(String.format("买%s送%s",
                    NumberUtils.toChineseNumeral(promotion.getBuy_num()),
                    NumberUtils.toChineseNumeral(promotion.getGiving_num())));
        } else {
            holder.badgeView.setVisibility(View.INVISIBLE);
        }

        // The add button follows stock: an out-of-stock product shows no button, so it cannot be
        // added from the card.
        if (product.getStock_num() <= 0) {
            holder.addButton.setVisibility(View.GONE);
            holder.soldOutView.setVisibility(View.VISIBLE);
        } else {
            holder.soldOutView.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
        }

        // Every visibility is set on each bind because the row may be recycled from another
        // product. The count shows only when the cart holds this product, using the cart's count
        // for it.
        if (ShoppingCart.getInstance(context).isCartEmpty()) {
            holder.countView.setVisibility(View.GONE);
        } else {
            if (ShoppingCart.getInstance(context).containsProduct(product)) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText(String.valueOf(ShoppingCart.getInstance(context).getProductCount(product)));
            } else {
                holder.countView.setVisibility(View.GONE);
            }
        }

        // A new listener per bind holds this row's current product, so a recycled button never
        // adds the previous product.
        holder.addButton.setOnClickListener(new AddToCartClickListener(this, holder, product));

        return view;
    }

    /**
     * imageView is package-visible because AddToCartClickListener reads its drawable; the other
     * fields are used only in getView.
     */
    static class ProductCardViewHolder {
        private TextView titleView;
        private TextView priceView;
        private TextView sizeView;
        ImageView imageView;
        private ImageButton addButton;
        private ImageView soldOutView;
        private TextView badgeView;
        private TextView countView;
    }
}
