/*
 * Binds a list of Baidu map PoiInfo results to rows showing each entry's name and address. Row
 * taps go through PoiClickHandler to a listener the caller sets. The mode passed at construction
 * styles the first row: MODE_SEARCH leaves it like the others, while any other value colors it red
 * with a [当前] prefix. setPoiList swaps the backing list and rebinds all rows.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quatedor.customer.R;

import java.util.List;

/**
 * RecyclerView adapter for POI search results. Row 0 can be shown as the current location,
 * depending on mode.
 */
public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.PoiViewHolder> {
    private Context context;
    private List<PoiInfo> poiList;
    private int mode;
    /**
     * Mode value 0. Any other mode turns the first row into the red [当前] entry.
     */
    private static final int MODE_SEARCH = 0;

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        return createHolder(parent, viewType);
    }

    public interface PoiItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(PoiItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Package-visible so PoiClickHandler can read it at click time. While it is null, taps are
     * ignored.
     */
    PoiItemClickListener itemClickListener;

    public PoiSearchAdapter(Context context, List<PoiInfo> poiList, int mode) {
        this.context = context;
        this.poiList = poiList;
        this.mode = mode;
    }

    public void setPoiList(List<PoiInfo> poiList) {
        this.poiList = poiList;
        // notifyDataSetChanged rebinds every row, including the first-row styling for the current
        // mode.
        notifyDataSetChanged();
    }

    public PoiViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_search_result_list_item, parent, false);
        PoiViewHolder holder = new PoiViewHolder(view);
        return holder;
    }

    public void bindHolder(final PoiViewHolder holder, final int position) {
        final PoiInfo info = poiList.get(position);
        // 当前地址
        if (position == 0) {
            if (mode == MODE_SEARCH) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.app_text_color));
                holder.nameView.setText(info.name);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.red));
                holder.nameView.setText(String.format("[当前]%s", info.name));
            }
        } else {
            // The color is set in every branch because holders are recycled: a red first row
            // reused at position 5 must return to the normal text color.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.app_text_color));
            holder.nameView.setText(info.name);
        }

        holder.addressView.setText(info.address);
        // A new handler on each bind captures this row's position, so a recycled holder never
        // reports an old one.
        holder.itemView.setOnClickListener(new PoiClickHandler(this, holder, position));
    }

    /**
     * Looks up the name and address views once per inflated row, so binding does not search the
     * layout again.
     */
    static class PoiViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;

        public PoiViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.address_search_list_item_tv_name);
            addressView = (TextView) view.findViewById(R.id.address_search_list_item_tv_detail);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list's size, so the list given to the constructor or setPoiList must
        // not be null.
        return poiList.size();
    }
}
