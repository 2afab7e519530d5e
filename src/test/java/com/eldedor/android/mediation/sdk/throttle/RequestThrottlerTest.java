/*
 * Checks RequestThrottler.shouldRequest against a settings stub whose last request time and
 * request count come from the test's fields. The network answer is forced through the static
 * testMode and testResult flags. setUp turns the flags on and tearDown turns testMode off, so
 * later tests see the real behaviour again.
 */
package com.eldedor.android.mediation.sdk.throttle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldedor.android.mediation.api.IMaterialSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

/** shouldRequest against the settings the SDK hands in; the network through the class's test switch. */
public class RequestThrottlerTest {
    /**
     * Fed to the throttler as the last request time and the request count, whatever function id is
     * asked for.
     */
    private long last;
    private int times;
    private final RequestThrottler throttler = new RequestThrottler(new IMaterialSettings() {
        @Override
        public long getFunctionConfigLastRequestTime(int functionId) {
            return last;
        }

        @Override
        public int getFunctionConfigRequestTimes(int functionId) {
            return times;
        }
    });

    @Before
    public void setUp() {
        RequestThrottler.testMode = true;
        RequestThrottler.testResult = true;
    }

    @After
    public void tearDown() {
        RequestThrottler.testMode = false;
    }

    @Test
    public void firstRequestGoesOutOnlyWithANetwork() {
        assertTrue(throttler.shouldRequest(5));
        RequestThrottler.testResult = false;
        // With no network the first request is refused. At times 3 it is refused as well, because
        // last stays 0, so the wait is long over and the refusal comes from the network answer.
        assertFalse(throttler.shouldRequest(5));
        times = 3;
        assertFalse(throttler.shouldRequest(5));
    }

    @Test
    public void cycleOfSevenWaitsFiveMinutesTwentyMinutesOrAnHour() {
        // Wait in minutes, indexed by the count mod 7: counts 7 and 14 wait 60, counts 4 and 6
        // wait 20, and the rest wait 5. For example, times 4 uses minutes[4], which is 20.
        long[] minutes = {60, 5, 5, 5, 20, 5, 20};
        for (times = 1; times <= 14; times++) {
            long wait = TimeUnit.MINUTES.toMillis(minutes[times % 7]);
            // A last request 30 seconds inside the wait is refused, and one a millisecond past the
            // wait is allowed.
            last = System.currentTimeMillis() - wait + 30_000;
            assertFalse("requests " + times, throttler.shouldRequest(5));
            last = System.currentTimeMillis() - wait - 1;
            assertTrue("requests " + times, throttler.shouldRequest(5));
        }
    }
}
