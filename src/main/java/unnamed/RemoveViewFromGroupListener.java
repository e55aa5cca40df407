/*
 * Click handler that detaches a stored view from its stored parent ViewGroup, whichever view
 * received the click.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.quatedor.customer.ui.activity.PaySuccessActivity;

public class RemoveViewFromGroupListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    final ViewGroup group;
    final View view;

    public RemoveViewFromGroupListener(PaySuccessActivity activity, ViewGroup group, View view) {
        this.activity = activity;
        this.group = group;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        group.removeView(view);
    }
}
