/*
 * Runs the group-buy order tab. onCreateView builds the views, wires the pull-to-refresh and
 * scroll listeners, then loads page one. loadOrders chooses between the not-logged-in view, the
 * network-error view and the loading view before sending a request through OrderApi, with the
 * shared offset and a request type. Each response goes to an OrderDataCallback built with the
 * fragment and that type. The state views come from ViewStubs inflated on first use; their fields
 * double as "already inflated" flags and are reset in initViews whenever a new view is built.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quatedor.customer.R;
import com.quatedor.customer.bean.Order;
import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;
import com.quatedor.customer.ui.activity.GroupOrderDetailActivity;
import com.quatedor.customer.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's group-buy orders in pages fetched by offset. Swipe-to-refresh reloads page one,
 * and scrolling to the end appends the next page.
 */
public class GroupOrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GroupOrderAdapter.OnItemClickListener {

    /**
     * Request types handed to OrderDataCallback. loadOrders and onRefresh both send
     * REQUEST_REFRESH.
     */
    static final int REQUEST_REFRESH = 1;
    static final int REQUEST_LOAD_MORE = 2;

    private View rootView;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    ViewStub netErrorStub;
    private ViewStub emptyStub;
    ViewStub loadingStub;
    private ViewStub notLoginStub;

    GroupOrderAdapter adapter;
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    /**
     * Set back to true on every reload from page one.
     */
    boolean hasMore = true;
    boolean loading;

    private OrderApi orderApi;

    /**
     * Null until loadOrders has run for a logged-in user with a network. onRefresh sends whatever
     * value it holds.
     */
    String userId;

