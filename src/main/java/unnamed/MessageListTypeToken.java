/*
 * Subclassing TypeToken captures List<Message>, so Gson can decode a page of messages into typed
 * objects.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Message;

import java.util.List;

class MessageListTypeToken extends TypeToken<List<Message>> {
    final MessageListCallback callback;

    MessageListTypeToken(MessageListCallback messageListCallback) {
        callback = messageListCallback;
    }
}
