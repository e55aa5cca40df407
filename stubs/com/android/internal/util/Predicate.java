/*
 * Stand-in for the platform interface com.android.internal.util.Predicate, which older Android versions held and
 * Fresco 0.9.0's image pipeline still names; the Android 15 classes that the app runs on here no longer hold it.
 */
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
