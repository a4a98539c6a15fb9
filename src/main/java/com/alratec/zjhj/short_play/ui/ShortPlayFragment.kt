/*
 * Lists every drama the content SDK returns, one text row each, and opens the detail page for a
 * tapped row. The RecyclerView is built in code, and the adapter is filled once requestAllDrama
 * answers; an error only shows its message.
 */
package com.alratec.zjhj.short_play.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.util.base.BaseRecyclerViewAdapter
import com.alratec.zjhj.util.setVerticalLinearRecyclerView
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory

/** 首页: the dramas the content SDK offers; a tap plays one. */
class ShortPlayFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = DramaAdapter()
        // Sent on every onCreateView, so a recreated view fetches the list again.
        DPSdk.factory().requestAllDrama(object : IDPWidgetFactory.DramaCallback {
            override fun onSuccess(list: List<DPDrama>) = adapter.setData(list)

            // A null message shows an empty toast.
            override fun onError(code: Int, msg: String?) = ToastUtil.showShort(msg)
        })
        return RecyclerView(inflater.context).apply {
            setBackgroundResource(R.color.color_page)
            setVerticalLinearRecyclerView(context, adapter)
        }
    }

    /**
     * inner so requireContext can be called; the adapter is built in onCreateView, while the
     * fragment is attached.
     */
    private inner class DramaAdapter : BaseRecyclerViewAdapter<DPDrama, RecyclerView.ViewHolder>(requireContext()) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(mContext).apply {
                // Padding is in raw pixels, not dp.
                setPadding(48, 40, 48, 40)
                textSize = 16f
                setTextColor(resources.getColor(R.color.color_333, null))
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val drama = dataList[position]
            (holder.itemView as TextView).text = "${drama.title}  共${drama.total}集"
            holder.itemView.setOnClickListener { ShortPlayDetailActivity.start(mContext, drama) }
        }
    }
}
