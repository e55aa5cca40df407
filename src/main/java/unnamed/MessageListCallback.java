/*
 * Converts a server response into a message list and applies it to MessageFragment's shared state.
 * On success it restores the list if an earlier empty result hid it and stops the spinner. It then
 * either replaces the list (refresh) or appends to it (load more), updating offset and hasMore
 * with a fixed page size of 20. Failures only stop the spinner, and the one-argument failure also
 * shows a retry toast.
 */
package unnamed;

import android.view.View;

import com.google.gson.Gson;
import com.quatedor.customer.bean.Message;

import java.util.List;

/**
 * Applies one page of messages to the fragment. The load type is the one passed to
 * loadMessages.
 */
class MessageListCallback implements ResponseCallback {
    final int loadType;
    final MessageFragment fragment;

    MessageListCallback(MessageFragment messageFragment, int type) {
        fragment = messageFragment;
        loadType = type;
    }

    @Override
    public void onSuccess(Object object) {
        // An earlier empty result may have hidden the list.
        if (fragment.refreshLayout.getVisibility() == View.GONE) {
            fragment.refreshLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.emptyViewStub != null) {
            fragment.emptyViewStub.setVisibility(View.GONE);
        }
        fragment.refreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        // The untyped response is round-tripped through JSON so Gson can rebuild it as
        // List<Message>. The TypeToken subclass carries the generic type that a plain class
        // literal would lose.
        List<Message> messages = gson.fromJson(gson.toJson(object), new MessageListTypeToken(this).getType());
        // 1 reloads from the start, 2 appends the next page of 20
        if (loadType == MessageFragment.TYPE_REFRESH) {
            // An empty first page shows the placeholder and leaves the previous messages field
            // unchanged.
            if (messages.size() == 0) {
                fragment.showEmptyView();
                return;
            }
            // For example, a page of 20 moves offset from 0 to 20 and keeps paging on. A page of
            // 13 clears hasMore and leaves offset as it was.
            if (messages.size() < 20) {
                fragment.hasMore = false;
            } else {
                fragment.offset += 20;
            }
            fragment.messages = messages;
            fragment.refreshAdapter();
            return;
        }
        if (loadType == MessageFragment.TYPE_LOAD_MORE) {
            // An empty extra page only ends paging. The adapter is still refreshed, with the
            // unchanged list.
            if (messages.size() == 0) {
                fragment.hasMore = false;
            } else {
                if (messages.size() < 20) {
                    fragment.hasMore = false;
                } else {
                    fragment.offset += 20;
                }
                fragment.messages.addAll(messages);
            }
            fragment.refreshAdapter();
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        // The coded failure stops the spinner without showing a toast.
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String message) {
        fragment.refreshLayout.setRefreshing(false);
        ToastUtils.showToast(fragment.getActivity(), "网络连接失败,下拉重试");
    }
}
