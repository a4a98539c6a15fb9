/*
 * Lists withdrawal amounts as TextViews built in code, each coloured by its bean's isSelect flag.
 * A click reports the item and its position to the callback. The adapter never changes isSelect
 * itself, so the callback must update the flags and refresh the list for the red highlight to
 * move.
 */
package com.alratec.zjhj.withdrawal.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alratec.zjhj.R
import com.alratec.zjhj.util.base.BaseRecyclerViewAdapter
import com.alratec.zjhj.withdrawal.api.bean.WithdrawalListResponse.WithdrawalListBean.GoldenListBean

/** The withdrawal amounts; the selected one is red. */
class GoldListAdapter(context: Context) : BaseRecyclerViewAdapter<GoldenListBean, RecyclerView.ViewHolder>(context) {
    private var mCallBack: IGoldListCallBack? = null

    interface IGoldListCallBack {
        fun selectItem(item: GoldenListBean, position: Int)
    }

    fun setIGoldListCallBack(callBack: IGoldListCallBack) {
        mCallBack = callBack
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = object : RecyclerView.ViewHolder(TextView(mContext).apply {
            gravity = Gravity.CENTER
            setPadding(8, 24, 8, 24)
            // Fills the column's width, wraps its height, and uses raw-pixel padding and margins.
            layoutParams = ViewGroup.MarginLayoutParams(-1, -2).apply { setMargins(8, 8, 8, 8) }
        }) {}
        // The listener is attached once per holder. It reads the position at click time, so a
        // recycled holder reports the item it currently shows.
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            mCallBack?.selectItem(dataList[position], position)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = dataList[position]
        val view = holder.itemView as TextView
        // For example, amount "1" with remain_times 3 reads 1元 over 剩3次.
        view.text = "${bean.amount}元\n剩${bean.remain_times}次"
        view.setTextColor(mContext.getColor(if (bean.isSelect) R.color.white else R.color.color_333))
        view.setBackgroundResource(if (bean.isSelect) R.drawable.app_gradient_bg_red_radius_30dp else R.drawable.shape_gray_30dp_bg)
    }
}
