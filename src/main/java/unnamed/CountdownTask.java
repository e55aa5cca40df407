/*
 * Drives a once-per-second countdown on the group-buying detail screen. Each run lowers the
 * activity's remaining time, then stops and reloads the data at zero, or else shows the time and
 * schedules the activity's countdown task again.
 */
package unnamed;

import com.quatedor.customer.ui.activity.GroupBuyingDetailActivity;

public class CountdownTask implements Runnable {
    final GroupBuyingDetailActivity activity;

    public CountdownTask(GroupBuyingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GroupBuyingDetailActivity.decrementSurplusTime(activity);
        // Zero or below ends the loop: nothing is reposted, so reloading the data is the only
        // follow-up.
        if (GroupBuyingDetailActivity.getSurplusTime(activity) <= 0) {
            GroupBuyingDetailActivity.releaseWakeLockOf(activity);
            GroupBuyingDetailActivity.loadDataOf(activity);
        } else {
            // The three substrings need at least six characters, read as two digits each for
            // hours, minutes and seconds.
            String timeText = TimeUtils.formatHms(GroupBuyingDetailActivity.getSurplusTime(activity));
            GroupBuyingDetailActivity.getHourText(activity).setText(timeText.substring(0, 2));
            GroupBuyingDetailActivity.getMinuteText(activity).setText(timeText.substring(2, 4));
            GroupBuyingDetailActivity.getSecondText(activity).setText(timeText.substring(4, 6));
            // The activity's stored task is reposted after 1000 ms, which keeps the tick rate at
            // one per second.
            GroupBuyingDetailActivity.getHandler(activity).postDelayed(GroupBuyingDetailActivity.getCountdownTask(activity), 1000);
        }
    }
}
