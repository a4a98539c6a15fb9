/*
 * Holds the items and the item count for subclass adapters, which bind from dataList by position.
 */
package com.alratec.zjhj.util.base

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(val mContext: Context) :
    RecyclerView.Adapter<VH>() {
    var dataList: MutableList<T> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<T>?) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null yields an empty list. The whole list is then redrawn.
        dataList = list?.toMutableList() ?: mutableListOf()
        notifyDataSetChanged()
    }

    override fun getItemCount() = dataList.size
}
