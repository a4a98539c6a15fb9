/*
 * Centered XPopup dialog for a box reward. It fills an ADInformationView, animates a hand image
 * and the claim button, and records each button tap as a tracking event. The claim button calls
 * IBoxInfoCallBack.getReward when a callback is set, and both buttons then dismiss the popup.
 */
package com.alratec.zjhj.login.window

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.reward_window_click
import com.alratec.zjhj.util.view.ADInformationView

class BoxInfoPopupView(context: Context) : CenterPopupView(context) {
    var iBoxInfoCallBack: IBoxInfoCallBack? = null
    var adInformationView : ADInformationView? = null
    override fun onCreate() {
        super.onCreate()
        val button = findViewById<Button>(R.id.btnGet)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val ivHand = findViewById<ImageView>(R.id.ivHand)
        adInformationView = findViewById(R.id.adInformationView)
        // Runs here on the first creation and again from show on later displays, each time with
        // activity and "204".
        adInformationView?.init(activity,"204")
        button.setOnClickListener {
            // The reward callback runs before the click is tracked and the popup closed. With no
            // callback set, a tap still tracks and dismisses.
            iBoxInfoCallBack?.getReward()
            TDTracker.trackerEvent(reward_window_click("宝箱奖励-立即领取"))
            dismiss()
        }
        ivClose.setOnClickListener {
            TDTracker.trackerEvent(reward_window_click("宝箱奖励-关闭"))
            dismiss()
        }

        ivHand.animation =
            AnimationUtils.loadAnimation(context, R.anim.heartbeat_anim)
        heartbeatAnim(button)
    }

    /**
     * Before the first onCreate adInformationView is null and this skips init; onCreate does it.
     */
    override fun show(): BasePopupView {
            adInformationView?.init(activity,"204")
        return super.show()
    }

    private fun heartbeatAnim(btn: View) {
        btn.animation =
            AnimationUtils.loadAnimation(btn.context, R.anim.heartbeat_small_anim)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_treasure_chest_rewards
    }

    interface IBoxInfoCallBack {
        fun getReward()
    }
}
