/*
 * Drives the withdrawal screen. It requests the withdrawal options, shows the golden-list tiers in
 * a three-column grid, tracks one selected tier, and renders that tier's gold threshold against
 * the user's gold count. initView must run first, because it creates the adapter that both success
 * and the selection callback use; the withdrawList response then selects the first tier. A
 * withdrawal goes to WithdrawalModel only after the WeChat-binding, gold-count and
 * remaining-attempt checks pass. The model reports spent gold back through updateGold.
 */
package com.alratec.zjhj.withdrawal.mvvm.viewmodel

import android.app.Activity
import android.text.Spannable
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentWithdrawalBinding
import com.alratec.zjhj.util.AppConfigureUtil
import com.alratec.zjhj.util.SpannableBuilder
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.XPopupViewUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.setGridRecyclerView
import com.alratec.zjhj.util.twoDecimalPlaces
import com.alratec.zjhj.withdrawal.adapter.GoldListAdapter
import com.alratec.zjhj.withdrawal.api.bean.WithdrawalListResponse
import com.alratec.zjhj.withdrawal.api.bean.WithdrawalListResponse.WithdrawalListBean
import com.alratec.zjhj.withdrawal.event.WxLoginSuccessEvent
import com.alratec.zjhj.withdrawal.mvvm.extend.IWithdrawalSuccessModel
import com.alratec.zjhj.withdrawal.mvvm.model.WithdrawalModel
import com.alratec.zjhj.withdrawal.window.WechatTipPopupView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WithdrawalViewModel : BaseViewModel<FragmentWithdrawalBinding>(),
    IWithdrawalSuccessModel {

    private val mModel = WithdrawalModel(this)
    /**
     * Nothing in this class assigns it, so it stays 0 unless it is set from outside.
     */
    var mGoldNum = 0

    private var mGoldenBean: WithdrawalListBean.GoldenListBean? = null
    private lateinit var mGoldListAdapter: GoldListAdapter
    /**
     * Index of the selected tier in the adapter's list; it is reset to 0 whenever a new non-empty
     * list arrives.
     */
    private var mOldGoldListPosition = 0

    fun initView() {
        // success writes into mGoldListAdapter, which is assigned on the next line.
        mModel.withdrawList()
        mGoldListAdapter = GoldListAdapter(mContext)
        mGoldListAdapter.setIGoldListCallBack(object : GoldListAdapter.IGoldListCallBack {
            override fun selectItem(
                item: WithdrawalListBean.GoldenListBean,
                position: Int
            ) {
                // Tapping the tier that is already selected returns early, so nothing is
                // refreshed.
                if (item.isSelect) return
                mGoldenBean = item
                item.isSelect = true
                mGoldListAdapter.notifyItemChanged(position)
                // The previous tier is deselected after the new one is selected. For example,
                // moving from tier 0 to tier 2 refreshes item 2, then item 0, and records 2.
                if (mOldGoldListPosition != -1) {
                    mGoldListAdapter.dataList[mOldGoldListPosition].isSelect = false
                    mGoldListAdapter.notifyItemChanged(mOldGoldListPosition)
                }
                mOldGoldListPosition = position
                setGoldenListInfo()
            }
        })
        setGridRecyclerView(mDataBinding.rvGold, mContext, mGoldListAdapter, 3)
    }

    /**
     * 提现成功弹窗
     */
    fun showWithdrawalSuccessPopupView() {
        // Does nothing while the list is empty, so a tap made before withdrawList answers is
        // ignored.
        if (mGoldListAdapter.dataList != null && mGoldListAdapter.dataList.isNotEmpty()) {
            val bean: WithdrawalListBean.GoldenListBean =
                mGoldListAdapter.dataList[mOldGoldListPosition]
            // 1. 先判断是否绑定微信
            if (UserInfoEntity.sWxOpenid.isNullOrEmpty()) {
                //弹出登录
                XPopupViewUtil.showCenterPopupViewDismissOutside(WechatTipPopupView(mContext))
            } else if (mGoldNum < bean.limit_golen) {
                // The checks run in order. With limit_golen 3000 and mGoldNum 2000, a bound user
                // gets this toast and the remaining-times check is never reached.
                ToastUtil.showShort("金币不足")
            } else if (bean.remain_times <= 0) {
                ToastUtil.showShort("提现次数已用完，选择其它金额吧")
            } else {
                // bean.id identifies the chosen tier for the WeChat withdrawal request. The
                // context must be an Activity.
                mModel.wxWithdrawal(mContext as Activity, bean.id)
            }
        }
    }

    /**
     * Does nothing until a tier has been selected, either by the first response or by a tap.
     */
    fun setGoldenListInfo() {
        if (mGoldenBean != null) {
            mDataBinding.tvGoldNum.text = mGoldNum.toString()
            // The cash value is gold divided by the configured proportion and passed through
            // twoDecimalPlaces. For example, 2500 gold with a proportion of 10000 gives 0.25.
            mDataBinding.tvMoneyNum.text =
                twoDecimalPlaces(mGoldNum.toDouble() / AppConfigureUtil.getGoldProportion()).toString()
            val spannable: Spannable =
                SpannableBuilder.create(mContext)
                    .append("达到", R.dimen.dimen13, R.color.color_333)
                    .append(mGoldenBean!!.limit_golen.toString(), R.dimen.dimen13, R.color.color_5c00)
                    .append("金币可提，当前有", R.dimen.dimen13, R.color.color_333)
                    .append(mGoldNum.toString(), R.dimen.dimen13, R.color.color_5c00)
                    .append("金币", R.dimen.dimen13, R.color.color_333)
                    .build()
            mDataBinding.tvGoldCondition.text = spannable
            // 进度条
            mDataBinding.tvGoldProgress.text = "${mGoldNum}/${mGoldenBean!!.limit_golen}"
            mDataBinding.progressGold.max = mGoldenBean!!.limit_golen
            mDataBinding.progressGold.progress = mGoldNum
        }
    }

    /**
     * 刷新金币数量
     */
    override fun updateGold(gold: Double) {
        // Publishes the balance after spending as mGoldNum minus gold, truncated by toInt. For
        // example, 1000 − 300.5 gives 699. mGoldNum itself is left unchanged.
        UserInfoEntity.sGoldLive.value = (mGoldNum - gold).toInt()
    }

    override fun success(json: BaseResponse) {
        super.success(json)
        // Only the withdrawList response is handled here; other response names get just the base
        // handling.
        when (json.responseName) {
            "withdrawList" -> {
                (json as WithdrawalListResponse).data?.apply {
                    golden_list?.apply {
                        if (isNotEmpty()) {
                            // A non-empty list replaces the selection: the first tier is marked
                            // selected, stored as mGoldenBean and rendered. An empty or null list
                            // leaves the previous state as it was.
                            mOldGoldListPosition = 0
                            val bean: WithdrawalListBean.GoldenListBean = get(0)
                            bean.isSelect = true
                            mGoldListAdapter.setData(this)
                            mGoldenBean = bean
                            setGoldenListInfo()
                        }
                    }
                }
            }
        }
    }

    /**
     * 微信登录成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxLoginSuccessEvent(event: WxLoginSuccessEvent) {
    }
}
