/*
 * Shows a list of addresses in a RecyclerView, one inflated row per entry, filled with contact
 * name, a combined address line and phone. Each bind installs fresh click handlers that call back
 * through the package-visible itemClickListener and editListener fields, so those listeners are
 * set through the setters before taps arrive. Replacing the list goes through updateAddresses,
 * which redraws every row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Address;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Address> addresses;
    /**
     * Read directly by AddressItemClickListener; when null, row taps are ignored.
     */
    OnAddressItemClickListener itemClickListener;
    /**
     * Read directly by EditButtonClickListener when a row's edit button is tapped.
     */
    OnAddressEditListener editListener;

    public AddressListAdapter(Context context, List<Address> addressList) {
        this.context = context;
        this.addresses = addressList;
    }

    /**
     * Keeps the given list reference instead of copying its entries, then redraws all rows; later
     * edits to that list show only after another notify.
     */
    public void updateAddresses(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent,viewType);
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.address_list_item, parent, false);
        AddressViewHolder holder = new AddressViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AddressViewHolder instances.
        bindAddressViewHolder((AddressViewHolder) holder, position);
    }

    public void bindAddressViewHolder(AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        holder.nameView.setText(address.getContact());
        // Puts marker and house number together, then the address in brackets; for example marker
        // "A", number "12" and address "Main St" give "A12[Main St]".
        holder.contactView.setText(String.format("%s%s[%s]", address.getMarker(), address.getHouse_number(), address.getAddress()));
        holder.phoneView.setText(address.getPhone());
        // Handlers made here keep the position from bind time, so a tap reports the index the row
        // had when it was bound.
        holder.editButton.setOnClickListener(new EditButtonClickListener(this, position));

        holder.itemView.setOnClickListener(new AddressItemClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setOnItemClickListener(OnAddressItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnEditListener(OnAddressEditListener listener) {
        editListener = listener;
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView contactView;
        private TextView phoneView;
        private ImageButton editButton;

        public AddressViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.address_list_item_tv_name);
            contactView = (TextView) view.findViewById(R.id.address_list_item_tv_address);
            phoneView = (TextView) view.findViewById(R.id.address_list_item_tv_phone);
            editButton = (ImageButton) view.findViewById(R.id.address_list_item_btn_edit);
        }
    }

    public interface OnAddressItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnAddressEditListener {
        void onEdit(int position);
    }
}
