/*
 * Holds one change record that can only be written: setters fill the key, both values and the
 * timestamp, and nothing here reads them back. key is package-private.
 */
package unnamed;

/**
 * One recorded change of a tracked key: its old and new value and when it changed.
 */
public class HistoryEntry {
    String key;
    private String newValue;
    private String oldValue;
    private long timestamp;

    public void setKey(String key) {
        this.key = key;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
