/*
 * Thin wrappers over Android's Log; the one-argument logD uses the shared default TAG.
 */
package com.alratec.util

import android.util.Log

object LogTool {
    private const val TAG = "zjhj"

    fun logD(msg: String) = logD(msg, TAG)

    fun logD(msg: String, tag: String) {
        Log.d(tag, msg)
    }

    fun logE(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
