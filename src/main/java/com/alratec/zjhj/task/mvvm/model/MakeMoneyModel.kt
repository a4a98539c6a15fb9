package com.alratec.zjhj.task.mvvm.model

import android.app.Activity
import com.alratec.util.ToastUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.base.IBaseModel
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.retrofit.request
import com.sdk.auth.AlipayAuth

/** The task page's calls; each answer reaches the view model tagged with the method's name. */
class MakeMoneyModel(private val mCallback: IBaseModel) {

    fun taskList() = RetrofitApi.TASK_API.taskList().request(mCallback, "taskList")

    fun alipayTaskList() = RetrofitApi.TASK_API.alipayTaskList().request(mCallback, "alipayTaskList")

    fun getTask(id: Int) =
        RetrofitApi.TASK_API.getTask(encryptionRequest().apply { put("id", id) }).request(mCallback, "getTask")

    /** Today's sign-in withdrawal. */
    fun getAlipayTask() = RetrofitApi.TASK_API.getAlipayTask(encryptionRequest()).request(mCallback, "getAlipayTask")

    /** Signs in with Alipay, keeps the openid the server gives for it, then withdraws. */
    fun alipayAuth(activity: Activity, withdrawId: Int, today: Int) {
        AlipayAuth.authorize(activity) { code ->
            RetrofitApi.TASK_API.alipayLogin(encryptionRequest().apply { put("code", code) })
                .request(mCallback, "alipayAuth") {
                    UserInfoEntity.sAlipayOpenid = it.data?.alipay_openid
                    alipayWithdrawal(activity, withdrawId, today)
                }
        }
    }

    /** Withdraws the day's sign-in amount to Alipay and shows the server's answer. */
    fun alipayWithdrawal(activity: Activity, withdrawId: Int, today: Int) =
        RetrofitApi.TASK_API.alipayWithdrawal(encryptionRequest().apply {
            put("withdraw_id", withdrawId)
            put("today", today)
        }).request(mCallback, "alipayWithdrawal") { ToastUtil.showShort(it.message) }
}
