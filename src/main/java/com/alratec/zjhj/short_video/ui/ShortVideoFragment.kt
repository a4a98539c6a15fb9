/*
 * Runs the short-video page. onCreateView inflates the binding and attaches the view model.
 * onViewCreated gives the view model the child fragment manager before its init calls, loads a
 * one-shot PAG animation and wires three click targets. It also mirrors the shared gold LiveData
 * into a text view. Clicks arrive in clickView, which either posts a page-switch event or opens a
 * gold popup after setting the reward type. onPause and onResume stop and start the reward task
 * and forward the lifecycle to the embedded widget's fragment, so the task runs only while the
 * page is resumed.
 */
package com.alratec.zjhj.short_video.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alratec.util.NotificationStatusBar
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentShortVideoBinding
import com.alratec.zjhj.login.event.PageSwitchEvent
import com.alratec.zjhj.short_video.mvvm.viewmodel.ShortVideoViewModel
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.base.BaseMvvmFragment
import org.libpag.PAGFile

class ShortVideoFragment : BaseMvvmFragment<FragmentShortVideoBinding, ShortVideoViewModel>() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is created first because mDataBinding is read by the next two steps and
        // returned as the root view.
        setDataBinding(R.layout.fragment_short_video, inflater, container)
        initDataBindingViewModel(ShortVideoViewModel::class.java)
        return mDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is assigned before initViewModel and initDrawWidget, so the manager is already set
        // when they run.
        mViewModel.mChildFragmentManager = childFragmentManager
        mViewModel.initViewModel()
        mViewModel.initDrawWidget()
        val  composition = PAGFile.Load(activity?.assets, "move_hongbao.pag")
        mDataBinding!!.pagReward.apply {
            setComposition(composition)
            // A repeat count of 1 makes the animation play once each time it is started.
            repeatCount = 1
        }
        mDataBinding!!.linCircleReward.setOnClickListener(this)
        mDataBinding!!.clWallet.setOnClickListener(this)
        mDataBinding!!.clGold.setOnClickListener(this)
        // Observed while this view lives; every change rewrites the gold count text.
        UserInfoEntity.sGoldLive.observe(viewLifecycleOwner){
            mDataBinding!!.tvGoldNum.text = it.toString()
        }
    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.clGold -> {
                EveBusUtil.eventBusPost(PageSwitchEvent(3))
            }
            R.id.clWallet -> {
                // The wallet reward opens only while the label shows exactly "领取". Any other label
                // text makes the click do nothing.
                if (mDataBinding!!.tvGetWallet.text == "领取"){
                    // The reward type is set before the popup opens, so the popup flow sees 1 for
                    // the wallet and 0 for the circle reward.
                    mViewModel.mRewardType = 1
                    mViewModel.showGoldPopupView("钱袋")
                }
            }
            R.id.linCircleReward -> {
                // The circle reward opens only when mTextProgress is exactly 3. Every other
                // progress value ignores the click.
                if (mViewModel.mTextProgress == 3){
                    mViewModel.mRewardType = 0
                    mViewModel.showGoldPopupView("转圈红包")
                }
            }
        }
    }
    override fun onPause() {
        super.onPause()
        // Safe calls skip this forwarding when the widget or its fragment has not been created.
        mViewModel.mDpWidget?.fragment?.onPause()
        mViewModel.stopShortVideoRewardTask()
    }
    override fun onResume() {
        super.onResume()
        // The status bar offset is applied on every resume, before the reward task restarts.
        NotificationStatusBar.setStatusBarHeight(mDataBinding!!.clGold)
        mViewModel.mDpWidget?.fragment?.onResume()
        mViewModel.startShortVideoRewardTask()
    }
}
