/*
 * Handles the confirm and cancel buttons of the logout dialog shown by MyFragment. On confirm it
 * first checks that the network is available. If so, it shows a progress dialog and sets an empty
 * push alias, passing the dialog to LogoutAliasCallback to finish. Without a network it only shows
 * a toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.MaterialDialog;

class LogoutCallback extends MaterialDialog.ButtonCallback
{
    final MyFragment fragment;

    LogoutCallback(MyFragment myFragment)
    {
        this.fragment = myFragment;
    }

    @Override
    public void onPositive(MaterialDialog dialog)
    {
        super.onPositive(dialog);
        if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity().getApplicationContext()))
        {
            ProgressDialog progressDialog = new ProgressDialog(this.fragment.getActivity());
            progressDialog.setMessage("正在退出......");
            progressDialog.show();
            // This method never dismisses the progress dialog, so LogoutAliasCallback is
            // responsible for closing it.
            JPushInterface.setAlias(this.fragment.getActivity(), "", new LogoutAliasCallback(this, progressDialog));
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "网络连接不可用,请检查网络重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNegative(MaterialDialog dialog)
    {
        super.onNegative(dialog);
    }
}
