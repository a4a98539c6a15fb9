/*
 * Backs a settings screen bound to FragmentBaibaoSettinglBinding. It opens the user agreement or
 * privacy page in an external viewer, forwards account cancellation and about-us actions to
 * WithdrawalSettingModel, and drives a logout popup. initViewModel must run before showLoginout,
 * because initViewModel builds the popup once and wraps it in an XPopup configuration. The popup's
 * confirmation is relayed to the callBack field. When the model reports logOff, the bound views
 * are reset to a logged-out state and the stored username, user id and login flag are cleared.
 */
package com.alratec.zjhj.withdrawal.mvvm.viewmodel

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.sdk.jumeng.notification.ben.ProtocolType
import com.alratec.util.SharedPreferencesTool
import com.alratec.zjhj.MyApp
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentBaibaoSettinglBinding
import com.alratec.zjhj.login.window.LoginoutPopupView
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.getScreenHeight
import com.alratec.zjhj.util.getScreenWidth
import com.alratec.zjhj.util.setVisible
import com.alratec.zjhj.withdrawal.mvvm.extend.IWithdrawalSettingModel
import com.alratec.zjhj.withdrawal.mvvm.model.WithdrawalSettingModel
import com.alratec.zjhj.withdrawal.ui.BaibaoSettingFragment
import org.json.JSONObject

class BaibaoSettingViewModel : BaseViewModel<FragmentBaibaoSettinglBinding>(),
    IWithdrawalSettingModel {
    var mModel = WithdrawalSettingModel(this)
    private var loginoutPopupview: LoginoutPopupView? = null
    private var mAgreementUrl = ""
    private var mPrivacyUrl = ""
    var callBack: LoginoutCallBack? = null
    fun initViewModel() {
        if (loginoutPopupview == null) {
            loginoutPopupview = LoginoutPopupView(mContext)
            // The popup's callback only relays to this view model's callBack at the moment it
            // fires, so a callBack set after initViewModel still receives it. If callBack is null,
            // the confirmation is dropped.
            loginoutPopupview!!.callBack = object : LoginoutPopupView.LoginoutCallBack {
                override fun callback() {
                    if (callBack != null) {
                        callBack!!.callback()
                    }
                }
            }
            // Sized to the full screen, with outside-touch and back-press dismissal disabled, so
            // the popup closes only through its own controls. It is only configured here;
            // showLoginout shows it.
            XPopup.Builder(MyApp.sMyApp).maxWidth(getScreenWidth()).maxHeight(getScreenHeight())
                .popupWidth(getScreenWidth()).popupHeight(getScreenHeight())
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(loginoutPopupview)
        }
    }

    /**
     * 跳转至用户协议
     */
    fun startAgreementUrl() {
        openAgreement(ProtocolType.USER_AGREEMENT.key);
    }

    /**
     * 跳转至隐私政策
     */
    fun startPrivacyUrl() {
        openAgreement(ProtocolType.PRIVACY_AGREEMENT.key);
    }

    /**
     * 跳转至h5
     */
    fun openAgreement(type: Int) {
        var intent = Intent();
        intent.action = "android.intent.action.VIEW";
        var content_url: Uri;
        // Only the privacy key selects the privacy page; every other type value, including the
        // user-agreement key, falls through to the agreement page.
        if (type == ProtocolType.PRIVACY_AGREEMENT.key) {
            content_url =
                Uri.parse("https://h5.agreement.example/protocol-config/app/privacy.html");
        } else {
            content_url =
                Uri.parse("https://h5.agreement.example/protocol-config/app/agreement.html");
        }
        intent.data = content_url;
        // mContext must be set, or the non-null assertion throws before the VIEW intent is
        // started.
        mContext!!.startActivity(intent);
    }

    fun cancelAccount() {
        // The cast requires mContext to be an Activity; any other context throws
        // ClassCastException.
        mModel.cancelAccount(mContext as Activity)
    }

    fun aboutUs() {
        mModel.aboutUs(mContext as Activity)
    }

    fun showLoginout() {
        // Does nothing until initViewModel has created the popup.
        if (loginoutPopupview != null) {
            loginoutPopupview!!.show()
        }
    }

    /**
     * Clears both the visible profile fields and the persisted login keys. It also relabels the
     * logout button with the login text, so the same button serves to sign in again.
     */
    override fun logOff() {
        mDataBinding?.settingUsername?.setText("")
        mDataBinding?.settingUserid?.setText("")
        mDataBinding?.logOut?.setText("登录")
        mDataBinding?.settingImg?.setImageResource(R.mipmap.app_logo);
        SharedPreferencesTool.putSp(BaibaoSettingFragment.USERNAME, "")
        SharedPreferencesTool.putSp(BaibaoSettingFragment.USER_ID, "")
        SharedPreferencesTool.putSp(BaibaoSettingFragment.ISLOGIN, false)
        mDataBinding?.logOut?.setVisible(1)
    }

    override fun setUrl(jsonObject: JSONObject) {
        // getString throws JSONException when a key is absent. If only the privacy key is missing,
        // the agreement URL is already stored when the exception is thrown.
        mAgreementUrl = jsonObject.getString("user_agreement_url")
        mPrivacyUrl = jsonObject.getString("privacy_policy_url")
    }

    override fun success(json: BaseResponse) {
        super.success(json)
    }

    interface LoginoutCallBack {
        fun callback()
    }
}
