/*
 * Forwards a click on the top bar's back control to the bar's listener as onBackClick.
 */
package unnamed;

import android.view.View;

import com.quatedor.customer.ui.widget.TopBar;

public class TopBarBackClickListener implements View.OnClickListener {
    final TopBar bar;
    public TopBarBackClickListener(TopBar bar){
        this.bar = bar;
    }
    @Override
    public void onClick(View v) {
        // The listener is read on each click, so a listener replaced later is used.
        TopBar.getListener(bar).onBackClick();
    }
}
