/*
 * Binds Notice objects to RecyclerView rows and shows each notice's title and creation time.
 * onCreateViewHolder inflates a NoticeHolder whose views are looked up once, and onBindViewHolder
 * fills them through bindNotice. Every bind installs a NoticeItemClickListener that reports the
 * row and its position to the listener set through setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatedor.customer.R;
import com.quatedor.customer.bean.Notice;

import java.util.List;

public class NoticeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Notice> notices;

    /**
     * Package-private so NoticeItemClickListener can call it; that class does no null check, so
     * set this before rows are tapped.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateHolder only creates NoticeHolder instances.
        bindNotice((NoticeHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public NoticeAdapter(Context context, List<Notice> notices) {
        this.context = context;
        this.notices = notices;
    }
    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setNotices(List<Notice> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }
    public NoticeHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notice_list_item, parent,false);
        return new NoticeHolder(view);
    }
    public void bindNotice(NoticeHolder holder, int position) {
        Notice notice = notices.get(position);

        // An empty field is shown empty, so a recycled row keeps none of the last notice's text.
        if(!StringUtils.isEmpty(notice.getTitle())) {
            holder.titleView.setText(notice.getTitle());
        } else {
            holder.titleView.setText("");
        }

        if(!StringUtils.isEmpty(notice.getCreate_time())) {
            holder.dateView.setText(notice.getCreate_time());
        } else {
            holder.dateView.setText("");
        }

        // A new listener is made on each bind, so the captured position follows the item now shown
        // in this row.
        holder.itemView.setOnClickListener(new NoticeItemClickListener(this, holder, position));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView dateView;

        public NoticeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.notice_list_item_tv_title);
            dateView = (TextView) itemView.findViewById(R.id.notice_list_item_tv_date);
        }
    }
}
