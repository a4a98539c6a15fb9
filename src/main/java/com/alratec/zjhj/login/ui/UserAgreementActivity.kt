/*
 * Subclass of NotificationView that answers its hooks with mode 0, channel "other" and
 * MainActivity's class name as the next screen, and logs the channel when created.
 */
package com.alratec.zjhj.login.ui

import android.os.Bundle
import com.sdk.jumeng.JMConstant
import com.sdk.jumeng.notification.NotificationView
import com.alratec.util.LogTool

class UserAgreementActivity : NotificationView() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogTool.logE("UserAgreementActivity", "app_channel==other")
    }

    override fun getNextActivity(): String {
        JMConstant.getInstance().setInitBaiBao() //初始化白包
        return MainActivity::class.java.name
    }

    override fun getMode(): Int {
        return 0
    }

    override fun getChannel(): String {
        return "other"
    }

}
