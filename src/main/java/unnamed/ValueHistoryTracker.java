/*
 * Tracks changes of one keyed string value that a subclass supplies through currentValue(). Each
 * refresh normalizes the current value. When that value is non-null and differs from the last
 * recorded one, it updates the TrackerState (value, timestamp and change count) and appends a
 * HistoryEntry with the old and new values to a bounded list. State and history can also be set
 * directly or restored from a TrackerSnapshot, which looks up state by this tracker's key and
 * keeps only history entries with the same key.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class ValueHistoryTracker {
   private final int historyLimit = 10;
   /**
    * needsRefresh compares the change count with this value and returns true while the count is 20
    * or less.
    */
   private final int staleThreshold = 20;
   private final String key;
   private List<HistoryEntry> history;
   private TrackerState state;

   public ValueHistoryTracker(String key) {
      this.key = key;
   }

   public boolean refresh() {
      return this.recordIfChanged();
   }

   public String getKey() {
      return this.key;
   }

   public boolean needsRefresh() {
      // With no state yet, this always returns true; with state, e.g. a count of 20 gives true and
      // 21 gives false.
      return this.state == null || this.state.getCount() <= staleThreshold;
   }

   private boolean recordIfChanged() {
      boolean changed = false;
      TrackerState state = this.state;
      String previousValue;
      if(state == null) {
         previousValue = null;
      } else {
         previousValue = state.getValue();
      }

      int count;
      if(state == null) {
         count = 0;
      } else {
         count = state.getCount();
      }

      String value = this.normalize(this.currentValue());
      // A value that normalizes to null never replaces a recorded one, and the same value again is
      // not counted; e.g. previous "abc" and current " abc " trims to "abc" and records nothing.
      if(value != null && !value.equals(previousValue)) {
         if(state == null) {
            // A fresh state starts from a count of 0, so the first real change gives a count of 1.
            state = new TrackerState();
         }

         state.setValue(value);
         state.setTimestamp(System.currentTimeMillis());
         ++count;
         state.setCount(count);
         HistoryEntry entry = new HistoryEntry();
         entry.setKey(this.key);
         entry.setNewValue(value);
         entry.setOldValue(previousValue);
         entry.setTimestamp(state.getTimestamp());
         if(this.history == null) {
            this.history = new ArrayList<HistoryEntry>(2);
         }

         this.history.add(entry);
         // keep at most ten entries, dropping the oldest
         if(this.history.size() > historyLimit) {
            this.history.remove(0);
         }

         // Assigning back matters only for a newly created state, since an existing one was
         // changed in place.
         this.state = state;
         changed = true;
      }

      return changed;
   }

   public abstract String currentValue();

   public TrackerState getState() {
      return this.state;
   }

   public void setState(TrackerState state) {
      this.state = state;
   }

   public List<HistoryEntry> getHistory() {
      return this.history;
   }

   public void setHistory(List<HistoryEntry> history) {
      this.history = history;
   }

   // trimmed value, or null when empty, "0" or "unknown"
   public String normalize(String value) {
      if(value != null) {
         value = value.trim();

         // Lowercasing with Locale.US keeps the "unknown" match the same on every device locale,
         // such as Turkish, where the dotted and dotless i differ.
         if(value.length() == 0 || "0".equals(value) ||  "unknown".equals(value.toLowerCase(Locale.US))) {
            value = null;
         }
      }

      return value;
   }

   public void restore(TrackerSnapshot snapshot) {
      // If the snapshot holds no state for this key, state becomes null, which makes needsRefresh
      // return true.
      this.state = snapshot.getStates().get(this.key);
      List<HistoryEntry> list = snapshot.getHistory();
      // Matching entries are appended to any existing history rather than replacing it, and this
      // path does not apply the ten-entry trim.
      if(list != null && list.size() > 0) {
         if(this.history == null) {
            this.history = new ArrayList<HistoryEntry>();
         }

         Iterator<HistoryEntry> iterator = list.iterator();

         while(iterator.hasNext()) {
            HistoryEntry entry = iterator.next();
            if(this.key.equals(entry.key)) {
               this.history.add(entry);
            }
         }
      }

   }
}
