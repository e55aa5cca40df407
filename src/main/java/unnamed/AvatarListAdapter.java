/*
 * Feeds a list of avatar URL strings to an AdapterView, reusing row views through a holder kept in
 * each view's tag. The first entry always shows a bundled image. Later entries load their URL
 * through Glide, and empty entries clear the image. updateAvatars swaps the list and redraws.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.ui.widget.CircleImageView;

import java.util.List;

public class AvatarListAdapter extends BaseAdapter {

    private Context context;
    private List<String> avatars;

    public AvatarListAdapter(Context context, List<String> avatarList) {
        this.context = context;
        this.avatars = avatarList;
    }

    public void updateAvatars(List<String> avatars) {
        this.avatars = avatars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return avatars.size();
    }

    @Override
    public Object getItem(int position) {
        return avatars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder avatarViewHolder;
        // A null convertView means no recycled row exists, so one is inflated and its holder
        // stored as the tag; otherwise the holder is read back from the tag.
        if (convertView == null) {
            avatarViewHolder = new AvatarViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_buying_list_avatar_item, parent, false);
            avatarViewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.buying_list_avatar_item_img_icon);
            convertView.setTag(avatarViewHolder);
        } else {
            avatarViewHolder = (AvatarViewHolder) convertView.getTag();
        }

        String avatar = avatars.get(position);

        // Position 0 ignores its own string and uses the bundled image, so the first list entry is
        // never loaded.
        if (position == 0) {
            avatarViewHolder.avatarView.setImageResource(R.mipmap.ic_group_buying_list_producer_avatar);
        } else if (!TextUtils.isEmpty(avatar)) {
            Glide.with(context).load(Uri.parse(avatar)).crossFade().into(avatarViewHolder.avatarView);
        } else {
            // a recycled row shows no earlier row's avatar
            Glide.clear(avatarViewHolder.avatarView);
            avatarViewHolder.avatarView.setImageDrawable(null);
        }

        return convertView;
    }

    static class AvatarViewHolder {
        CircleImageView avatarView;
    }
}
