/*
 * Decides whether a function's config should be fetched from the remote side. It goes by network
 * state and by the last request time and request count stored in IMaterialSettings. Counts repeat
 * in a cycle of seven, and the place in the cycle sets how long must pass since the last request.
 * This class only reads those settings and writes neither of them.
 */
package com.eldedor.android.mediation.sdk.throttle;

import android.support.annotation.VisibleForTesting;

import com.eldedor.android.mediation.api.IMaterialSettings;
import com.eldedor.android.mediation.sdk.FunctionTag;
import com.eldedor.android.mediation.sdk.MediationManager;
import com.eldedor.android.mediation.utility.DeviceUtils;
import com.eldedor.android.mediation.utility.MediationLogger;
import com.eldedor.android.mediation.utility.TimeUtils;

import java.util.concurrent.TimeUnit;

public class RequestThrottler {
    /**
     * Phases 1, 2, 3 and 5 wait SHORT_WAIT, phases 4 and 6 wait MEDIUM_WAIT and phase 0 waits
     * LONG_WAIT, so every seventh count brings the longest pause.
     */
    private static final int CYCLE_LENGTH = 7;
    static final long SHORT_WAIT = TimeUnit.MINUTES.toMillis(5);
    static final long MEDIUM_WAIT = TimeUnit.MINUTES.toMillis(20);
    static final long LONG_WAIT = TimeUnit.HOURS.toMillis(1);

    @VisibleForTesting
    static boolean testMode = false;
    @VisibleForTesting
    static boolean testResult = false;

    private IMaterialSettings settings;

    public RequestThrottler(IMaterialSettings settings) {
        this.settings = settings;
    }

    /**
     * 如果需要去请求远端，则返回true。
     */
    public boolean shouldRequest(int functionId) {
        // With no network nothing is requested, whatever the stored counts say.
        if (!hasNetwork()) {
            return false;
        }

        long currentTime = TimeUtils.now();
        long lastFetchTime = settings.getFunctionConfigLastRequestTime(functionId);

        int retryCount = settings.getFunctionConfigRequestTimes(functionId);
        // With a count of zero the request goes ahead without any check of the elapsed time.
        if(retryCount == 0) {
            return true;
        }

        // Example: a count of 8 gives phase 1, so a request 3 minutes after the last one is
        // refused and one after 6 minutes is allowed. A count of 7 gives phase 0 and needs an
        // hour, and a count of 11 gives phase 4 and needs 20 minutes.
        int phase = retryCount % CYCLE_LENGTH;

        if (phase == 1 || phase == 2 || phase == 3 || phase == 5) {
            // The comparison is strict, so a request made exactly five minutes after the last one
            // is allowed.
            if (currentTime - lastFetchTime < SHORT_WAIT) {
                if (MediationManager.sDebugMode) {
                    // A refusal is logged only in debug mode and is otherwise silent.
                    MediationLogger.log(new FunctionTag(functionId), com.game.matrix_crazygame.StringDecoder.decode(""));
                }
                return false;
            } else {
                return true;
            }
        } else if (phase == 4 || phase == 6) {
            if (currentTime - lastFetchTime < MEDIUM_WAIT) {
                if (MediationManager.sDebugMode) {
                    MediationLogger.log(new FunctionTag(functionId), com.game.matrix_crazygame.StringDecoder.decode(""));
                }
                return false;
            } else {
                return true;
            }
        } else if (phase == 0) {
            if (currentTime - lastFetchTime < LONG_WAIT) {
                if (MediationManager.sDebugMode) {
                    MediationLogger.log(new FunctionTag(functionId), com.game.matrix_crazygame.StringDecoder.decode(""));
                }
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    boolean hasNetwork() {
        if (testMode) {
            return testResult;
        }
        return DeviceUtils.isNetworkAvailable(MediationManager.sHostContext);
    }
}
