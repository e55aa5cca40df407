/*
 * Handles the result of a JPush alias request for MainActivity. On success it logs and saves a
 * flag in AppPreferences. A 6002 result is retried through the activity's handler after a minute.
 * Any other code is only logged as an error.
 */
package unnamed;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import com.quatedor.customer.ui.activity.MainActivity;

import java.util.Set;

public class AliasResultCallback implements TagAliasCallback {

    final MainActivity activity;

    public AliasResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        String logs;
        switch (code) {
            case 0:
                logs = "Set alis  success";
                Log.i(MainActivity.getTag(), logs);
                // The flag is stored against the application context, so it does not depend on
                // this activity instance.
                AppPreferences.setJpushAliasSet(activity.getApplicationContext(), true);
                break;

            case 6002:
                logs = "Failed to set alias due to timeout. Try again after 60s.";
                Log.i(MainActivity.getTag(), logs);
                // Re-posts the same alias as an ALIAS_WHAT message on MainActivity's handler; 1000
                // * 60 ms is 60 s, the delay the log line announces.
                MainActivity.getHandler(activity).sendMessageDelayed(MainActivity.getHandler(activity).obtainMessage(MainActivity.ALIAS_WHAT, alias), 1000 * 60);
                break;

            default:
                logs = "Failed with errorCode = " + code;
                Log.e(MainActivity.getTag(), logs);
        }
    }
}
