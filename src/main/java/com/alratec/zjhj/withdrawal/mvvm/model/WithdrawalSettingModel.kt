/*
 * Runs the settings page's server calls and local actions, reporting each result through the
 * IWithdrawalSettingModel callback passed in. getSetUrls hands the server's data map to setUrl as
 * a JSONObject, with a null map becoming an empty object. cancelAccount clears the locally held
 * gold and openids before it calls logOff. aboutUs makes no call and only reads the installed
 * package.
 */
package com.alratec.zjhj.withdrawal.mvvm.model

import android.app.Activity
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.retrofit.request
import com.alratec.zjhj.withdrawal.mvvm.extend.IWithdrawalSettingModel
import org.json.JSONObject

class WithdrawalSettingModel(private val mCallback: IWithdrawalSettingModel) {

    fun getSetUrls() = RetrofitApi.WITHDRAWAL_API.getSetUrls()
        .request(mCallback, "getSetUrls") { mCallback.setUrl(JSONObject(it.data ?: emptyMap<String, String>())) }

    /** Deletes the account on the server, then forgets the user here. */
    fun cancelAccount(activity: Activity) =
        RetrofitApi.WITHDRAWAL_API.cancelAccount(encryptionRequest()).request(mCallback, "cancelAccount") {
            // Setting the LiveData value notifies every gold observer, such as
            // WithdrawalFragment's, so the balance shown drops to 0.
            UserInfoEntity.sGoldLive.value = 0
            UserInfoEntity.sWxOpenid = null
            UserInfoEntity.sAlipayOpenid = null
            ToastUtil.showShort(it.message)
            mCallback.logOff()
        }

    /** Shows the app's name and version. */
    fun aboutUs(activity: Activity) {
        val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        ToastUtil.showShort("${activity.getString(R.string.app_name)} v$version")
    }
}
