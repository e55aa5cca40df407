/*
 * Applies one page of notices to NoticeFragment according to the mode it was created with: refresh
 * replaces the list, and load-more appends to it. Pages are taken as 20 items. A shorter page ends
 * paging, and a full page advances the fragment's offset by 20.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Notice;

import java.util.List;

class NoticeLoadCallback implements ResponseCallback
{
    final NoticeFragment fragment;

    final int loadMode;

    NoticeLoadCallback(NoticeFragment noticeFragment, int mode)
    {
        this.fragment = noticeFragment;
        this.loadMode = mode;
    }

    @Override
    public void onSuccess(Object result) {
        // Brings back the list and hides any empty placeholder left by an earlier empty result
        // before the new data is applied.
        if (this.fragment.refreshLayout.getVisibility() == View.GONE)
            this.fragment.refreshLayout.setVisibility(View.VISIBLE);
        if (this.fragment.emptyStub != null)
            this.fragment.emptyStub.setVisibility(View.GONE);
        this.fragment.refreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        // Converts the untyped result to JSON and back to turn it into a typed List<Notice>.
        List<Notice> dataNotices = gson.fromJson(gson.toJson(result), new NoticeListTypeToken(this).getType());
        if (this.loadMode == NoticeFragment.REFRESH_MODE) {
            // An empty refresh shows the placeholder and leaves notices, offset and the adapter
            // untouched.
            if (dataNotices.size() == 0) {
                this.fragment.showEmptyView();
            }else if (dataNotices.size() < 20) {
                this.fragment.hasMore = false;
                this.fragment.notices = dataNotices;
                this.fragment.showNotices();
            } else {
                // Example: a refresh of 20 items from offset 0 sets offset to 20, so the next
                // load-more starts at item 20.
                this.fragment.offset = (this.fragment.offset + 20);
                this.fragment.notices = dataNotices;
                this.fragment.showNotices();
            }

        } else if (this.loadMode == NoticeFragment.LOAD_MORE_MODE) {
            // On load-more, an empty or short page turns hasMore off so the scroll listener stops
            // asking; the adapter is updated in every case.
            if (dataNotices.size() == 0)
            {
                this.fragment.hasMore = false;
            } else if (dataNotices.size() < 20) {
                this.fragment.hasMore = false;
                this.fragment.notices.addAll(dataNotices);
            } else {
                this.fragment.offset = (this.fragment.offset + 20);
                this.fragment.notices.addAll(dataNotices);
            }

            this.fragment.showNotices();
        }

    }

    @Override
    public void onFailure(String code, String message) {
        // Both failure paths only stop the spinner and leave offset and hasMore as they were, so a
        // retry asks for the same page again.
        this.fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String message) {
    	this.fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(this.fragment.getActivity(), "网络连接失败,请检查网络下拉重试");
    }
}
