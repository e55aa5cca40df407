/*
 * Getters only: nothing in this class sets states or history, so each stays null unless something
 * outside, such as reflection, fills it.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Saved tracker data: the state of each key and the recorded changes of all keys.
 */
public class TrackerSnapshot {
    private Map<String, TrackerState> states;
    private List<HistoryEntry> history;

    public Map<String, TrackerState> getStates() {
        return states;
    }

    public List<HistoryEntry> getHistory() {
        return history;
    }
}
