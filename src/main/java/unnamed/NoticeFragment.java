/*
 * Shows a paged list of notices in a RecyclerView inside a pull-to-refresh layout. onCreateView
 * inflates the layout, wires the views and listeners, then requests the first page.
 * NoticeLoadCallback writes each reply into notices, offset and hasMore and then calls showNotices
 * or showEmptyView. NoticeScrollListener reads lastVisiblePosition and hasMore to request further
 * pages. The package-private fields are shared with those helper classes, so changing them affects
 * all three.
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
import com.quatedor.customer.bean.Notice;
import com.quatedor.customer.ui.activity.WebWithMenuActivity;

import java.util.ArrayList;
import java.util.List;

public class NoticeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
		NoticeAdapter.OnItemClickListener {
	static final int REFRESH_MODE = 1;// 下拉刷新模式
	static final int LOAD_MORE_MODE = 2;// 上拉加载模式
	/**
	 * Paging offset sent with each request; NoticeLoadCallback adds 20 after every full page of
	 * 20, and onRefresh resets it to 0.
	 */
	int offset;
	private View rootView;
	SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	NoticeAdapter adapter;
	/**
	 * Updated by NoticeScrollListener on every scroll and compared with the adapter's item count
	 * to detect that the end of the list is reached.
	 */
	int lastVisiblePosition;
	LinearLayoutManager layoutManager;
	private UserApi noticeApi;
	ViewStub emptyStub;

	List<Notice> notices = new ArrayList<Notice>();
	/**
	 * Turned off by NoticeLoadCallback once a page returns fewer than 20 items, which stops
	 * further load-more requests.
	 */
	boolean hasMore = true;// 是否还有更多数据

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_notice, container, false);
		initViews();
		bindListeners();
		loadFirstPage();
		return rootView;
	}

	private void loadFirstPage() {
		loadNotices(REFRESH_MODE);
	}

	/**
	 * The offset is read when the call is made, so it must already be advanced before requesting
	 * the next page. The mode travels inside the callback and decides whether the reply replaces
	 * the list or is appended to it.
	 */
	final void loadNotices(final int mode) {
		String user_id = AppPreferences.getUserInfo(getActivity()
				.getApplicationContext()).getUser_id();
		String type = "notice";
		noticeApi.getMessageList(getActivity().getApplicationContext(),
				user_id, type, offset, new NoticeLoadCallback(this, mode));
	}

	/**
	 * The ViewStub is inflated and filled only on the first call; later calls just make it visible
	 * again. NoticeLoadCallback hides it and brings the list back on the next successful load.
	 */
	final void showEmptyView() {
		refreshLayout.setVisibility(View.GONE);
		if (emptyStub == null) {
			emptyStub = (ViewStub) rootView
					.findViewById(R.id.fragment_notice_empty);
			View view = emptyStub.inflate();
			ImageView imgEmpty = (ImageView) view.findViewById(R.id.data_empty_img);
			TextView txtEmpty = (TextView) view.findViewById(R.id.data_empty_textview);
			imgEmpty.setBackgroundResource(R.mipmap.ic_message_empty);
			txtEmpty.setText("暂无公告");
		} else {
			emptyStub.setVisibility(View.VISIBLE);
		}
	}

	private void bindListeners() {
		refreshLayout.setOnRefreshListener(this);
		recyclerView.addOnScrollListener(new NoticeScrollListener(this));
	}

	private void initViews() {
		noticeApi = new UserApi();
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.fragment_notice_recyclerview);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.fragment_notice_refreshlayout);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new ListDividerDecoration(getActivity(),
				LinearLayoutManager.VERTICAL));
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		refreshLayout.setColorSchemeColors(
				Color.parseColor("#63ac5b"),
				Color.parseColor("#ee2424"),
				Color.parseColor("#ff8c00"));
		// This local variable shadows the paging field offset and leaves it unchanged. It converts
		// 24dp to pixels; on a density-2.0 screen it gives 48.
		int offset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 24f, getResources()
						.getDisplayMetrics());
		refreshLayout.setProgressViewOffset(false, 0, offset);
		// The spinner is shown up front because loadFirstPage starts a request right after this;
		// the load callback turns it off.
		refreshLayout.setRefreshing(true);
	}

	/**
	 * The adapter is created once. Later calls pass the current list to setNotices, which is
	 * needed because a refresh replaces the notices reference rather than changing the old list.
	 */
	final void showNotices() {
		if (adapter == null) {
			adapter = new NoticeAdapter(getActivity(), notices);
			recyclerView.setAdapter(adapter);
			adapter.setOnItemClickListener(this);
		} else {
			adapter.setNotices(notices);
		}
	}

	/**
	 * Pull-to-refresh restarts paging from 0 and turns load-more back on before requesting the
	 * first page again.
	 */
	@Override
	public void onRefresh() {
		offset = 0;
		hasMore = true;
		loadNotices(REFRESH_MODE);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes notices directly, so it relies on the adapter showing the same
		// list. Notices with an empty detail URL ignore the click.
		Notice notice = notices.get(position);
		if (!StringUtils.isEmpty(notice.getMessage_detail_url())) {
			// 跳转到webview
			Bundle bundle = new Bundle();
			bundle.putString("url",
					notice.getMessage_detail_url());
			WebWithMenuActivity.start(getActivity(), bundle, true);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NoticeFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("NoticeFragment");
	}
}
