/*
 * Shows a centered XPopup reward dialog built from a ShowGoldBean. onCreate binds the views and
 * wires the buttons: accept calls the callback and then dismisses, while cancel only dismisses.
 * show records a reward_window_show event tagged with typeName and refreshes the texts through
 * setGoldInfo. onCreate also calls setGoldInfo, because the view fields stay null until the layout
 * is bound.
 */
package com.alratec.zjhj.short_video.window

import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.reward_window_show
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.util.SpannableBuilder
import com.alratec.zjhj.util.setVisible

class GetRewardPopupView(bean: GoldBaseResponse.ShowGoldBean, context: Context, typeName:String) : CenterPopupView(context) {
    private var tvGold: TextView? = null
    private var tvNeedGoldTips: TextView? = null
    /**
     * The callback is optional. When it is unset, the accept button only closes the dialog.
     */
    var iGetRewardCallBack:IGetRewardCallBack ?= null
    var bean: GoldBaseResponse.ShowGoldBean = bean
    var typeName: String =typeName

    override fun onCreate() {
        super.onCreate()
        val btnGet = findViewById<Button>(R.id.btn_determine)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        val tvRebateMoney = findViewById<TextView>(R.id.tv_money_highest)
        tvGold = findViewById<TextView>(R.id.tvGold)
        tvNeedGoldTips = findViewById<TextView>(R.id.tv_content)
        btnGet.setOnClickListener {
            // The callback runs before dismiss, so the reward is handled while the dialog is still
            // attached.
            iGetRewardCallBack?.getReward()
            dismiss()
        }
        setVisible(tvRebateMoney,1)
        tvGold?.text = bean.golden.toString()
        btnGet.text = "开心收下"
        setVisible(tvCancel,1)
        tvCancel.setOnClickListener { dismiss() }
        setGoldInfo()
    }
    override fun show(): BasePopupView {
        TDTracker.trackerEvent(reward_window_show(typeName))
        // On the first show the view fields are still null, so the safe calls do nothing and
        // onCreate fills the texts. On later shows this refreshes them from the current bean.
        setGoldInfo()
        return super.show()
    }
    private fun setGoldInfo() {
        tvGold?.text = bean.golden.toString()
        // For example, amount 0.3 and limit_golden 500 give "离提现0.3元，仅差500个金币", with the two
        // numbers in color_291c and the rest in color_333.
        val stringSpannableBuilder = SpannableBuilder.create(context)
            .append("离提现", R.dimen.dimen13, R.color.color_333)
            .append(bean.amount.toString(), R.dimen.dimen13, R.color.color_291c)
            .append("元，仅差", R.dimen.dimen13, R.color.color_333)
            .append(bean.limit_golden.toString(), R.dimen.dimen13, R.color.color_291c)
            .append("个金币", R.dimen.dimen13, R.color.color_333)
            .build()
        tvNeedGoldTips?.text = stringSpannableBuilder
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_reward
    }
    interface IGetRewardCallBack {
        fun getReward()
    }
}
