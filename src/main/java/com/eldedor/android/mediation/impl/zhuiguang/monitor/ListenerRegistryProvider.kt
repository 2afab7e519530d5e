package com.eldedor.android.mediation.impl.zhuiguang.monitor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each call builds a new, empty map from keys to thread-safe callback lists.
 */
internal val ListenerRegistryProvider = { HashMap<String, CopyOnWriteArrayList<() -> Unit>>() }
