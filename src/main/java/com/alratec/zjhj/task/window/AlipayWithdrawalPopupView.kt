/*
 * Centered XPopup dialog that shows a withdrawal amount in DcTextViewRunNumber and asks the user
 * to confirm. Every show() logs a window_show event, and tapping clGet calls the optional
 * callback, logs window_click and closes the dialog; the cancel icon only closes it.
 */
package com.alratec.zjhj.task.window

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.window_click
import com.alratec.zjhj.escalation.bean.window_show
import com.alratec.zjhj.task.view.DcTextViewRunNumber

class AlipayWithdrawalPopupView(var amount: String, context: Context) : CenterPopupView(context) {

    interface IAlipayWithdrawalCallBack {
        fun withdrawal()
    }

    /**
     * Set this before the user taps; if it is null, a tap on clGet only logs the click and closes
     * the dialog.
     */
    var iCallBack: IAlipayWithdrawalCallBack? = null
    override fun getImplLayoutId(): Int = R.layout.task_window_alipay

    private var tvMoney: DcTextViewRunNumber? = null
    override fun onCreate() {
        super.onCreate()
        val clGet = findViewById<ConstraintLayout>(R.id.clGet)
        val ivCancel = findViewById<ImageView>(R.id.ivCancel)
        tvMoney = findViewById(R.id.tvMoney)
        // The amount text is set before startRun is called.
        tvMoney?.setText(amount)
        tvMoney?.startRun()

        clGet.setOnClickListener {
            // The callback runs before the click is logged and before dismiss().
            iCallBack?.withdrawal()
            TDTracker.trackerEvent(
                window_click(
                    "支付宝提现弹窗"
                )
            )
            dismiss()
        }
        ivCancel.setOnClickListener {
            dismiss()
        }

    }

    override fun show(): BasePopupView {
        // The show event is logged on each call, before the base class displays the popup.
        TDTracker.trackerEvent(
            window_show(
                "支付宝提现弹窗"
            )
        )
        return super.show()
    }


}
