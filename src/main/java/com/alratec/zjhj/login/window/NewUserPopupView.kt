package com.alratec.zjhj.login.window

import android.content.Context
import android.widget.ImageView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.show_new_red
import com.alratec.zjhj.util.KotlinThread
import com.alratec.zjhj.util.ScheduledThreadPoolUtil

class NewUserPopupView(context: Context) : CenterPopupView(context) {
    var iNewUserCallBack: INewUserCallBack? = null

    override fun onCreate() {
        super.onCreate()
        TDTracker.trackerEvent(show_new_red("展示新人红包"))
        val ivGet = findViewById<ImageView>(R.id.ivGet)
        ivGet.setOnClickListener {
            iNewUserCallBack?.getNewUserReward()
            // After a manual claim, stops the pending automatic claim.
            ScheduledThreadPoolUtil.shutdownNowNewUserTask()
            dismiss()
        }
        // Claims the reward and closes the popup without a tap after delay 3L, unless a tap closed
        // it first. Both go through KotlinThread.uiThread because this task runs on the
        // scheduler's thread.
        ScheduledThreadPoolUtil.newUserScheduleTask({
            KotlinThread.uiThread {
                if (isShow) {
                    iNewUserCallBack?.getNewUserReward()
                    dismiss()
                }
            }
        }, 3L)

    }

    override fun getImplLayoutId(): Int {
        return R.layout.login_window_new_user
    }

    interface INewUserCallBack {
        fun getNewUserReward()
    }

}
