package com.tencent.qqmusiccommon.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * Random orders of list positions.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /**
     * A random order of the positions 0..weights.length-1, drawn without replacement, where each
     * draw picks a position with a chance proportional to its weight plus baseWeight (so a
     * position of weight 0 can still come early when baseWeight is positive).
     */
    public static int[] getRandomListByWeights(int[] weights, int baseWeight) {
        int n = weights.length;
        final double[] keys = new double[n];
        Integer[] order = new Integer[n];
        for (int i = 0; i < n; i++) {
            double w = Math.max(0, weights[i]) + Math.max(0, baseWeight);
            // Efraimidis-Spirakis: sorting by u^(1/w) descending is a weighted draw without
            // replacement; a zero weight goes last.
            keys[i] = w > 0 ? Math.pow(RANDOM.nextDouble(), 1.0 / w) : -1 - RANDOM.nextDouble();
            order[i] = i;
        }
        Arrays.sort(order, Comparator.comparingDouble((Integer i) -> keys[i]).reversed());
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = order[i];
        }
        return result;
    }
}
