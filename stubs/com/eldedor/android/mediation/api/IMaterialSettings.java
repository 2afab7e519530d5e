// Stand-in for the ad SDK: what it remembers of a function's config requests.
package com.eldedor.android.mediation.api;

public interface IMaterialSettings {
    long getFunctionConfigLastRequestTime(int functionId);

    int getFunctionConfigRequestTimes(int functionId);
}
