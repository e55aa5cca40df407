/*
 * Null-tolerant list helpers. Size and emptiness checks treat null as empty, and joins render null
 * as an empty string. The add and remove helpers change the given list in place and report how
 * much it changed.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
  public static final String SEPARATOR = ",";

  private ListUtils() {
    throw new AssertionError();
  }

  public static <V> int size(List<V> list) {
    return list == null ? 0 : list.size();
  }

  public static <V> boolean isEmpty(List<V> list) {
    return list == null || list.size() == 0;
  }

  public static String joinWithComma(List<String> list) {
    return join(list, SEPARATOR);
  }

  public static String join(List<String> list, char separator) {
    // Wraps the char in a one-character String so the String join can be reused.
    return join(list, new String(new char[]{
        separator
    }));
  }

  public static String join(List<String> list, String separator) {
    return list == null ? "" : TextUtils.join(separator, list);
  }

  public static <V> boolean addIfAbsent(List<V> list, V element) {
    // Returns false for a null list or an element already present; contains compares with equals,
    // so value duplicates are skipped.
    return list != null && !list.contains(element) && list.add(element);
  }

  public static <V> int addAllAbsent(List<V> targetList, List<V> sourceList) {
    int oldSize;
    if (targetList == null || isEmpty(sourceList)) return 0;
    oldSize = targetList.size();
    // Each item is checked against the growing target, so repeats within the source are added
    // once.
    for (V e : sourceList) if (!targetList.contains(e)) targetList.add(e);

    return targetList.size() - oldSize;
  }

  public static <V> int removeDuplicates(List<V> list) {
    int oldSize;
    if (isEmpty(list)) return 0;
    oldSize = list.size();
    int size = list.size();
    for (int i = 0; i < size; ++i) {
      for (int j = i + 1; j < size; ++j) {
        if (list.get(i).equals(list.get(j))) {
          list.remove(j);
          size = list.size();
          // Stepping j back re-checks the element that shifted into the removed slot: [a, b, a, a]
          // becomes [a, b], and 2 is returned.
          j -= 1;
        }
      }
    }
    return oldSize - list.size();
  }

  public static <V> boolean addIfNotNull(List<V> list, V element) {
    return list != null && element != null && list.add(element);
  }

  public static <V> List<V> reverse(List<V> list) {
    // Null or empty input is returned as is; otherwise a new list is built and the input is left
    // unchanged.
    if (isEmpty(list)) return list;

    List<V> reversedList = new ArrayList<V>(list.size());
    for (int i = list.size() - 1; i >= 0; --i) reversedList.add(list.get(i));

    return reversedList;
  }
}
