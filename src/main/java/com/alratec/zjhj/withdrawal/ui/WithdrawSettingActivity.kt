/*
 * Settings screen. It binds its layout to WithdrawalSettingViewModel and initialises the view
 * model. It then routes taps on four rows to the matching view-model calls. The activity is the
 * listener for every row, and its clickView override receives the taps.
 */
package com.alratec.zjhj.withdrawal.ui

import android.os.Bundle
import android.view.View
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.WithdrawActivityWithdrawSettingBinding
import com.alratec.zjhj.util.base.BaseMvvmActivity
import com.alratec.zjhj.withdrawal.mvvm.viewmodel.WithdrawalSettingViewModel

/** 设置: the agreement and privacy pages, account cancellation, about us. */
class WithdrawSettingActivity : BaseMvvmActivity<WithdrawActivityWithdrawSettingBinding, WithdrawalSettingViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call provides mViewModel and mDataBinding, so it must run before either is used
        // below.
        initDataBindingViewModel(WithdrawalSettingViewModel::class.java, R.layout.withdraw_activity_withdraw_setting)
        mViewModel.initViewModel()
        mDataBinding.tvAgreement.setOnClickListener(this)
        mDataBinding.tvPrivacy.setOnClickListener(this)
        mDataBinding.tvCancelAccount.setOnClickListener(this)
        mDataBinding.tvAboutUs.setOnClickListener(this)
    }

    override fun clickView(v: View) {
        // Taps on views with other ids do nothing.
        when (v.id) {
            R.id.tvAgreement -> mViewModel.startAgreementUrl()
            R.id.tvPrivacy -> mViewModel.startPrivacyUrl()
            R.id.tvCancelAccount -> mViewModel.cancelAccount()
            R.id.tvAboutUs -> mViewModel.aboutUs()
        }
    }
}
