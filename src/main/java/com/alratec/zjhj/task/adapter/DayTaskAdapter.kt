/*
 * Each day cell is a plain TextView built in code rather than inflated from a layout. Binding
 * rewrites both its text and its background every time, so a recycled cell keeps nothing from the
 * day it showed before. Items arrive through the base adapter's setData.
 */
package com.alratec.zjhj.task.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alratec.zjhj.R
import com.alratec.zjhj.task.api.bean.AlipayTaskResponse.DayBean
import com.alratec.zjhj.util.base.BaseRecyclerViewAdapter

/** The 7-day sign-in grid: each day's amount, taken days grey, today's red, the days to come orange. */
class DayTaskAdapter(context: Context) : BaseRecyclerViewAdapter<DayBean, RecyclerView.ViewHolder>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(TextView(mContext).apply {
            gravity = Gravity.CENTER
            setTextColor(mContext.getColor(R.color.white))
            setPadding(8, 16, 8, 16)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the cell fills its column's width
            // and is as tall as its two lines; padding and margins are raw pixels, not dp.
            layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply { setMargins(6, 6, 6, 6) }
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        val view = holder.itemView as TextView
        // For example, day 3 with amount "0.3" and status 0 reads 第3天 over 0.3元, while the same
        // day at status 2 reads 第3天 over 已提现.
        view.text = "第${bean.day}天\n" + if (bean.status == 2) "已提现" else "${bean.amount}元"
        view.setBackgroundResource(
            when (bean.status) {
                2 -> R.drawable.shape_gray_30dp_bg
                1 -> R.drawable.app_gradient_bg_red_radius_30dp
                else -> R.drawable.app_gradient_bg_orange_radius
            }
        )
    }
}
