/*
 * Binds Message objects to RecyclerView rows. onCreateViewHolder inflates a MessageHolder that
 * looks up the title, time and content views once, and onBindViewHolder fills them through
 * bindMessage. Each bind attaches a MessageItemClickListener carrying the row and its position,
 * and that listener calls the one set via setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Message;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Message> messages;

    /**
     * Package-private for MessageItemClickListener, which calls it without a null check, so it
     * must be set before rows can be tapped.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only creates MessageHolder instances.
        bindMessage((MessageHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return inflateHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }
    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }
    public MessageHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent,false);
        return new MessageHolder(view);
    }
    public void bindMessage(MessageHolder holder, int position) {
        Message message = messages.get(position);

        // An empty field is shown empty, so a recycled row keeps none of the last message's text.
        if(!StringUtils.isEmpty(message.getTitle())) {
            holder.titleView.setText(message.getTitle());
        } else {
            holder.titleView.setText("");
        }

        if(!StringUtils.isEmpty(message.getCreate_time())) {
            holder.timeView.setText(message.getCreate_time());
        } else {
            holder.timeView.setText("");
        }

        if(!StringUtils.isEmpty(message.getContent())) {
            holder.contentView.setText(message.getContent());
        } else {
            holder.contentView.setText("");
        }

        // A new listener is made on each bind, so the captured position matches the item now shown
        // in this row.
        holder.itemView.setOnClickListener(new MessageItemClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MessageHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;

        public MessageHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.message_list_item_tv_title);
            timeView = (TextView) itemView.findViewById(R.id.message_list_item_tv_time);
            contentView = (TextView) itemView.findViewById(R.id.message_list_item_tv_content);
        }
    }
}
