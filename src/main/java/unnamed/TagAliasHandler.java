/*
 * Handler that makes the JPush registration calls for MainActivity. An ALIAS_WHAT message sets the
 * alias taken from msg.obj, and a TAGS_WHAT message sets the tag set taken from msg.obj. Each call
 * uses the activity's matching result callback, and any other message is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.quatedor.customer.ui.activity.MainActivity;

import java.util.Set;

public class TagAliasHandler extends Handler {

    final MainActivity activity;

    public TagAliasHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MainActivity.ALIAS_WHAT:
                JPushInterface.setAlias(activity, (String) msg.obj, MainActivity.getAliasCallback(activity));
                break;

            case MainActivity.TAGS_WHAT:
                Log.d(MainActivity.getTag(), "Set alias in handler.");
                // For this case msg.obj must hold a Set<String>; the unchecked cast fails
                // otherwise.
                JPushInterface.setTags(activity, (Set<String>) msg.obj, MainActivity.getTagsCallback(activity));
                break;

            default:
                Log.i(MainActivity.getTag(), "Unhandled msg - " + msg.what);
        }
    }
}
