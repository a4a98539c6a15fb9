/*
 * Centered XPopup dialog that shows the gold earned from a box and how far the user is from a
 * withdrawal, using the fields of a ShowGoldBean. setGoldInfo writes the gold count and a styled
 * hint into two views held as fields. onCreate looks those views up and calls it, and show calls
 * it again and sends a reward_window_show event tagged with typeName on every display. Confirm
 * calls IGetBoxRewardCallBack.getBoxReward and dismisses, while cancel only dismisses.
 */
package com.alratec.zjhj.login.window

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

class GetBoxRewardPopupView(
    var bean: GoldBaseResponse.ShowGoldBean,
    context: Context,
    var typeName: String
) : CenterPopupView(context) {
    /**
     * These stay null until onCreate looks them up, so setGoldInfo can run from show before that
     * without failing.
     */
    private var tvGold: TextView? = null
    private var tvNeedGoldTips: TextView? = null

    var iGetBoxRewardCallBack: IGetBoxRewardCallBack? = null
    override fun onCreate() {
        super.onCreate()
        val btnConfirm = findViewById<Button>(R.id.btn_determine)
        val tvCancle = findViewById<TextView>(R.id.tvCancel)
        val tv_money_highest = findViewById<TextView>(R.id.tv_money_highest)
        tvGold = findViewById(R.id.tvGold)
        tvNeedGoldTips = findViewById(R.id.tv_content)
        btnConfirm.setOnClickListener {
            iGetBoxRewardCallBack?.getBoxReward()
            dismiss()
        }
        setVisible(tv_money_highest, 1)
        btnConfirm.text = "开心收下"
        tvGold?.text = "${bean.golden}"
        setVisible(tvCancle, 1)
        tvCancle.setOnClickListener {
            dismiss()
        }
        setGoldInfo()
    }

    /**
     * Before onCreate, tvGold and tvNeedGoldTips are still null, so this call sets nothing. The
     * call in onCreate fills the views the first time.
     */
    override fun show(): BasePopupView {
        setGoldInfo()
        TDTracker.trackerEvent(reward_window_show(typeName))
        return super.show()
    }

    private fun setGoldInfo() {
        tvGold?.text = "${bean?.golden}"
        // For example, amount 5 and limit_golden 300 give "离提现5元，仅差300个金币". The two numbers are in
        // color_291c and the rest in color_333, all at dimen13.
        val spannable =
            SpannableBuilder.create(context)
                .append("离提现", R.dimen.dimen13, R.color.color_333)
                .append("${bean?.amount}", R.dimen.dimen13, R.color.color_291c)
                .append("元，仅差", R.dimen.dimen13, R.color.color_333)
                .append("${bean?.limit_golden}", R.dimen.dimen13, R.color.color_291c)
                .append("个金币", R.dimen.dimen13, R.color.color_333)
                .build()
        tvNeedGoldTips?.text = spannable
    }

    interface IGetBoxRewardCallBack {
        fun getBoxReward()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_reward
    }
}
