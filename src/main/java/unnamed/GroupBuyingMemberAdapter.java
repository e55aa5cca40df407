/*
 * Lists the members of a group purchase in an AdapterView, showing avatar, name, an action label
 * and paid time. Rows are recycled through a holder kept in the view tag. Every bind resets colors
 * and texts for both styles, so a recycled row never keeps the other style. Position 0 is drawn as
 * the group leader with a dark background and fixed labels. All other positions use a white
 * background, gray text and the member's nickname.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.GrouponMember;
import com.quatedor.customer.ui.widget.CircleImageView;

import java.util.List;

public class GroupBuyingMemberAdapter extends BaseAdapter {

    private Context context;
    private List<GrouponMember> members;

    /**
     * The list reference is stored as given; updateMembers swaps it and redraws all rows.
     */
    public GroupBuyingMemberAdapter(Context context, List<GrouponMember> members) {
        this.context = context;
        this.members = members;
    }

    public void updateMembers(List<GrouponMember> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupBuyingMemberViewHolder groupBuyingMemberViewHolder;
        // A row is inflated and its five views cached in the holder only when no recycled view is
        // supplied.
        if (convertView == null) {
            groupBuyingMemberViewHolder = new GroupBuyingMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_group_buying_list_item, parent, false);
            groupBuyingMemberViewHolder.avatarView = (CircleImageView) convertView.findViewById(R.id.group_buying_list_item_iv_avatar);
            groupBuyingMemberViewHolder.actionView = (TextView) convertView.findViewById(R.id.group_buying_list_item_tv_member_action);
            groupBuyingMemberViewHolder.nameView = (TextView) convertView.findViewById(R.id.group_buying_list_item_tv_name);
            groupBuyingMemberViewHolder.timeView = (TextView) convertView.findViewById(R.id.group_buying_list_item_tv_time);
            groupBuyingMemberViewHolder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.group_buying_list_item_bg_layout);
            convertView.setTag(groupBuyingMemberViewHolder);
        } else {
            groupBuyingMemberViewHolder = (GroupBuyingMemberViewHolder) convertView.getTag();
        }

        GrouponMember grouponMember = members.get(position);

        // The paid time is shown as the raw string from the member record.
        groupBuyingMemberViewHolder.timeView.setText(grouponMember.getPaid_time());

        // The avatar URL loads as a center-cropped bitmap; the same bundled image is the
        // placeholder while loading and the fallback when loading fails.
        Glide.with(context).load(grouponMember.getHeadimgurl()).asBitmap().centerCrop()
                .placeholder(R.mipmap.ic_group_buying_list_producer_avatar)
                .error(R.mipmap.ic_group_buying_list_producer_avatar)
                .into(groupBuyingMemberViewHolder.avatarView);

        // The first member counts as the leader: its name is replaced by a fixed leader label
        // instead of the nickname, and its action reads as opening the group, while the others
        // read as joining it.
        if (position == 0) {
            groupBuyingMemberViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#45454d"));
            groupBuyingMemberViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
            groupBuyingMemberViewHolder.actionView.setTextColor(context.getResources().getColor(R.color.white));
            groupBuyingMemberViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.white));
            groupBuyingMemberViewHolder.nameView.setText("团长");
            groupBuyingMemberViewHolder.actionView.setText("开团");
        } else {
            groupBuyingMemberViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#ffffff"));
            groupBuyingMemberViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.app_text_gray));
            groupBuyingMemberViewHolder.actionView.setTextColor(context.getResources().getColor(R.color.app_text_gray));
            groupBuyingMemberViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.app_text_gray));
            groupBuyingMemberViewHolder.actionView.setText("参团");
            groupBuyingMemberViewHolder.nameView.setText(grouponMember.getNickname());
        }

        return convertView;
    }

    /**
     * A non-static inner holder that keeps the row's views, so findViewById runs once per inflated
     * row.
     */
    class GroupBuyingMemberViewHolder {
        CircleImageView avatarView;
        TextView nameView;
        TextView actionView;
        TextView timeView;
        RelativeLayout backgroundLayout;
    }
}
