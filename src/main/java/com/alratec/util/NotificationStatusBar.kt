package com.alratec.util

import android.view.View

object NotificationStatusBar {
    /** Adds the status bar's height to the view's top padding, so its content starts below the bar. */
    fun setStatusBarHeight(view: View) {
        val res = view.resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) res.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
