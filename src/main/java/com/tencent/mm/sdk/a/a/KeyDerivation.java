/*
 * Joins prefix, number, attach text and a fixed suffix, keeps characters 1 to 8 and returns the
 * hex text of their bytes as bytes; e.g. prefix "abcdefghij" keeps "bcdefghi".
 */
package com.tencent.mm.sdk.a.a;

import unnamed.ByteEncoder;

public final class KeyDerivation {
	// Derives key bytes from the given parts and a fixed suffix
	public static byte[] deriveKey(String prefix, int v, String attach) {
	    StringBuffer key = new StringBuffer();
	    if (prefix != null)
	    	key.append(prefix);
	    key.append(v);
	    // A null attach appends the text "null"; only a null prefix is skipped.
	    key.append(attach);
		key.append("mMcShCsTr");
		// The suffix keeps the string over nine characters, so substring(1, 9) never throws.
		return ByteEncoder.encode(key.toString().substring(1, 9).getBytes()).getBytes();
	}
}
