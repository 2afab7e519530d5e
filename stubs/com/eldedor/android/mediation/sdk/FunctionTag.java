// Stand-in for the ad SDK: names a function (ad slot) in its log.
package com.eldedor.android.mediation.sdk;

public class FunctionTag {
    public final int function;

    public FunctionTag(int function) {
        this.function = function;
    }
}
