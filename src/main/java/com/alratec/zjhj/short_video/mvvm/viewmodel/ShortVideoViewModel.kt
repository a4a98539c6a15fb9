/*
 * Runs the short-video page's two rewards beside the content SDK's feed. The circle red packet
 * fills a circle every 10 s, but only while the page is shown and a video plays; after a wallet
 * claim, tvGetWallet counts 90 s down to 领取. Both are claimed through one gold popup whose button
 * plays a reward ad picked by mRewardType, then posts the claim once the ad rewards. Answers reach
 * success by request name; each claim adds to the shared gold total, reports it, and reloads both
 * rewards' info.
 */
package com.alratec.zjhj.short_video.mvvm.viewmodel

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.alratec.zjhj.MyApp
import com.alratec.zjhj.R
import com.alratec.zjhj.ad.location.RewardAd
import com.alratec.zjhj.databinding.FragmentShortVideoBinding
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.coin_pack_get
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.short_video.window.ShowGoldPopupView
import com.alratec.zjhj.util.RxTimer
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.XPopupViewUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.encryptionRequest
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.retrofit.request
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDrawParams
import com.bytedance.sdk.dp.IDPDrawListener
import com.bytedance.sdk.dp.IDPWidget
import com.lxj.xpopup.XPopup

class ShortVideoViewModel : BaseViewModel<FragmentShortVideoBinding>() {
    /**
     * Must be set before initDrawWidget, which dereferences it with !!.
     */
    var mChildFragmentManager: FragmentManager? = null
    var mDpWidget: IDPWidget? = null

    /** Circles filled while watching, up to 3; at 3 the circle red packet (转圈红包) can be opened. */
    var mTextProgress = 0

    /** What the gold popup's claim takes: 1 the wallet (钱袋), 0 the circle red packet. */
    var mRewardType = 0

    private var mPlaying = false
    private var mShown = false
    /**
     * Separate timers, so pausing the circle never stops the wallet countdown.
     */
    private val mCircleTimer = RxTimer()
    private val mWalletTimer = RxTimer()
    /**
     * Null until the info request answers; showGoldPopupView shows nothing meanwhile.
     */
    private var mWalletBean: GoldBaseResponse.ShowGoldBean? = null
    private var mCircleBean: GoldBaseResponse.ShowGoldBean? = null
    private lateinit var mShowGoldPopupView: ShowGoldPopupView

    fun initViewModel() {
        showInfo()
        mShowGoldPopupView = ShowGoldPopupView(mContext)
        mShowGoldPopupView.iShowGoldCallBack = object : ShowGoldPopupView.IShowGoldCallBack {
            override fun getReward() {
                val activity = mContext as Activity
                // Read when the button is tapped, so set it before showing: any value but 1 takes
                // the circle path with ad 104.
                if (mRewardType == 1) {
                    RewardAd.showRewardVideo101Ad(activity, RewardAd.getRewardAdCallListener("101") {
                        // Posted from the ad's reward callback only.
                        RetrofitApi.SHORT_VIDEO_API.getWalletReward(encryptionRequest()).request(this@ShortVideoViewModel, "getWalletReward")
                    })
                } else {
                    RewardAd.showRewardVideo104Ad(activity, RewardAd.getRewardAdCallListener("104") {
                        RetrofitApi.SHORT_VIDEO_API.getCircleReward(encryptionRequest()).request(this@ShortVideoViewModel, "getCircleReward")
                    })
                }
            }

            override fun getDirectReward() {
                // Taking the circle packet without the ad sends no claim but still restarts the
                // circles at 0/3; for the wallet it does nothing.
                if (mRewardType == 0) restartCircle()
            }
        }
        // Only configures the popup to ignore outside taps and back presses; showGoldPopupView
        // shows it.
        XPopup.Builder(MyApp.sMyApp)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(mShowGoldPopupView)
    }

