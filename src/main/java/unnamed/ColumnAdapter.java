/*
 * Supplies columns to an AdapterView, each row showing an icon loaded by Glide and a name, and
 * reuses row views through a holder kept in the tag. updateColumns swaps the list and redraws all
 * rows.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Column;

import java.util.List;

public class ColumnAdapter extends BaseAdapter {

    private Context context;
    private List<Column> columns;


    public ColumnAdapter(Context context, List<Column> columnList) {
        this.context = context;
        this.columns = columnList;
    }

    public void updateColumns(List<Column> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }


    /**
     * The count follows the current list, so an empty list shows no rows.
     */
    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColumnViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is supplied; the
        // holder goes into the tag for reuse.
        if (convertView == null) {
            holder = new ColumnViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_column_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.column_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.column_item_img_icon);
            convertView.setTag(holder);
        } else {
            holder = (ColumnViewHolder) convertView.getTag();
        }

        Column item = columns.get(position);

        // The icon string is parsed into a Uri and loaded asynchronously with a cross-fade, while
        // the name is set right away.
        Glide.with(context).load(Uri.parse(item.getIcon())).crossFade().into(holder.iconView);
        holder.nameView.setText(item.getColumn_name());

        return convertView;
    }

    static class ColumnViewHolder {

        ImageView iconView;
        TextView nameView;
    }
}
