package com.tencent.qqmusic.innovation.common.util;

/**
 * Small condition helpers.
 */
public class ConditionUtils {

    /**
     * True when value equals one of the candidates.
     */
    public static boolean isAny(int value, int... candidates) {
        if (candidates != null) {
            for (int candidate : candidates) {
                if (candidate == value) {
                    return true;
                }
            }
        }
        return false;
    }
}
