/*
 * Decodes "!"-marked text with a TextDecoder and stores each decoded result in a Cache, keyed by
 * the original marked text. Unmarked text passes through unchanged.
 */
package com.tencent.mm.sdk.b;

import unnamed.TextDecoder;

public final class CachedTextDecoder {
	private TextDecoder decoder;
	private Cache<String, String> cache;

	// Texts starting with "!" hold "<length>@<encoded><rest>"; decoded results are cached
	public final String decode(String text) {
		// The cache key keeps the leading "!".
		String key = text;
		try {
			if (!text.startsWith("!"))
				return text;
			// This check runs before any parsing, so a repeated marked text is decoded only once.
			// Failures are never cached, so they are parsed again on every call.
			if (cache.containsKey(text))
				return cache.get(text);
			text = text.substring(1);
			String[] res = text.split("@");
			// Without an "@", the text comes back with its "!" removed and is not cached.
			if(res.length > 1) {
			String block = res[0];
			int len = Integer.valueOf(res[0]);
			// For example, "3@abcXY" decodes "abc" and then appends "XY".
			String content = text.substring(block.length() + 1, block.length() + 1 + len);
			// Offsets come from the first "@" and the length, not from the split pieces, so the
			// encoded part may itself contain "@".
			String left = text.substring(block.length() + 1 + len);
			String out = decoder.decode(content) + left;
			cache.put(key, out);
			return out;
			} else {
			return text;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Null input, a bad length or short content ends here; any "!" has already been
			// removed.
			return "[td]" + text;
		}
	}
}
