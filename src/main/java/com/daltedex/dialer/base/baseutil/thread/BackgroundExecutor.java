package com.daltedex.dialer.base.baseutil.thread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class BackgroundExecutor {

    /**
     * Scheduler for work off the main thread, such as network calls.
     */
    public static Scheduler postui() {
        return Schedulers.io();
    }
}
