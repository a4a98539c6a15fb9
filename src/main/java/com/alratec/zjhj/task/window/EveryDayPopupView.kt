/*
 * Centered XPopup dialog for the daily Alipay withdrawal offer. Every show() logs a window_show
 * event, and tapping clGet calls the optional getReward callback, logs window_click and closes the
 * dialog; the cancel icon only closes it.
 */
package com.alratec.zjhj.task.window

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.window_click
import com.alratec.zjhj.escalation.bean.window_show

class EveryDayPopupView(context: Context) : CenterPopupView(context) {

    interface IEveryDayCallBack {
        fun getReward()
    }

    /**
     * Must be set before the user taps; when it is null, a tap on clGet still logs the click and
     * closes the dialog.
     */
    var iCallBack: IEveryDayCallBack? = null
    override fun getImplLayoutId(): Int = R.layout.task_window_every_day

    private var tvGold: TextView? = null
    private var tvNeedGoldTips: TextView? = null
    override fun onCreate() {
        super.onCreate()
        val clGet = findViewById<ConstraintLayout>(R.id.clGet)
        val ivCancel = findViewById<ImageView>(R.id.ivCancel)
        tvGold = findViewById(R.id.tvGold)
        tvNeedGoldTips = findViewById(R.id.tv_content)
        clGet.setOnClickListener {
            // The reward callback fires first, then the click is logged, then the popup is
            // dismissed.
            iCallBack?.getReward()
            TDTracker.trackerEvent(
                window_click(
                    "支付宝每日提现弹窗"
                )
            )
            dismiss()
        }
        ivCancel.setOnClickListener { dismiss() }
    }

    override fun show(): BasePopupView {
        // Logged on every show() call, before the base class displays the popup.
        TDTracker.trackerEvent(
            window_show(
                "支付宝每日提现弹窗"
            )
        )
        return super.show()
    }


}
