/*
 * Popup that binds WeChat for withdrawals. The bind button starts WeChat authorization. It sends
 * the returned code, inside the encrypted request body, to the login API on the io scheduler, and
 * handles the answer on the main thread. Status 200 stores the openid, posts WxLoginSuccessEvent
 * and closes the popup. Any other status shows the server's message, and a failed call shows a
 * fixed network notice.
 */
package com.alratec.zjhj.withdrawal.window

import android.content.Context
import android.widget.Button
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.withdrawal.event.WxLoginSuccessEvent
import com.lxj.xpopup.core.CenterPopupView
import com.sdk.auth.WechatAuth
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Withdrawals go to WeChat: binds it (WeChat sign-in, then the server's openid for the code). */
class WechatTipPopupView(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.withdrawal_window_wechat_tip

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(R.id.btnBind).setOnClickListener {
            WechatAuth.authorize(activity) { code ->
                RetrofitApi.LOGIN_API.wxLogin(encryptionRequest().apply { put("code", code) })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Only 200 counts as success. On any other status the popup stays open, so
                        // the user can tap bind again.
                        if (it.status == 200) {
                            // The openid is stored before the event is posted, so listeners
                            // already read the new value. A missing data object leaves it null.
                            UserInfoEntity.sWxOpenid = it.data?.wx_openid
                            EveBusUtil.eventBusPost(WxLoginSuccessEvent())
                            dismiss()
                        } else {
                            ToastUtil.showShort(it.message)
                        }
                    }, { ToastUtil.showShort("网络异常，请稍后再试") })
            }
        }
    }
}
