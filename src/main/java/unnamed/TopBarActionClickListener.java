/*
 * Forwards a click on the top bar's right action to the bar's listener as onRightClick.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.widget.TopBar;

public class TopBarActionClickListener implements View.OnClickListener {
    final TopBar bar;
    public  TopBarActionClickListener(TopBar bar){
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        // The listener is read from the bar on each click, so a listener set after construction is
        // used.
        TopBar.getListener(bar).onRightClick();
    }
}
