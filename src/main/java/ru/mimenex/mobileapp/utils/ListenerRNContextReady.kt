/*
 * Runs a readiness check on one background thread until it passes or time runs out. It then calls
 * onReady or onTimeout on that thread and shuts the thread down, so start cannot run again.
 */
package ru.mimenex.mobileapp.utils

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class ListenerRNContextReady(
    private val timeout: Long,
    private val interval: Long,
    private val isListenerReady: () -> Boolean,
    private val onReady: () -> Unit,
    private val onTimeout: () -> Unit
) {
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    fun start() {
        val startTime = System.currentTimeMillis()
        // Polls every `interval` ms until the listener is ready or `timeout` ms have passed
        executor.scheduleWithFixedDelay({
            if (isListenerReady()) {
                onReady.invoke()
                executor.shutdown()
            } else if (System.currentTimeMillis() - startTime >= timeout) {
                onTimeout.invoke()
                executor.shutdown()
            }
        }, 0, interval, TimeUnit.MILLISECONDS)
    }
}
