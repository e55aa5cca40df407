/*
 * Wraps a private HashMap. Because get returns null both for a stored null and for a missing key,
 * containsKey is how callers tell the two apart.
 */
package com.tencent.mm.sdk.b;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of values by key.
 */
public class Cache<K, V> {
	private final Map<K, V> map = new HashMap<K, V>();

	// Whether a value is cached under the key
	public boolean containsKey(K key) {
		return map.containsKey(key);
	}

	public V get(K key) {
		return map.get(key);
	}

	public void put(K key, V value) {
		map.put(key, value);
	}
}
