/*
 * Robolectric shadow that replaces NativeMemoryChunk's native methods with static Java ones over a
 * shared map of byte arrays. Allocation hands out an address. Copies and reads turn that address
 * back into an array and an offset, and free drops the array.
 */
package com.quatedor.customer;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Test host support, not the library's code: Fresco keeps fetched pictures in native memory through its own
 * library (libmemchunk), which the JVM that runs Robolectric lacks. This shadow gives NativeMemoryChunk that
 * memory as Java arrays, so Fresco's views (banner, product and store pictures) load as on a device.
 * An address is the block number in the high 32 bits and the offset in the low ones.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {
    private static final Map<Long, byte[]> BLOCKS = new ConcurrentHashMap<Long, byte[]>();
    /**
     * Block numbers start at 1 and only grow, so a freed number is never reused and address 0 is
     * never returned.
     */
    private static final AtomicLong NEXT = new AtomicLong();

    @Implementation
    protected static void __staticInitializer__() {
        // the native library is not loaded: the methods below stand in for it
    }

    @Implementation
    protected static long nativeAllocate(int size) {
        long block = NEXT.incrementAndGet();
        BLOCKS.put(block, new byte[size]);
        // For example, the third allocation returns 3 << 32 = 12884901888; that address plus 5 has
        // low 32 bits of 5, which is the offset the int casts recover.
        return block << 32;
    }

    @Implementation
    protected static void nativeFree(long address) {
        BLOCKS.remove(address >>> 32);
    }

    @Implementation
    protected static void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        // >>> 32 recovers the block, and the int cast keeps the low 32 bits as the offset; an
        // unknown or freed block makes get return null, and arraycopy then throws.
        System.arraycopy(BLOCKS.get(address >>> 32), (int) address, array, offset, count);
    }

    @Implementation
    protected static void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        System.arraycopy(array, offset, BLOCKS.get(address >>> 32), (int) address, count);
    }

    @Implementation
    protected static void nativeMemcpy(long to, long from, int count) {
        System.arraycopy(BLOCKS.get(from >>> 32), (int) from, BLOCKS.get(to >>> 32), (int) to, count);
    }

    @Implementation
    protected static byte nativeReadByte(long address) {
        return BLOCKS.get(address >>> 32)[(int) address];
    }
}
