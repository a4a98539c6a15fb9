/*
 * Runs the main screen: it fills the tab bar, loads the user, and offers the new-user and
 * treasure-box gold rewards. Each request is sent with a name through request(this, name), and
 * success picks its branch by that name, so the two must match. Rewards add to the shared
 * sGoldLive total, and box rewards also report the new total to TDTracker. EventBus messages
 * switch pages and open the box flow while the view model is registered.
 */
package com.alratec.zjhj.login.mvvm.viewmodel

import android.app.Activity
import com.alratec.zjhj.ad.location.RewardAd
import com.alratec.zjhj.databinding.ActivityMainBinding
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.coin_pack_get
import com.alratec.zjhj.login.api.bean.UserInfoResponse
import com.alratec.zjhj.login.event.PageSwitchEvent
import com.alratec.zjhj.login.window.BoxInfoPopupView
import com.alratec.zjhj.login.window.GetBoxRewardPopupView
import com.alratec.zjhj.login.window.NewUserPopupView
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.task.event.BoxTaskEvent
import com.alratec.zjhj.util.AppConfigureUtil
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.XPopupViewUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.retrofit.request
import com.flyco.tablayout.listener.CustomTabEntity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainViewModel : BaseViewModel<ActivityMainBinding>() {

    /** Sets the four tabs and loads the user from the server. */
    fun initViewModel() {
        // Paired with the unregister in onCleared; without it neither @Subscribe method below is
        // called.
        EveBusUtil.eventBusRegister(this)
        // Icons return 0; only titles are given, in MyPagerAdapter's page order.
        mDataBinding.mTabLayout.setTabData(arrayListOf<CustomTabEntity>().apply {
            listOf("首页", "短视频", "任务", "提现").forEach { title ->
                add(object : CustomTabEntity {
                    override fun getTabTitle() = title
                    override fun getTabSelectedIcon() = 0
                    override fun getTabUnselectedIcon() = 0
                })
            }
        })
        // Answered in success under userInfo.
        RetrofitApi.LOGIN_API.userInfo().request(this, "userInfo")
    }

    /** 开宝箱: reward ad 102, then the server's box reward. */
    fun showBoxInfoPopupView() {
        val popupView = BoxInfoPopupView(mContext)
        popupView.iBoxInfoCallBack = object : BoxInfoPopupView.IBoxInfoCallBack {
            override fun getReward() {
                // The box request goes out only from the ad's reward callback.
                RewardAd.showRewardVideo102Ad(mContext as Activity, RewardAd.getRewardAdCallListener("102") {
                    // this@MainViewModel, since plain this here is the popup callback object.
                    RetrofitApi.LOGIN_API.getBoxReward(encryptionRequest()).request(this@MainViewModel, "getBoxReward")
                })
            }
        }
        XPopupViewUtil.showCenterPopupView(popupView)
    }

    private fun showNewUserPopupView() {
        val popupView = NewUserPopupView(mContext)
        popupView.iNewUserCallBack = object : NewUserPopupView.INewUserCallBack {
            override fun getNewUserReward() {
                RetrofitApi.LOGIN_API.getNewUserReward(encryptionRequest()).request(this@MainViewModel, "getNewUserReward")
            }
        }
        XPopupViewUtil.showCenterPopupView(popupView)
    }

    override fun success(json: BaseResponse) {
        // The base handling runs before any branch; a null data skips the branch.
        super.success(json)
        when (json.responseName) {
            "userInfo" -> (json as UserInfoResponse).data?.let {
                // Zero or negative ratios leave the configured one unchanged.
                if (it.gold_proportion > 0) AppConfigureUtil.goldProportion = it.gold_proportion
                UserInfoEntity.sWxOpenid = it.wx_openid
                UserInfoEntity.sAlipayOpenid = it.alipay_openid
                UserInfoEntity.sGoldLive.value = it.golden
                // The reward is claimed from the popup and arrives as getNewUserReward.
                if (it.new_user) showNewUserPopupView()
            }

            "getNewUserReward" -> (json as GoldBaseResponse).data?.let {
                // An unset total counts as 0: holding 500 and receiving 100 gives 600.
                UserInfoEntity.sGoldLive.value = (UserInfoEntity.sGoldLive.value ?: 0) + it.golden
            }

            "getBoxReward" -> (json as GoldBaseResponse).data?.let { bean ->
                XPopupViewUtil.showCenterPopupView(GetBoxRewardPopupView(bean, mContext, "开宝箱奖励"))
                // The tracked value is the new total: 500 held plus 120 from the box reports and
                // stores 620.
                val gold = (UserInfoEntity.sGoldLive.value ?: 0) + bean.golden
                TDTracker.trackerEvent(coin_pack_get("开宝箱", gold))
                UserInfoEntity.sGoldLive.value = gold
            }
        }
    }

    /**
     * Main thread, since it changes the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPageSwitchEvent(event: PageSwitchEvent) {
        // false jumps without the scroll animation; index is a page position, 0 to 3.
        mDataBinding.mainViewPager.setCurrentItem(event.index, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoxTaskEvent(event: BoxTaskEvent) {
        // Opens the box flow, ad first.
        showBoxInfoPopupView()
    }

    override fun onCleared() {
        super.onCleared()
        // Drops the bus's reference so events stop reaching a cleared view model.
        EveBusUtil.eventBusUnRegister(this)
    }
}
