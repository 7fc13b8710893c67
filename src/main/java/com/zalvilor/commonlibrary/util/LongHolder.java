/*
 * Mutable box for a long whose public field can be changed in place.
 */
package com.zalvilor.commonlibrary.util;

public class LongHolder {
    public long value;

    public LongHolder(long v) {
        this.value = v;
    }
}
