/*
 * Lists products as plain rows of name, portion count and price, reusing row views through a
 * holder kept in each view's tag. setProducts swaps the list and redraws. Products whose is_giving
 * value is "yes" get a [赠品] suffix after the name.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Product;

import java.util.List;
import java.util.Locale;

public class ProductListAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;

    public ProductListAdapter(Context context, List<Product> products) {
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
        ProductListViewHolder holder = null;
        // With no recycled view, a row is inflated and its three text views are cached in a holder
        // set as the tag; a recycled view reuses it.
        if (view == null) {
            holder = new ProductListViewHolder();
            // Inflated without a parent, so the layout attributes on the row's root element are
            // not applied by the inflater.
            view = LayoutInflater.from(context).inflate(R.layout.product_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.product_item_tv_name);
            holder.countView = (TextView) view.findViewById(R.id.product_item_tv_count);
            holder.priceView = (TextView) view.findViewById(R.id.product_item_tv_price);
            view.setTag(holder);
        } else {
            holder = (ProductListViewHolder) view.getTag();
        }

        Product product = products.get(position);
        // A count of 3 shows as 3份.
        holder.countView.setText(String.format("%d份", product.getNum()));
        holder.priceView.setText(String.format(Locale.ENGLISH, "¥ %s", product.getPrice()));
        // The null check comes first because is_giving may be absent. Any value other than "yes"
        // leaves the plain name.
        if (product.getIs_giving() != null && product.getIs_giving().equals("yes")) {
            holder.nameView.setText(String.format("%s[赠品]", product.getProduct_name()));
        } else {
            holder.nameView.setText(product.getProduct_name());
        }

        return view;
    }

    static class ProductListViewHolder {
        TextView nameView;
        TextView countView;
        TextView priceView;
    }
}
