/*
 * Mutable bean with a getter and a setter for each field. Nothing here makes count or timestamp
 * move forward, so callers keep them in step.
 */
package unnamed;

/**
 * The last value a ValueHistoryTracker recorded, when it was recorded and how many changes it has
 * counted.
 */
public class TrackerState {
    private String value;
    /**
     * The timestamp defaults to 0, as count does, until a setter runs.
     */
    private long timestamp;
    private int count;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
