/*
 * Builds a menu anchored to the bottom of the screen, entirely in code. build() creates the
 * window, a container for choice rows and a fixed cancel row. It must run before addItem, the
 * setters or show, because they all use what it creates. Each addItem appends a white row that
 * reports the next index.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu at the bottom of the screen: build() first, then one row per addItem and a 取消 row that
 * closes it. Choosing a row tells its listener the row's index (from 0) and closes the menu.
 */
public class ChoiceDialog {
    private final Context context;
    Dialog dialog;
    private LinearLayout itemLayout;
    /**
     * The index the next added row will report, which equals the number of rows added so far.
     */
    private int itemCount;

    public ChoiceDialog(Context context) {
        this.context = context;
    }

    public ChoiceDialog build() {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.parseColor("#dddddd"));
        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The container sits above the cancel row, so rows added later still appear above cancel.
        rootLayout.addView(itemLayout);
        // The 8dp top margin set just after this lets the gray root show as a band above cancel.
        TextView cancelView = newRow("取消", Color.parseColor("#333333"));
        ((LinearLayout.LayoutParams) cancelView.getLayoutParams()).topMargin = DensityUtils.dpToPx(context, 8);
        cancelView.setOnClickListener(new DialogDismissListener(this));
        rootLayout.addView(cancelView);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootLayout);
        Window window = dialog.getWindow();
        // A transparent window background leaves only the gray root visible. Bottom gravity with
        // match-parent width makes a full-width sheet at the foot of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ChoiceDialog addItem(String text, ItemColor color, OnIndexSelectedListener listener) {
        // The 1px bottom margin lets the gray background show as a thin divider under each row.
        TextView itemView = newRow(text, color.color);
        ((LinearLayout.LayoutParams) itemView.getLayoutParams()).bottomMargin = 1;
        // The post-increment passes the current count before raising it, so the first row reports
        // 0 and the second reports 1.
        itemView.setOnClickListener(new DialogButtonClickListener(this, listener, itemCount++));
        itemLayout.addView(itemView);
        return this;
    }

    public ChoiceDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ChoiceDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        dialog.show();
    }

    /**
     * Rows are 48dp tall, converted with DensityUtils; setTextSize(17) is in sp.
     */
    private TextView newRow(String text, int color) {
        TextView rowView = new TextView(context);
        rowView.setText(text);
        rowView.setTextColor(color);
        rowView.setTextSize(17);
        rowView.setGravity(Gravity.CENTER);
        rowView.setBackgroundColor(Color.WHITE);
        rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48)));
        return rowView;
    }

    public enum ItemColor {
        Blue(0xff037bff);

        final int color;

        ItemColor(int color) {
            this.color = color;
        }
    }

    public interface OnIndexSelectedListener {
        void onIndexSelected(int index);
    }
}
