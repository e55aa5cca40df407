/*
 * Subclasses Gson's TypeToken to capture the generic type List<Notice>, so that NoticeLoadCallback
 * can deserialize a typed list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.quatedor.customer.bean.Notice;

import java.util.List;

class NoticeListTypeToken extends TypeToken<List<Notice>>
{
    final NoticeLoadCallback owner;

    NoticeListTypeToken(NoticeLoadCallback noticeLoadCallback)
    {
        this.owner = noticeLoadCallback;
    }
}
