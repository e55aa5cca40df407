/*
 * Handles the result of the JPush alias call made during logout. The progress dialog is dismissed
 * for every result. Code 0 finishes the logout locally, and 6002 shows a message asking the user
 * to retry.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class LogoutAliasCallback implements TagAliasCallback
{
    final LogoutCallback owner;

    final ProgressDialog progressDialog;

    LogoutAliasCallback(LogoutCallback logoutCallback, ProgressDialog dialog)
    {
        this.owner = logoutCallback;
        this.progressDialog = dialog;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set<String> tags)
    {
        // Dismissed before the switch, so the dialog closes whatever the code.
        this.progressDialog.dismiss();
        switch (responseCode)
        {
            case 0:
            	// 退出成功
                AppPreferences.setJpushAliasSet(this.owner.fragment.getActivity(), false);
                AppPreferences.clearUserInfo(this.owner.fragment.getActivity());
                // Sends the "login_success" action through LocalBroadcastManager, so it reaches
                // only receivers in this app.
                LocalBroadcastManager.getInstance(this.owner.fragment.getActivity()).sendBroadcast(new Intent("login_success"));
                this.owner.fragment.openMainTab(3);
                break;
            // Any code other than 0 and 6002 only dismisses the dialog.
            case 6002:
                Toast.makeText(this.owner.fragment.getActivity(), "网络连接失败,请重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
