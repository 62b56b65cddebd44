package com.tencent.qqmusiccommon.util;

/**
 * An int that can be changed in place, e.g. a count kept as a map value.
 */
public class MutableInteger {
    private int value;

    public MutableInteger(int value) {
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
    }
}
