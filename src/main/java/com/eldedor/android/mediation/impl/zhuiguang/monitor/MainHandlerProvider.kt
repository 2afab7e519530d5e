package com.eldedor.android.mediation.impl.zhuiguang.monitor

import android.os.Handler
import android.os.Looper

/**
 * Each call creates a new Handler that posts work onto the main thread.
 */
internal val MainHandlerProvider = { Handler(Looper.getMainLooper()) }
