/*
 * Adapts a Kotlin function to Runnable, calling it and discarding its result.
 */
package com.eldedor.android.mediation.impl.zhuiguang.monitor

/**
 * 调用给定函数的Runnable
 */
internal class FunctionRunnable(private val function: () -> Any?) : Runnable {
    override fun run() {
        function.invoke()
    }
}
