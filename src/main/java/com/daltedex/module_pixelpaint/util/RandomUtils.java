package com.daltedex.module_pixelpaint.util;

import java.util.Random;

public class RandomUtils {
    private static final Random sRandom = new Random();

    /**
     * A random int from min to max, both included.
     */
    public static int getInt(int min, int max) {
        return min + sRandom.nextInt(max - min + 1);
    }
}
