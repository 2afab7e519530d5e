/*
 * Holds one shared default string, set once when the class loads, next to a singleton instance
 * that has no state.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor;

public final class MonitorDefaults {
    public static final MonitorDefaults INSTANCE = new MonitorDefaults();
    public static final String DEFAULT_VALUE = com.game.matrix_crazygame.StringDecoder.decode("");

    private MonitorDefaults() { }
}
