/*
 * Binds stores to RecyclerView rows showing the name, the address, an optional distance, an
 * opening-status label and a picture loaded by Glide. The store saved in AppPreferences is
 * highlighted in the theme color, matched by store id. Row taps reach the caller's listener
 * through StoreItemClickHandler. Each row's detail area gets an OpenStoreDetailClickListener for
 * that row's store. setStores swaps the list and rebinds all rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Store;

import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {
    Context context;
    private List<Store> stores;
    private boolean showDistance;

    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        return createHolder(parent, viewType);
    }

    public interface StoreItemClickListener {
        void onStoreItemClick(View view, int position);
    }

    public void setOnItemClickListener(StoreItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Package-visible so StoreItemClickHandler can call it on each row tap.
     */
    StoreItemClickListener itemClickListener;

    public StoreListAdapter(Context context, List<Store> stores, boolean show) {
        this.context = context;
        this.stores = stores;
        this.showDistance = show;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
        notifyDataSetChanged();
    }

    public void setShowDistance(boolean show) {
        // Only stored: rows on screen keep their distance state until they are rebound, for
        // example after setStores.
        this.showDistance = show;
    }

    public StoreViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.store_list_item, parent, false);
        StoreViewHolder holder = new StoreViewHolder(view);
        return holder;
    }

    public void bindHolder(final StoreViewHolder holder, final int position) {
        final Store store = stores.get(position);
        // Read for every bound row, so a change of saved store appears as rows rebind. With no
        // saved store, every row gets the normal text color.
        Store currentStore = AppPreferences.getStore(context);
        if (currentStore != null && store.getStore_id().equals(currentStore.getStore_id())) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
            holder.addressView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.addressView.setTextColor(context.getResources().getColor(R.color.app_text_color));
        }

        holder.nameView.setText(store.getStore_name());
        holder.addressView.setText(store.getAddress());

        if (showDistance) {
            holder.distanceView.setVisibility(View.VISIBLE);
            // A dist of 1.2 with unit km shows as 距离1.2km.
            holder.distanceView.setText(String.format("距离%s%s", store.getDist(), store.getDist_unit()));
        } else {
            // INVISIBLE rather than GONE keeps the distance view's space in the row layout.
            holder.distanceView.setVisibility(View.INVISIBLE);
        }

        // Only "prepare" and "pause" get a label (即将开业 and 暂停营业). A null or any other status hides
        // the label but keeps its space.
        if (store.getStatus() != null && store.getStatus().equals("prepare")) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("即将开业");
        } else if (store.getStatus() != null && store.getStatus().equals("pause")) {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText("暂停营业");
        } else {
            holder.statusView.setVisibility(View.INVISIBLE);
        }
        // asBitmap loads the picture as a still bitmap and fitCenter scales it into the view. The
        // placeholder shows while loading and on error.
        Glide.with(context)
                .load(store.getPic())
                .asBitmap()
                .fitCenter()
                .placeholder(R.mipmap.ic_product_holder)
                .error(R.mipmap.ic_product_holder)
                .into(holder.imageView);
        // Both listeners are recreated on each bind, so a recycled holder carries this row's
        // position and store.
        holder.itemView.setOnClickListener(new StoreItemClickHandler(this, holder, position));
        holder.detailLayout.setOnClickListener(new OpenStoreDetailClickListener(this, store));
    }

    /**
     * Finds the six child views once per inflated row, so binding does not search the layout
     * again.
     */
    static class StoreViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private TextView distanceView;
        private ImageView imageView;
        private View detailLayout;
        private TextView statusView;

        public StoreViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.store_list_item_tv_store_name);
            addressView = (TextView) view.findViewById(R.id.store_list_item_tv_address);
            distanceView = (TextView) view.findViewById(R.id.store_list_item_tv_distance);
            imageView = (ImageView) view.findViewById(R.id.store_list_item_img);
            detailLayout = view.findViewById(R.id.store_list_item_btn_detail_layout);
            statusView = (TextView) view.findViewById(R.id.store_list_item_tv_status);
        }
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }
}
