/*
 * These are extension forms of the view and number helpers. The grid and two-decimal ones delegate
 * to the top-level functions of the same name, but this setVisible takes a View constant, unlike
 * the top-level one that takes 1 or 0.
 */
package com.alratec.zjhj.util

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Takes a View visibility (View.VISIBLE, View.GONE ...). */
fun View.setVisible(visibility: Int) {
    this.visibility = visibility
}

/**
 * The four-argument call resolves to the top-level function, not back to this extension.
 */
fun RecyclerView.setGridRecyclerView(context: Context, adapter: RecyclerView.Adapter<*>, spanCount: Int) =
    setGridRecyclerView(this, context, adapter, spanCount)

fun RecyclerView.setVerticalLinearRecyclerView(context: Context, adapter: RecyclerView.Adapter<*>) {
    layoutManager = LinearLayoutManager(context)
    this.adapter = adapter
}

/**
 * Truncates rather than rounds: 2.999 gives 2.99.
 */
fun Double.twoDecimalPlaces(): Double = twoDecimalPlaces(this)
