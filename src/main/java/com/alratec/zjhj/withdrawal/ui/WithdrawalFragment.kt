/*
 * Withdrawal tab. It inflates its binding and attaches WithdrawalViewModel. It keeps the view
 * model's gold count in step with the shared gold LiveData and rebuilds the amount list on each
 * change. The view model is registered on the event bus only while the view exists. The settings
 * row opens WithdrawSettingActivity, and the withdraw button asks the view model for its popup.
 */
package com.alratec.zjhj.withdrawal.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentWithdrawalBinding
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.base.BaseMvvmFragment
import com.alratec.zjhj.withdrawal.mvvm.viewmodel.WithdrawalViewModel

/** 提现: the amounts, the gold against the chosen one, 立即提现, the settings and the account below. */
class WithdrawalFragment : BaseMvvmFragment<FragmentWithdrawalBinding, WithdrawalViewModel>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before the view model is attached and its root is returned.
        setDataBinding(R.layout.fragment_withdrawal, inflater, container)
        initDataBindingViewModel(WithdrawalViewModel::class.java)
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.initView()
        EveBusUtil.eventBusRegister(mViewModel)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. LiveData also
        // delivers the current value when the view starts, so the list is built with the gold
        // already held.
        UserInfoEntity.sGoldLive.observe(viewLifecycleOwner) {
            mViewModel.mGoldNum = it
            mViewModel.setGoldenListInfo()
        }
        mDataBinding.tvSetting.setOnClickListener(this)
        mDataBinding.tvWithdrawal.setOnClickListener(this)
    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.tvSetting -> startActivity(Intent(requireContext(), WithdrawSettingActivity::class.java))
            R.id.tvWithdrawal -> mViewModel.showWithdrawalSuccessPopupView()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so the bus subscription follows the view's
        // lifetime rather than the fragment's.
        EveBusUtil.eventBusUnRegister(mViewModel)
    }
}
