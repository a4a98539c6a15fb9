/*
 * uiThread posts a block to the main looper. ioThread runs it on one shared cached pool that
 * reuses idle threads and adds new ones as needed.
 */
package com.alratec.zjhj.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object KotlinThread {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val io = Executors.newCachedThreadPool()

    fun uiThread(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun ioThread(block: () -> Unit) {
        io.execute(block)
    }
}
