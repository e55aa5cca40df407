/*
 * Handles the result of a JPush tag request for MainActivity. Success is logged and saved as a
 * flag in AppPreferences. A 6002 result is logged as a timeout and retried later, and any other
 * code is logged as an error.
 */
package unnamed;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quatedor.customer.ui.activity.MainActivity;

import java.util.Set;

public class TagsResultCallback implements TagAliasCallback {

    final MainActivity activity;

    public TagsResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set tag  success";
                Log.i(MainActivity.getTag(), logs);
                AppPreferences.setJpushTagSet(activity.getApplicationContext(), true);
                break;

            case 6002:
                logs = "Failed to set  tags due to timeout. Try again after 60s.";
                Log.i(MainActivity.getTag(), logs);
                // The retry message carries the tags set passed to this callback and fires after
                // 1000 * 60 = 60,000 ms as a TAGS_WHAT message.
                MainActivity.getHandler(activity).sendMessageDelayed(MainActivity.getHandler(activity).obtainMessage(MainActivity.TAGS_WHAT, tags), 1000 * 60);
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e(MainActivity.getTag(), logs);
        }
    }
}
