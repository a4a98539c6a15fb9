/*
 * Shows the settings screen with a username and user id read from shared preferences. When no
 * login flag is stored, it makes up a random pair instead, stores both and sets the flag. Clicks
 * on the five rows go to the view model by view id, and the view model's logout callback closes
 * the hosting activity.
 */
package com.alratec.zjhj.withdrawal.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alratec.util.NameUtil
import com.alratec.util.SharedPreferencesTool
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentBaibaoSettinglBinding
import com.alratec.zjhj.util.base.BaseMvvmFragment
import com.alratec.zjhj.withdrawal.mvvm.viewmodel.BaibaoSettingViewModel

class BaibaoSettingFragment : BaseMvvmFragment<FragmentBaibaoSettinglBinding, BaibaoSettingViewModel>() {

    companion object {
        var USERNAME: String = "USERNAME"
        var USER_ID: String = "USER_ID"
        var ISLOGIN: String = "ISLOGIN"
    }

    /**
     * The binding must be set before the view model is tied to it, because the returned root comes
     * from that binding; a null binding returns a null view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setDataBinding(R.layout.fragment_baibao_settingl, inflater, container)
        initDataBindingViewModel(BaibaoSettingViewModel::class.java)
        return getMDataBinding()?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMViewModel()?.initViewModel()
        // The click listeners are attached only further down, so this callback is in place before
        // any click can reach showLoginout.
        getMViewModel()?.callBack = object : BaibaoSettingViewModel.LoginoutCallBack {
            override fun callback() {
                activity?.finish()
            }
        }
        // A missing flag reads as false and leads to randomNameAndID, so the first visit always
        // ends with a stored identity and the flag set.
        var isLogin = SharedPreferencesTool.getSp(ISLOGIN, false)
        if (isLogin) {
            var username = SharedPreferencesTool.getSp(USERNAME, "")
            var userId = SharedPreferencesTool.getSp(USER_ID, "")
            getMDataBinding()?.settingUsername?.text = username
            getMDataBinding()?.settingUserid?.text = userId
            getMDataBinding()?.settingImg?.setImageResource(R.mipmap.image_head)
            getMDataBinding()?.logOut?.text = "退出"
        } else {
            randomNameAndID()
        }

        // The fragment itself is the listener for all five rows; clickView below matches them by
        // id.
        getMDataBinding()?.settingDeleteUser?.setOnClickListener(this)
        getMDataBinding()?.settingContract?.setOnClickListener(this)
        getMDataBinding()?.settingPrivacy?.setOnClickListener(this)
        getMDataBinding()?.settingAboutUs?.setOnClickListener(this)
        getMDataBinding()?.logOut?.setOnClickListener(this)
    }

    // 未登录时生成随机昵称和ID并保存为已登录
    fun randomNameAndID() {
        var username = NameUtil.getNickName()
        var userId = NameUtil.getStringRandom()
        getMDataBinding()?.settingUsername?.text = username
        getMDataBinding()?.settingUserid?.text = userId
        getMDataBinding()?.settingImg?.setImageResource(R.mipmap.image_head)
        SharedPreferencesTool.putSp(USERNAME, username)
        SharedPreferencesTool.putSp(USER_ID, userId)
        // After these writes, later visits take the stored branch of onViewCreated instead of
        // drawing a new pair.
        SharedPreferencesTool.putSp(ISLOGIN, true)
        getMDataBinding()?.logOut?.text = "退出"
    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.setting_delete_user -> {
                // The !! here throws if the view model is null, unlike the safe calls in
                // onViewCreated.
                getMViewModel()!!.cancelAccount()
            }

            R.id.setting_about_us -> {
                getMViewModel()!!.aboutUs()
            }

            R.id.setting_contract -> {
                getMViewModel()!!.startAgreementUrl()
            }

            R.id.setting_privacy -> {
                getMViewModel()!!.startPrivacyUrl()
            }

            R.id.log_out -> {
                // The flag is read again at click time: when set, the view model handles logout;
                // otherwise a fresh identity is made and stored, and the button is relabelled.
                var isLogin = SharedPreferencesTool.getSp(ISLOGIN, false)
                if (isLogin) {
                    getMViewModel()?.showLoginout()
                } else {
                    randomNameAndID()
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
    }
}
