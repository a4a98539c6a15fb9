/*
 * Backs the withdrawal settings screen. initViewModel asks WithdrawalSettingModel for the
 * agreement and privacy URLs, the model hands them back through setUrl, and the start methods open
 * them in CommonWebActivity. Until setUrl has stored a non-empty URL, the matching start method
 * does nothing.
 */
package com.alratec.zjhj.withdrawal.mvvm.viewmodel

import android.app.Activity
import com.alratec.zjhj.databinding.WithdrawActivityWithdrawSettingBinding
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.withdrawal.mvvm.extend.IWithdrawalSettingModel
import com.alratec.zjhj.withdrawal.mvvm.model.WithdrawalSettingModel
import com.alratec.zjhj.withdrawal.ui.CommonWebActivity
import org.json.JSONObject

class WithdrawalSettingViewModel : BaseViewModel<WithdrawActivityWithdrawSettingBinding>(),
    IWithdrawalSettingModel {
    var mModel = WithdrawalSettingModel(this)

    private var mAgreementUrl = ""
    private var mPrivacyUrl = ""

    fun initViewModel() {
        mModel.getSetUrls()
    }

    /**
     * 跳转至用户协议
     */
    fun startAgreementUrl() {
        // Both fields start empty, so a tap made before the URL request has answered is ignored.
        if (mAgreementUrl.isNotEmpty()) {
            CommonWebActivity.start(mContext, mAgreementUrl)
        }
    }

    /**
     * 跳转至隐私政策
     */
    fun startPrivacyUrl() {
        if (mPrivacyUrl.isNotEmpty()) {
            CommonWebActivity.start(mContext, mPrivacyUrl)
        }
    }

    fun cancelAccount() {
        mModel.cancelAccount(mContext as Activity)
    }

    fun aboutUs() {
        mModel.aboutUs(mContext as Activity)
    }

    override fun logOff() {

    }

    override fun setUrl(jsonObject: JSONObject) {
        // A missing privacy key throws JSONException after the agreement URL has already been
        // stored.
        mAgreementUrl = jsonObject.getString("user_agreement_url")
        mPrivacyUrl = jsonObject.getString("privacy_policy_url")
    }

    override fun success(json: BaseResponse) {
        super.success(json)
    }
}
