// Stand-in for the auto-track click tracer aspect: logs each traced click and runs its body by
// proceeding the join point (without that no traced click does anything).
package com.cloud.autotrack.tracer.aspect;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

public class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public Object a(ProceedingJoinPoint pjp) {
        Log.i("autotrack", "trace: " + pjp.getSignature());
        try {
            return pjp.proceed();
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