    /** Puts the content SDK's short-video feed into the page. */
    fun initDrawWidget() {
        val widget = DPSdk.factory().createDraw(DPWidgetDrawParams.obtain().listener(object : IDPDrawListener() {
            override fun onDPVideoPlay(params: Map<String, Any>?) = setPlaying(true)

            override fun onDPVideoPause(params: Map<String, Any>?) = setPlaying(false)

            override fun onDPVideoContinue(params: Map<String, Any>?) = setPlaying(true)
        }))
        mDpWidget = widget
        mChildFragmentManager!!.beginTransaction().replace(R.id.flVideo, widget.fragment).commit()
    }

    /** The page is shown: the circle fills while the feed plays. */
    fun startShortVideoRewardTask() {
        mShown = true
        // Fills only if a video is already playing; otherwise the next play starts it.
        runCircle()
    }

    fun stopShortVideoRewardTask() {
        mShown = false
        // Filled circles stay in mTextProgress; the next runCircle starts a new 10 s count.
        mCircleTimer.cancel()
    }

    fun showGoldPopupView(typeName: String) {
        (if (typeName == "钱袋") mWalletBean else mCircleBean)?.let {
            mShowGoldPopupView.typeName = typeName
            mShowGoldPopupView.showGoldBean = it
            mShowGoldPopupView.show()
        }
    }

    private fun showInfo() {
        RetrofitApi.SHORT_VIDEO_API.showGoldInfo().request(this, "showGoldInfo")
        RetrofitApi.SHORT_VIDEO_API.showCircleInfo().request(this, "showCircleInfo")
    }

    private fun setPlaying(playing: Boolean) {
        // Repeated play or continue callbacks return here, so they do not start a second timer.
        if (playing == mPlaying) return
        mPlaying = playing
        if (playing) runCircle() else mCircleTimer.cancel()
    }

    /** One circle every 10 s of watching. */
    private fun runCircle() {
        // At 3 circles it stops until restartCircle resets the count.
        if (!mShown || !mPlaying || mTextProgress >= 3) return
        // Ten ticks of 1000 ms make one circle; only the completion lambda acts.
        mCircleTimer.intervalTotal(1000, 10, {}, {
            mTextProgress++
            mDataBinding.tvCircleProgress.text = "$mTextProgress/3"
            mDataBinding.pagReward.play()
            // Chains the next circle: after 2/3 becomes 3/3, this call returns at the guard.
            runCircle()
        })
    }

    private fun restartCircle() {
        mTextProgress = 0
        mDataBinding.tvCircleProgress.text = "0/3"
        runCircle()
    }

    override fun success(json: BaseResponse) {
        super.success(json)
        // Every response is cast to GoldBaseResponse; a null data ends handling for any name.
        val bean = (json as GoldBaseResponse).data ?: return
        when (json.responseName) {
            "showGoldInfo" -> mWalletBean = bean
            "showCircleInfo" -> mCircleBean = bean
            "getWalletReward" -> {
                reward(bean, "钱袋")
                // The next wallet comes after 90 s, counted down as mm:ss.
                mWalletTimer.intervalTotal(1000, 90, {
                    // it is read as seconds left: 75 shows 01:15.
                    mDataBinding.tvGetWallet.text = String.format("%02d:%02d", it / 60, it % 60)
                }, { mDataBinding.tvGetWallet.text = "领取" })
            }

            "getCircleReward" -> {
                reward(bean, "转圈红包")
                restartCircle()
            }
        }
    }

    private fun reward(bean: GoldBaseResponse.ShowGoldBean, name: String) {
        XPopupViewUtil.showCenterPopupView(GetRewardPopupView(bean, mContext, name))
        // An unset total counts as 0: 300 held plus 50 rewarded stores and reports 350.
        val gold = (UserInfoEntity.sGoldLive.value ?: 0) + bean.golden
        TDTracker.trackerEvent(coin_pack_get(name, gold))
        UserInfoEntity.sGoldLive.value = gold
        showInfo()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelled so no tick touches the binding after the view model is cleared.
        mCircleTimer.cancel()
        mWalletTimer.cancel()
    }
}
