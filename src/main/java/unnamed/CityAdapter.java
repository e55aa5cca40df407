/*
 * Supplies city names to an AdapterView, one text row per City, and recycles row views through a
 * holder stored in each view's tag. updateCities replaces the list and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.City;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<City> cities;

    /**
     * The context comes second here; the list reference is kept as given.
     */
    public CityAdapter(List<City> cities, Context context) {
        this.context = context;
        this.cities = cities;
    }

    public void updateCities(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they are not stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        // Only a freshly inflated row needs its text view looked up; a recycled row already
        // carries its holder as the tag.
        if (convertView == null) {
            holder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.city_list_item, parent, false);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.city_list_item_tv);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        City item = cities.get(position);
        holder.nameView.setText(item.getCity_name());

        return convertView;
    }

    static class CityViewHolder {

        TextView nameView;
    }
}
