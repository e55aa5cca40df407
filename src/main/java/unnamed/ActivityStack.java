/*
 * A single, eagerly created instance keeps activities in the order they were added. It holds
 * strong references to them until removeActivity is called for each one.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages that are alive: BaseActivity adds each page on create and removes it on destroy.
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<Activity>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Only the first equal entry is removed. An activity added twice needs two removes, and
        // removing one that was never added changes nothing.
        activities.remove(activity);
    }
}
