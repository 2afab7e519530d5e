/*
 * Holds fixed values for the Zhuiguang integration: three strings set once by the static
 * initializer when the class loads, plus compile-time debug and version constants.
 */
package com.eldedor.android.mediation.impl.zhuiguang;

public final class ZhuiguangConstants {
    public static final String NAME;
    public static final String PREFIX;
    public static final String SUFFIX;

    public static final boolean DEBUG = false;
    public static final String EMPTY = null;
    public static final int VERSION = 1;

    static {
        NAME = com.game.matrix_crazygame.StringDecoder.decode("");
        PREFIX = com.game.matrix_crazygame.StringDecoder.decode("");
        SUFFIX = com.game.matrix_crazygame.StringDecoder.decode("");
    }

}
