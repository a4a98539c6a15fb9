/*
 * Each start first shuts down its own timer's previous executor, so restarting replaces a pending
 * or repeating task instead of adding a second one. shutdownNow drops queued runs and interrupts a
 * run in progress. A fresh single-thread executor is created each time because a shut-down
 * executor cannot take new tasks.
 */
package com.alratec.zjhj.util

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/** Background timers in seconds: the new user's automatic claim and the play-time ticker (one of each at a time). */
object ScheduledThreadPoolUtil {
    private var mNewUserExecutor: ScheduledExecutorService? = null
    private var mPlayTimeExecutor: ScheduledExecutorService? = null

    fun newUserScheduleTask(task: () -> Unit, delay: Long) {
        shutdownNowNewUserTask()
        mNewUserExecutor = Executors.newSingleThreadScheduledExecutor()
            .apply { schedule(task, delay, TimeUnit.SECONDS) }
    }

    fun shutdownNowNewUserTask() {
        mNewUserExecutor?.shutdownNow()
        mNewUserExecutor = null
    }

    fun playTimeScheduleTask(task: () -> Unit, initialDelay: Long, period: Long) {
        shutdownNowPlayTimeScheduledExecutor()
        // Runs never overlap on the single thread, so an overrunning run delays the next one. A
        // run that throws stops all later runs.
        mPlayTimeExecutor = Executors.newSingleThreadScheduledExecutor()
            .apply { scheduleAtFixedRate(task, initialDelay, period, TimeUnit.SECONDS) }
    }

    fun shutdownNowPlayTimeScheduledExecutor() {
        mPlayTimeExecutor?.shutdownNow()
        mPlayTimeExecutor = null
    }
}
