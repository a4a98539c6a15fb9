/*
 * Centered XPopup confirmation dialog: cancel only dismisses it, while confirm calls
 * LoginoutCallBack.callback, if one is set, and then dismisses.
 */
package com.alratec.zjhj.login.window

import android.content.Context
import android.widget.Button
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R

class LoginoutPopupView(context: Context) : CenterPopupView(context) {
    var callBack: LoginoutCallBack? =null
    override fun onCreate() {
        super.onCreate()
        val btnCancle = findViewById<Button>(R.id.cancle_account_cancle)
        btnCancle.setOnClickListener {
            dismiss()
        }
        val btnConfirm = findViewById<Button>(R.id.cancle_account_confirm)
        btnConfirm.setOnClickListener {
            // The callback runs before dismiss, so it is called while the popup is still showing.
            // A null callBack turns confirm into a plain close.
            callBack?.callback()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_baibao_logout
    }

    interface LoginoutCallBack {
        //用callback做回调
        fun callback()
    }
}
