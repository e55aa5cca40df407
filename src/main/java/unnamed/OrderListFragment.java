/*
 * Shows the logged-in user's orders in a paged RecyclerView with pull-to-refresh. It switches
 * between loading, empty, network-error and not-logged-in views, each inflated lazily from a
 * ViewStub. reload and onRefresh reset offset and hasMore and request the first page.
 * OrderRequestCallback then writes results, offset and hasMore back into this fragment's
 * package-visible fields and calls showEmpty, showOrders or showNetError. OrderScrollListener
 * requests the next page when scrolling stops on the last row. The state methods use rootView and
 * refreshLayout, so onCreateView must have run before any load.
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
import com.quatedor.customer.ui.activity.LoginActivity;
import com.quatedor.customer.ui.activity.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OrderAdapter.OnOrderItemClickListener {
    private View rootView;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    ViewStub netErrorStub;
    private ViewStub emptyStub;
    ViewStub loadingStub;
    private ViewStub notLoginStub;
    boolean isLoading;
    OrderAdapter orderAdapter;
    /**
     * Updated by OrderScrollListener on every scroll and compared with the adapter's item count to
     * detect the end of the list.
     */
    int lastVisiblePosition;
    LinearLayoutManager layoutManager;
    /**
     * Set by loadOrders only when the user is logged in and online. onRefresh and load-more reuse
     * this value without reading preferences again.
     */
    String userId;
    private OrderApi orderService;
    /**
     * Paging offset sent with each request. It is reset to 0 for the first page and raised by 20
     * in the callback after each full page, so after two full pages it is 40.
     */
    int offset = 0;
    /**
     * A refresh replaces this list and a load-more appends to it. onItemClick indexes into it by
     * adapter position.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Cleared by the callback when a page returns fewer than 20 orders. Load-more requests are
     * skipped while it is false.
     */
    boolean hasMore = true;

    /**
     * Passed to OrderRequestCallback to choose between replacing the list and appending to it.
     */
    static final int MODE_REFRESH = 1;
    static final int MODE_LOAD_MORE = 2;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        // Views must exist before listeners attach and before loading touches the refresh layout
        // and stubs. A new view starts again from the first page.
        initViews();
        bindListeners();
        reload();
        return rootView;
    }

    /**
     * 重新加载
     */
    public void reload() {
        // Unlike onRefresh, this goes through loadOrders, so login and network are checked again
        // and the loading view is shown.
        offset = 0;
        hasMore = true;
        loadOrders();
    }

    /**
     * 加载订单
     */
    final void loadOrders() {
        // getActivity returns null when the fragment is detached, leaving no context for
        // preferences or network checks, so nothing loads.
        if (getActivity() == null) {
            return;
        }
        // The views of an earlier state would otherwise stay over the list or the next state.
        hideStateViews();
        // Not logged in shows the login prompt; logged in but offline shows the error view;
        // otherwise the loading view appears and the first page is requested.
        if (AppPreferences.isUserLogined(getActivity().getApplicationContext())) {
            if (!NetworkUtil.isNetworkAvailable(getActivity())) {
                showNetError();
            } else {
                showLoading();
                userId = AppPreferences.getUserInfo(getActivity().getApplicationContext()).getUser_id();
                requestOrders(userId, MODE_REFRESH);
            }
        } else {
            showNotLogin();
        }
    }

    /**
     * 显示未登录状态
     */
    private void showNotLogin() {
        // Hides the list so that only the login prompt is visible.
        refreshLayout.setVisibility(View.GONE);

        // A ViewStub can inflate only once, and the null check ensures that. Later calls show the
        // inflated view again.
        if (notLoginStub == null) {
            notLoginStub = (ViewStub)rootView.findViewById(R.id.order_not_login);
            View notLoginView = notLoginStub.inflate();

            TextView messageView = (TextView) notLoginView.findViewById(R.id.not_login_tv);
            messageView.setText("您还没有登录,登录查看订单");
            Button retryButton = (Button) notLoginView.findViewById(R.id.not_login_btn);
            // The button opens the login screen through OrderLoginClickListener and goLogin.
            retryButton.setOnClickListener(new OrderLoginClickListener(this));
        } else {
            notLoginStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only stubs that have been inflated are non-null, so the checks skip views that never
     * appeared. The loading stub is not hidden here; the request callback hides it.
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

    /**
     * 去登录页面
     */
    final void goLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("intent_login_flag", LoginActivity.FLAG_ORDER_TAB);
        startActivity(intent);
    }

    /**
     * 请求服务器
     * @param mode 刷新或者加载更多模式
     */
    void requestOrders(String userId, final int mode) {
        // Sends the current offset with the fixed list type "common", so callers set offset first.
        // The callback keeps the mode so the response is handled as a replace or an append.
        orderService.searchOrders(getActivity(), userId, "common", offset,
                new OrderRequestCallback(this, mode));
    }

    /**
     * 显示订单为空
     */
    final void showEmpty() {
        // Called by the callback when a refresh returns no orders. The list is hidden and a fixed
        // image and message take its place.
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            refreshLayout.setVisibility(View.GONE);
        }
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

    //显示订单
    final void showOrders() {
        // The adapter is created once per view, on the first result shown, and registers this
        // fragment for item clicks. Later calls hand it the current orders list.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(getActivity(), orders);
            recyclerView.setAdapter(orderAdapter);
            orderAdapter.setOnItemClickListener(this);
        } else {
            orderAdapter.updateOrders(orders);
        }
    }

    /**
     * 显示网络错误
     */
    final void showNetError() {
        // The retry button of this view hides it again and calls reload through
        // NetErrorRetryListener.
        refreshLayout.setVisibility(View.GONE);

        if (netErrorStub == null) {
            netErrorStub = (ViewStub)rootView.findViewById(R.id.order_net_error);
            View errorView = netErrorStub.inflate();
            Button retryButton = (Button) errorView.findViewById(R.id.net_eroor_btn);
            retryButton.setOnClickListener(new NetErrorRetryListener(this));
        } else {
            netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载视图
     */
    private void showLoading() {
        // The request callback later hides the loading view and makes the list visible again.
        refreshLayout.setVisibility(View.GONE);

        if (loadingStub == null) {
            loadingStub = (ViewStub)rootView.findViewById(R.id.order_loading);
            loadingStub.inflate();
        } else {
            loadingStub.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // Pull-to-refresh calls onRefresh, and scroll events drive load-more paging.
        refreshLayout.setOnRefreshListener(this);

        recyclerView.addOnScrollListener(new OrderScrollListener(this));
    }

    private void initViews() {
        // The stubs and the adapter of an earlier view are not in this one.
        netErrorStub = null;
        emptyStub = null;
        loadingStub = null;
        notLoginStub = null;
        orderAdapter = null;
        orderService = new OrderApi();

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.order_swiprefreshlayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#63ac5b"),
                Color.parseColor("#ee2424"),
                Color.parseColor("#ff8c00"));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.order_recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefresh() {
        // Requests the first page directly, skipping the login and network checks in loadOrders,
        // and reuses the userId from the last loadOrders that reached the request.
        offset = 0;
        hasMore = true;
        requestOrders(userId, MODE_REFRESH);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position from OrderAdapter is looked up in orders, and the matching order goes to
        // the detail screen as the "order" extra.
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order", orders.get(position));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent page tracking under "main_order", paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("main_order");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("main_order");
    }
}
