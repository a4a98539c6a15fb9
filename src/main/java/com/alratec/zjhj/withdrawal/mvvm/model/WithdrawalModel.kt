/*
 * Both calls report to the callback given at construction. withdrawList's answer reaches its
 * success tagged withdrawList. wxWithdrawal's answer never reaches success, because its lambda
 * replaces that path.
 */
package com.alratec.zjhj.withdrawal.mvvm.model

import android.app.Activity
import com.alratec.util.ToastUtil
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.retrofit.request
import com.alratec.zjhj.withdrawal.mvvm.extend.IWithdrawalSuccessModel

class WithdrawalModel(private val mCallback: IWithdrawalSuccessModel) {

    fun withdrawList() = RetrofitApi.WITHDRAWAL_API.withdrawList().request(mCallback, "withdrawList")

    /** Withdraws the amount id to WeChat; the gold it spent comes off and the amounts reload. */
    fun wxWithdrawal(activity: Activity, id: Int) =
        RetrofitApi.WITHDRAWAL_API.wxWithdrawal(encryptionRequest().apply { put("id", id) })
            .request(mCallback, "wxWithdrawal") {
                // A missing data or golden reports 0.0 spent.
                mCallback.updateGold(it.data?.golden?.toDouble() ?: 0.0)
                ToastUtil.showShort("提现成功，${it.data?.amount}元将到账微信")
                // The reloaded list arrives later, through the callback's success.
                withdrawList()
            }
}
