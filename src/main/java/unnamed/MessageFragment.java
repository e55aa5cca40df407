/*
 * Shows the user's message list, with pull-to-refresh and paging by offset. onCreateView inflates
 * the layout, builds the views, wires the refresh and scroll listeners, and starts the first load,
 * in that order, because the listeners and loadMessages depend on the views and API created in
 * initViews. Each load gives a MessageListCallback the load type, and that callback updates
 * messages, offset and hasMore here before calling refreshAdapter or showEmptyView.
 * MessageScrollListener records lastVisiblePosition and requests the next page when the list stops
 * at its end.
 */
package unnamed;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MessageAdapter.OnItemClickListener {
    static final int TYPE_REFRESH = 1;
    static final int TYPE_LOAD_MORE = 2;
    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    int lastVisiblePosition;
    MessageAdapter adapter;
    private View rootView;
    /**
     * Offset of the next page to request. It starts at 0, advances by 20 for each full page
     * received, and onRefresh resets it to 0.
     */
    int offset;
    ViewStub emptyViewStub;
    List<Message> messages = new ArrayList<>();
    private UserApi messageApi;
    /**
     * Cleared once a short or empty page arrives. While it is false the scroll listener stops
     * requesting pages, and onRefresh sets it again.
     */
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_message, viewGroup, false);
        initViews();
        setupListeners();
        loadFirstPage();
        return rootView;
    }

    private void loadFirstPage() {
        loadMessages(TYPE_REFRESH);
    }

    /**
     * The current offset is sent, so a caller must set offset first. The type travels inside the
     * callback and decides between replacing and appending. A stored user is required, since
     * getUser_id is called directly on the result.
     */
    final void loadMessages(int type) {
        String userId = AppPreferences.getUserInfo(this.getActivity().getApplicationContext()).getUser_id();
        messageApi.getMessageList(this.getActivity().getApplicationContext(), userId, "message", offset, new MessageListCallback(this, type));
    }

    /**
     * The first call inflates the stub and fills in its image and text. Later calls set visibility
     * on the stub, which after inflation applies to the inflated view, because a ViewStub can be
     * inflated only once.
     */
    final void showEmptyView() {
        refreshLayout.setVisibility(View.GONE);
        if (emptyViewStub == null) {
            emptyViewStub = (ViewStub) rootView.findViewById(R.id.fragment_message_empty);
            View inflatedView = emptyViewStub.inflate();
            ImageView imageView = (ImageView) inflatedView.findViewById(R.id.data_empty_img);
            TextView textView = (TextView) inflatedView.findViewById(R.id.data_empty_textview);
            imageView.setBackgroundResource(R.mipmap.ic_message_empty);
            textView.setText("您还没有通知消息");
            return;
        }
        emptyViewStub.setVisibility(View.VISIBLE);
    }

    private void setupListeners() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new MessageScrollListener(this));
    }

    private void initViews() {
        messageApi = new UserApi();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_message_recyclerview);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.fragment_message_refreshlayout);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setColorSchemeColors(Color.parseColor("#63ac5b"), Color.parseColor("#ee2424"), Color.parseColor("#ff8c00"));
        // Moves the spinner 24dp down.
        refreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics()));
        // The spinner is shown before the first load starts. MessageListCallback turns it off on
        // success and on both kinds of failure.
        refreshLayout.setRefreshing(true);
    }

    /**
     * The first result creates the adapter and attaches it with this fragment as the click
     * handler. Later results pass the current messages field to the adapter, which matters because
     * a refresh swaps in a new list object.
     */
    final void refreshAdapter() {
        if (adapter == null) {
            adapter = new MessageAdapter(getActivity(), messages);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
            return;
        }
        adapter.setMessages(messages);
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the load, so page one is requested again and loading more is
        // allowed again.
        offset = 0;
        hasMore = true;
        loadMessages(TYPE_REFRESH);
    }

    @Override
    public void onItemClick(View view, int adapterPosition) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page name. onPause ends the same name, so the two strings must stay equal.
        MobclickAgent.onPageStart("MessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MessageFragment");
    }
}
