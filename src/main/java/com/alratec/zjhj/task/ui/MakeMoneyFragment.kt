/*
 * Shows the user's gold balance with its cash value and wires the earning page's withdrawal and
 * reward-video buttons. onCreateView sets up the binding and MakeMoneyViewModel, and onViewCreated
 * then observes UserInfoEntity.sGoldLive to refresh the balance text and the video progress bar.
 * Clicks go through clickView: one opens the daily withdrawal popup through the view model, and
 * the others post PageSwitchEvent(3) or play reward ad 106. onResume pads the task list for the
 * status bar once.
 */
package com.alratec.zjhj.task.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alratec.util.NotificationStatusBar
import com.alratec.zjhj.R
import com.alratec.zjhj.ad.location.RewardAd
import com.alratec.zjhj.databinding.FragmentMakeMoneyBinding
import com.alratec.zjhj.login.event.PageSwitchEvent
import com.alratec.zjhj.task.mvvm.viewmodel.MakeMoneyViewModel
import com.alratec.zjhj.util.AppConfigureUtil
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.base.BaseMvvmFragment
import com.alratec.zjhj.util.twoDecimalPlaces
import org.greenrobot.eventbus.EventBus

class MakeMoneyFragment : BaseMvvmFragment<FragmentMakeMoneyBinding, MakeMoneyViewModel>() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // mDataBinding and mViewModel must both be ready here, because onViewCreated reads them
        // right away.
        setDataBinding(R.layout.fragment_make_money, inflater, container)
        initDataBindingViewModel(MakeMoneyViewModel::class.java)
        return mDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewModel.initView()


        // The lifecycle owner is the fragment's view. Example: 12345 gold with goldProportion
        // 10000 shows "≈1.23元".
        UserInfoEntity.sGoldLive.observe(viewLifecycleOwner) {
            mDataBinding.tvGoldNum.text = it.toString()
            mDataBinding.tvCash.text =
                "≈" + (it.toDouble() / AppConfigureUtil.goldProportion).twoDecimalPlaces() + "元"
            // Each balance change also recomputes the video progress bar, which the video button
            // checks.
            mViewModel.setGoldVideoProgress()
        }
        mDataBinding.tvWithdrawalNow.setOnClickListener(this)
        mDataBinding.tvWithdrawal.setOnClickListener(this)
        mDataBinding.butTaskVideo.setOnClickListener(this)
    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.tvWithdrawalNow -> {
                mViewModel.showEveryDayPopupView()
            }
            R.id.tvWithdrawal -> {
                EveBusUtil.eventBusPost(PageSwitchEvent(3))
            }
            R.id.but_task_video -> {
                // A full bar (for example progress 5 of max 5) skips the ad and switches to page
                // 3, as the withdrawal button does.
                if (mDataBinding.goldVideoProgress.progress >= mDataBinding.goldVideoProgress.max) {
                    EventBus.getDefault().post(PageSwitchEvent(3))
                } else {
                    RewardAd.showRewardVideo106Ad(requireActivity(),
                        RewardAd.getRewardAdCallListener("106") {
                            mViewModel.getTask()
                        })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs on every return to the fragment, so the flag keeps the status bar padding
        // from being applied more than once.
        if (!isStatusBarHeight()) {
            NotificationStatusBar.setStatusBarHeight(mDataBinding.rvTask)
            setStatusBarHeight(true)
        }
    }
}
