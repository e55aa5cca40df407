/*
 * Dialog listener that opens the phone dialer with a fixed tel: number whichever dialog entry is
 * picked; the chosen index is ignored.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.quatedor.customer.ui.activity.OrderDetailActivity;

public class CallServiceListener implements ChoiceDialog.OnIndexSelectedListener {

    final OrderDetailActivity activity;

    public CallServiceListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int i) {
        Uri mobileUri = Uri.parse("tel:4001234567");
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, mobileUri);
        activity.startActivity(intent);
    }
}