    /**
     * Server offset of the next page. OrderDataCallback adds 20 to it after each full page.
     */
    int offset = 0;
    /**
     * This list object goes to the adapter when the list is first shown, and onItemClick indexes
     * it by row position.
     */
    List<Order> orders = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Loading uses refreshLayout and orderApi, so both must be set up before it runs. A new view
        // starts again from the first page.
        initViews();
        setupListeners();
        reloadFromStart();
        return rootView;
    }

    //从第一页开始加载订单信息
    public void reloadFromStart() {
        // Both resets must come before loadOrders, because loadPage reads offset when it builds
        // the request.
        offset = 0;
        hasMore = true;
        loadOrders();
    }

    final void loadOrders() {
        // Does nothing when detached. Login is checked before the network, so a logged-out user
        // sees the login prompt even when offline.
        if (getActivity() != null) {
            // The views of an earlier state would otherwise stay over the list or the next state.
            hideStateViews();
            if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) { //判断用户登录状态
                if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                    showNetError();
                } else {
                    showLoading();
                    // Cached here, because onRefresh and load-more reuse it.
                    userId = AppPreferences.getUserInfo(getActivity().getApplicationContext()).getUser_id();
                    // Sent as a refresh request with whatever offset is current.
                    loadPage(userId, REQUEST_REFRESH);
                }
            } else {
                showNotLoginView();
            }
        }
    }

    private void showNotLoginView() {
        // Hiding the refresh layout also hides the list inside it.
        refreshLayout.setVisibility(View.GONE);
        // The stub is inflated only once. A non-null field marks the view as already inflated.
        if (notLoginStub == null) {
            notLoginStub = (ViewStub) rootView.findViewById(R.id.order_not_login);
            View view = notLoginStub.inflate();
            TextView tv_notLogin = (TextView) view.findViewById(R.id.not_login_tv);
            tv_notLogin.setText("您还没有登录,登录查看订单");
            Button button = (Button) view.findViewById(R.id.not_login_btn);
            // The button's listener holds this fragment.
            button.setOnClickListener(new LoginClickListener(this));
        } else {
            notLoginStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the three message states are hidden here; the loading stub is not touched.
     */
    private void hideStateViews() {
        if (notLoginStub != null) {
            notLoginStub.setVisibility(View.GONE);
        }
        if (emptyStub != null) {
            emptyStub.setVisibility(View.GONE);
        }
        if (netErrorStub != null) {
            netErrorStub.setVisibility(View.GONE);
        }
    }

    final void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("intent_login_flag", LoginActivity.FLAG_ORDER_TAB);
        startActivity(intent);
    }

    void loadPage(String userId, final int requestType) {
        // offset is read when this call runs, so it must be set before the call; "groupon" is
        // passed as the order-type argument.
        orderApi.searchOrders(getActivity(), userId, "groupon", offset, new OrderDataCallback(this, requestType));
    }

    final void showEmptyView() {
        // Visibility changes only when the layout is visible; a layout that is already hidden is
        // left as it is.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
        // After inflation, setting visibility on the stub applies to the inflated view, so the
        // else branch shows it again.
        if (emptyStub == null) {
            emptyStub = (ViewStub) rootView.findViewById(R.id.order_data_empty);
            View emptyView = emptyStub.inflate();
            ImageView imageView = (ImageView) emptyView.findViewById(R.id.data_empty_img);
            TextView textView = (TextView) emptyView.findViewById(R.id.data_empty_textview);
            imageView.setBackgroundResource(R.mipmap.ic_order_empty);
            textView.setText("您近期还没有订单");
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }
    }

    final void showOrderList() {
        if (adapter == null) {
            // Each refresh replaces orders, so later calls pass the new list to the adapter.
            adapter = new GroupOrderAdapter(getActivity(), orders);
            recyclerView.setAdapter(adapter);
            // Rows bound before this line still reach the listener, because a click reads the
            // adapter's field only when it happens.
            adapter.setOnItemClickListener(this);
        } else {
            adapter.setOrders(orders);
        }
    }

    final void showNetError() {
        refreshLayout.setVisibility(View.GONE);
        if (netErrorStub == null) {
            netErrorStub = (ViewStub) rootView.findViewById(R.id.order_net_error);
            View netErrorView = netErrorStub.inflate();
            Button button = (Button) netErrorView.findViewById(R.id.net_eroor_btn);
            // The retry button's listener holds this fragment.
            button.setOnClickListener(new RetryClickListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    private void showLoading() {
        // The loading view takes the list's place. hideStateViews does not hide it again.
        refreshLayout.setVisibility(View.GONE);
        if (loadingStub == null) {
            loadingStub = (ViewStub) rootView.findViewById(R.id.order_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }


    private void setupListeners() {
        // A pull on the layout calls this fragment's onRefresh.
        refreshLayout.setOnRefreshListener(this);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    private void initViews() {
        // The stubs and the adapter of an earlier view are not in this one.
        netErrorStub = null;
        emptyStub = null;
        loadingStub = null;
        notLoginStub = null;
        adapter = null;
        // Each new view gets its own OrderApi.
        orderApi = new OrderApi();
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.order_swiprefreshlayout);
        // The refresh indicator cycles through these three colors while it spins.
        refreshLayout.setColorSchemeColors(Color.parseColor("#63ac5b"), Color.parseColor("#ee2424"), Color.parseColor("#ff8c00"));
        recyclerView = (RecyclerView) rootView.findViewById(R.id.order_recyclerview);
        // Tells RecyclerView that item changes do not change its own size, so it can skip a full
        // relayout on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置默认的更新动画
        // A vertical list by default. It is kept in a field so positions can be read from it
        // later.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

    }

    @Override
    public void onRefresh() {
        // Same reset as reloadFromStart, but without the login check, the network check or the
        // loading view.
        offset = 0;
        hasMore = true;
        // Uses the userId cached by the latest loadOrders.
        loadPage(userId, REQUEST_REFRESH);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes orders, so the adapter must hold the same list.
        Order order = orders.get(position);
        Bundle bundle = new Bundle();
        // The whole Order travels in the Bundle, so Order must be Serializable.
        bundle.putSerializable("order", order);
        // Orders still gathering a group open the group-buying screen. Every other status opens
        // the order detail.
        if (order.getStatus().equals("groupon_ing")) {//status为 拼团中
            GroupBuyingDetailActivity.start(getActivity(), bundle);
        } else {
            GroupOrderDetailActivity.start(getActivity(), bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end must use the same name to pair up.
        MobclickAgent.onPageStart("main_order");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page that onResume started, under the same name.
        MobclickAgent.onPageEnd("main_order");
    }
}
