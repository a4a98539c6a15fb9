/*
 * Drives the short-drama detail screen: it asks ShortPlayDetailModel for drama, wallet and
 * red-packet data, and each reply comes back through success or error, which branch on
 * responseName to update state, show reward popups, track events and add gold to
 * UserInfoEntity.sGoldLive. The player widget reports back through the IShortPlayDetailCallback
 * methods: onDPVideoPlay keeps the current episode, onDPPageChange pauses and offers the red
 * packet, and showAdIfNeeded sends an unlock request whose success raises mInitUnlockIndex by two.
 * initView must run before the countdown methods, since it creates the wallet animation view and
 * both reward popups, and it registers on EventBus, which onCleared undoes along with cancelling
 * both timers. The episode picker is built from mDrama.total and mInitUnlockIndex into 30-episode
 * groups once the shortPlayInfo reply arrives.
 */
package com.alratec.zjhj.short_play.mvvm.viewmodel

import android.app.Activity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.alratec.util.LogTool
import com.alratec.util.ToastUtil
import com.alratec.zjhj.MyApp
import com.alratec.zjhj.R
import com.alratec.zjhj.ad.location.RewardAd
import com.alratec.zjhj.databinding.ActivityShortPlayDetailBinding
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.coin_pack_get
import com.alratec.zjhj.escalation.bean.play_start
import com.alratec.zjhj.escalation.bean.unlock_done
import com.alratec.zjhj.login.window.BoxInfoPopupView
import com.alratec.zjhj.login.window.GetBoxRewardPopupView
import com.alratec.zjhj.short_play.api.bean.ShortPlayInfoResponse
import com.alratec.zjhj.short_play.bean.EpisodesBean
import com.alratec.zjhj.short_play.event.PlayPositionEvent
import com.alratec.zjhj.short_play.event.ShortPlayEpisodesSwitchEvent
import com.alratec.zjhj.short_play.event.UnlockEvent
import com.alratec.zjhj.short_play.mvvm.extend.IShortPlayDetailCallback
import com.alratec.zjhj.short_play.mvvm.model.ShortPlayDetailModel
import com.alratec.zjhj.short_play.window.EpisodesBottomPopup
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.short_video.window.ShowGoldPopupView
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.KotlinThread
import com.alratec.zjhj.util.RxTimer
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.XPopupViewUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.getScreenHeight
import com.alratec.zjhj.util.getScreenWidth
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGView

class ShortPlayDetailViewModel : BaseViewModel<ActivityShortPlayDetailBinding>(), IShortPlayDetailCallback {

    /**
     * Drama shown on this screen; the shortPlayInfo reply does nothing until it is set, and
     * showAdIfNeeded replaces it with the drama the player asks about.
     */
    var mDrama: DPDrama? = null
    val mModel = ShortPlayDetailModel(this)

    //初始化解锁集数索引
    var mInitUnlockIndex = 3
    //已解锁集数索引
    var mHasUnlockIndexMap = mutableMapOf<Long, MutableList<Int>>()
    //短剧解锁进度
    var mUnlockIndexMap = mutableMapOf<Long, Int>()

    /**
     * One less than the group size: picker groups hold mEpisodesScope + 1 = 30 episodes, and group
     * number scope starts at episode 30 * scope + 1.
     */
    var mEpisodesScope = 29  //选集范围
    /**
     * Last map from onDPVideoPlay; recordShortPlay does nothing until the first play callback,
     * then reads drama_id as Long and title, total, index and cover_image with hard casts.
     */
    private var mPlayMap: MutableMap<String, Any>? = null
    /**
     * Callback from the latest showAdIfNeeded; the unlock branch of success calls
     * onDramaRewardArrived on it.
     */
    var iDPDramaListener: IDPDramaListener.Callback? = null

    /**
     * 短剧主页面
     */
    private var mShortPlayBean: GoldBaseResponse.ShowGoldBean? = null           //追剧红包信息
    /**
     * Created once in initView and added to clPag; startShortVideoWallet dereferences it with !!,
     * so it must not run before initView.
     */
    private var mWalletPagView: PAGView? = null                //悬浮钱包动画
    //短剧详情
    private var mDpWidget: IDPWidget? = null
    //解锁集数集合
    private var mEpisodesMap: HashMap<Int, MutableList<EpisodesBean>> = hashMapOf<Int, MutableList<EpisodesBean>>()
    //选集范围集合
    private var mEpisodesScopeList: MutableList<String> = mutableListOf<String>()


    /**
     * Counts the 90-tick wallet cooldown; cancelled in onCleared along with mBoxRxTimer.
     */
    private var mWalletTimer = RxTimer()                       //钱包倒计时控制器
    /**
     * Counts the 45-tick box cooldown, started from the box reward popup's callback.
     */
    private var mBoxRxTimer = RxTimer()                        //开箱倒计时控制器

    /**
     * Filled by the showGoldInfo reply; showGoldPopupView does nothing while it is null.
     */
    private var mShowGoldBean: GoldBaseResponse.ShowGoldBean? = null            //钱袋信息
    /**
     * One popup serves both wallet and red packet; typeName, set right before show(), picks the ad
     * and the reward request inside its callbacks.
     */
    private var mShowGoldPopupView: ShowGoldPopupView? = null  //弹框获取奖励
    private var mBoxInfoPopupView: BoxInfoPopupView? = null    //开宝箱弹框


    /**
     * 集数
     */
    private var mEpisodesBottomPopup: EpisodesBottomPopup? = null //选集弹框

    //当前播放位置
    private var mPlayPosition = 0
    //解锁视频播放位置
    private var mUnlockPosition = 0

    /**
     * Shows the shared popup as the red packet only after the showShortPlayHb reply has stored
     * mShortPlayBean; called on every page change.
     */
    private fun showShortPlayPopupView() {
        mShortPlayBean?.let { bean ->
            mShowGoldPopupView?.typeName = "追剧红包"
            mShowGoldPopupView?.showGoldBean = bean
            mShowGoldPopupView?.show()
        }
    }

    /**
     * 金币页面弹框
     *
     */
    fun showGoldPopupView() {
        mShowGoldBean?.let { bean ->
            mShowGoldPopupView?.typeName = "钱袋"
            mShowGoldPopupView?.showGoldBean = bean
            mShowGoldPopupView?.show()
        }

    }


    /**
     * 开箱弹框
     */
    fun showBoxInfoPopupView() {
        // startBoxTask's end callback writes this exact text; while the countdown runs the label
        // holds mm:ss, so the toast shows instead.
        if (mDataBinding.tvGetBox.text == "开宝箱得金币") {
            mBoxInfoPopupView?.show()
        }else {
            ToastUtil.showShort("休息一会儿再领吧")
        }
    }

    /**
     * 悬浮窗倒计时
     * 开启倒计时任务:获取下次红包(悬浮窗倒计时显示)
     */
    fun startShortVideoWallet() {
        // repeatCount 1 plays the animation once while the countdown runs; the end callback sets
        // 0, which in PAGView loops it without end.
        mWalletPagView!!.repeatCount = 1
        mWalletPagView!!.play()
        // The tick lambda formats each value into tvGetWallet; the end lambda puts the label back
        // to "领取" so the wallet reads as claimable again.
        mWalletTimer.intervalTotal(
            1000,
            90,
            { updateCountdownTimeStr(it) }, {
                mDataBinding.tvGetWallet.setText("领取")
                mWalletPagView?.let {
                    it.repeatCount = 0
                    it.play()
                }
            })
    }

    /**
     * 更新悬浮窗钱袋倒计时 mm:ss
     *
     */
    private fun updateCountdownTimeStr(time: Long) {
        //60秒及以上时分钟位显示01
        if (time >= 60) {
            // Values from 60 take this branch: 90 shows "01:30" and 60 shows "01:00". The wallet
            // timer starts at 90, so the minute part never goes past 01.
            val minute = 1
            val second = time - minute * 60
            if (second < 10) {
                mDataBinding.tvGetWallet.setText("0$minute:0$second")
            } else {
                mDataBinding.tvGetWallet.setText("0$minute:$second")
            }

        } else {
            // Below 60 the minute part is 00 and single digits get a leading zero: 7 shows
            // "00:07", 42 shows "00:42".
            if (time < 10) {
                mDataBinding.tvGetWallet.setText("00:0$time")
            } else {
                mDataBinding.tvGetWallet.setText("00:$time")
            }
        }
    }

    /**
     * 开启倒计时任务
     */
    private fun startBoxTask() {

        mDataBinding.pagReward.repeatCount = 1
        mDataBinding.pagReward.play()

        // At the end the label returns to "开宝箱得金币", which lets showBoxInfoPopupView open the box
        // popup again, and the box animation loops once more.
        mBoxRxTimer.intervalTotal(
            1000,
            45,
            { updateBoxCountdownTimeStr(it) }, {
                mDataBinding.tvGetBox.setText("开宝箱得金币")

                mDataBinding.pagReward.repeatCount = 0
                mDataBinding.pagReward.play()
            })
    }

    /**
     * 更新开箱倒计时 mm:ss
     *
     */
    private fun updateBoxCountdownTimeStr(time: Long) {
        //超过60秒时分钟位显示01
        if (time > 60) {
            // Only values above 60 reach this branch, e.g. 75 shows "01:15"; 60 itself takes the
            // else branch.
            val minute = 1
            val second = time - minute * 60
            if (second < 10) {
                mDataBinding.tvGetBox.setText("0$minute:0$second")
            } else {
                mDataBinding.tvGetBox.setText("0$minute:$second")
            }

        } else {
            // 45 shows "00:45" and 5 shows "00:05".
            if (time < 10) {
                mDataBinding.tvGetBox.setText("00:0$time")
            } else {
                mDataBinding.tvGetBox.setText("00:$time")
            }
        }
    }


    /**
     * Sends both info requests, loops the box and wallet animations and builds the wallet view and
     * each popup only once, so repeat calls add no second wallet view or popup.
     */
    fun initView() {
        //获取追剧红包信息
        mModel.showShortPlayHb()
        //获取钱袋信息
        mModel.showGoldInfo()
        // Pairs with the unregister in onCleared; onShortPlayEpisodesSwitchEvent only receives
        // events while registered.
        EveBusUtil.eventBusRegister(this)


        val boxFile = PAGFile.Load(mContext.assets, "box.pag")
        mDataBinding.pagReward.setComposition(boxFile) //绑定
        mDataBinding.pagReward.repeatCount = 0 //设置动画重复次数
        mDataBinding.pagReward.play() //开始动画


        if (mWalletPagView == null) {
            val file = PAGFile.Load(mContext.assets, "move_qiandai.pag")
            mWalletPagView = PAGView(mContext)
            mWalletPagView!!.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            mDataBinding.clPag.addView(mWalletPagView)
            mWalletPagView!!.composition = file //绑定动画
        }


        // The wallet starts as claimable; in this file startShortVideoWallet only runs after a
        // wallet reward reply.
        mDataBinding.tvGetWallet.setText("领取");
        //播放次数
        mWalletPagView?.let {
            it.repeatCount = 0
            it.play()
        }

        // The XPopup builder result is not kept: asCustom binds its full-screen, no-dismiss
        // settings to the instance held in mShowGoldPopupView, which later show() calls use.
        if (mShowGoldPopupView == null) {
            mShowGoldPopupView = ShowGoldPopupView(mContext).apply {
                iShowGoldCallBack = object : ShowGoldPopupView.IShowGoldCallBack {
                    override fun getReward() {
                        // "钱袋" plays reward ad 101 and then asks for the wallet reward; any other
                        // typeName plays ad 104 and asks for the red packet, passing true.
                        // mContext is cast to Activity here, so it must be one.
                        if (typeName == "钱袋") {
                            RewardAd.showRewardVideo101Ad(
                                this@ShortPlayDetailViewModel.mContext as Activity,
                                RewardAd.getRewardAdCallListener(
                                    "101"
                                ) {
                                    //看完激励视频领取钱袋奖励
                                    mModel.getWalletReward()
                                }
                            )
                        } else {
                            RewardAd.showRewardVideo104Ad(
                                this@ShortPlayDetailViewModel.mContext as Activity,
                                RewardAd.getRewardAdCallListener(
                                    "104"
                                ) {
                                    //看完激励视频领取追剧红包
                                    mModel.getShortPlayHbReward(true)
                                }
                            )
                        }

                    }

                    // Only the red packet can be taken without an ad; that request passes false,
                    // and for "钱袋" this does nothing.
                    override fun getDirectReward() {

                        //追剧红包 直接领取
                        if (typeName != "钱袋") {
                            mModel.getShortPlayHbReward(false)
                        }
                    }

                }
            }
            //弹出后不会响应返回事件
            XPopup.Builder(MyApp.sMyApp)
                .maxWidth(getScreenWidth())
                .maxHeight(getScreenHeight())
                .popupWidth(getScreenWidth())
                .popupHeight(getScreenHeight())
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)  //弹出后不会响应返回事件
                .asCustom(mShowGoldPopupView)
        }


        // Its only action plays reward ad 102 and then asks for the box reward, whose reply starts
        // the 45-tick box countdown.
        if (mBoxInfoPopupView == null) {
            mBoxInfoPopupView = BoxInfoPopupView(mContext).apply {
                iBoxInfoCallBack = object : BoxInfoPopupView.IBoxInfoCallBack {
                    override fun getReward() {
                        RewardAd.showRewardVideo102Ad(
                            this@ShortPlayDetailViewModel.mContext as Activity,
                            RewardAd.getRewardAdCallListener(
                                "102"
                            ) {
                                //看完激励视频领取宝箱奖励
                                mModel.getBoxReward()
                            }
                        )
                    }
                }
            }
            //弹出后不会响应返回事件
            XPopup.Builder(MyApp.sMyApp)
                .maxWidth(getScreenWidth())
                .maxHeight(getScreenHeight())
                .popupWidth(getScreenWidth())
                .popupHeight(getScreenHeight())
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .autoOpenSoftInput(false)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)  //弹出后不会响应返回事件
                .asCustom(mBoxInfoPopupView)
        }
    }

    /**
     * 解锁构建选集集合
     */
    private fun createEpisodesScope() {
        // Both collections are cleared first, so each call rebuilds them; mEpisodesMap keys run 0,
        // 1, 2 in the same order as the labels in mEpisodesScopeList.
        mEpisodesScopeList.clear()
        mEpisodesMap.clear()

        mDrama?.let {
            LogTool.logD(mEpisodesScopeList.size.toString())

            // Working counter. With 65 episodes: scope 0 builds 1-30 and leaves 36, scope 1 builds
            // 31-60 and leaves 7, then 7 - 2 - 30 < 0 ends the loop.
            var dramaTotal = it.total

            // 已构造的组下标
            var scope = 0

            // 构造完整的组范围（每组 mEpisodesScope + 1 集）
            // dramaTotal drops by one less than a group each time, so dramaTotal - scope is left.
            while (dramaTotal - scope - mEpisodesScope - 1 >= 0) {
                val list = mutableListOf<EpisodesBean>()

                // 当前组的起始集数
                val currentIndex = mEpisodesScope * scope + scope + 1

                // 初始构造
                for (index in 0..mEpisodesScope) {
                    val bean = EpisodesBean()
                    // Group 1 starts at 29 * 1 + 1 + 1 = 31, so its beans get indexes 31 to 60.
                    bean.index = index + currentIndex
                    bean.cover = it.coverImage
                    bean.total = it.total
                    bean.title = it.title
                    list.add(bean)
                }

                if (scope == 0) {
                    //创建当前组范围 1-30集
                    mEpisodesScopeList.add("1-${mEpisodesScope + 1}")

                    // With mInitUnlockIndex at most 29, only the first mInitUnlockIndex episodes
                    // are unlocked, e.g. 3 unlocks episodes 1-3; a larger value unlocks the whole
                    // first group.
                    if (mEpisodesScope - mInitUnlockIndex >= 0) {
                        //直接初始化解锁集数
                        for (i in 0 until mInitUnlockIndex) {
                            list[i].unLock = true
                        }
                    } else {
                        //解锁集数超出本组 整组解锁
                        for (index in 0..mEpisodesScope) {
                            list[index].unLock = true
                        }
                    }

                } else {
                    // Unlock count for this group is mInitUnlockIndex - 30 * scope. With
                    // mInitUnlockIndex 35 and scope 1 the guard gives 60 - 36 >= 0 and episodes
                    // 31-35 are unlocked; a count of zero or less unlocks nothing here.
                    if ((mEpisodesScope + 1) * (scope + 1) - mInitUnlockIndex - 1 >= 0) {
                        //解锁集数需要减去左边区间
                        for (i in 0 until mInitUnlockIndex - mEpisodesScope * scope - scope) {
                            try {
                                list[i].unLock = true
                            } catch (e: IndexOutOfBoundsException) {
                                break
                            }
                        }
                    } else {
                        //解锁集数超出本组 整组解锁
                        for (index in 0..mEpisodesScope) {
                            list[index].unLock = true
                        }
                    }

                    // For scope 1 this gives "31-60"; the first group's label is added in the
                    // scope 0 branch.
                    mEpisodesScopeList.add("$currentIndex-${mEpisodesScope * (scope + 1) + scope + 1}")
                }

                mEpisodesMap.put(scope, list)

                scope++
                dramaTotal -= mEpisodesScope
            }

            // 剩余不足一组的起始集数
            val currentIndex = mEpisodesScope * scope + scope + 1
            // With 65 episodes the loop ends at scope 2 with dramaTotal 7, giving start 61 and
            // tempNum 4, so beans 61-65 are built; with exactly 60 tempNum is -1 and no partial
            // group is added.
            val tempNum = dramaTotal - scope - 1

            LogTool.logD("$mEpisodesScope -- $dramaTotal", "createEpisodesScope")

            // 判断是否需要构造剩余部分
            if (tempNum >= 0) {
                val list = mutableListOf<EpisodesBean>()
                // 进行零碎数据的构造
                for (index in 0..tempNum) {
                    val bean = EpisodesBean()
                    bean.index = index + currentIndex
                    bean.cover = it.coverImage
                    bean.total = it.total
                    bean.title = it.title
                    list.add(bean)
                }

                //设置解锁集数
                if ((mEpisodesScope + 1) * (scope + 1) - mInitUnlockIndex - 1 >= 0) {
                    // With 65 episodes and mInitUnlockIndex 63 the count is 63 - 60 = 3, unlocking
                    // 61-63; at 70 the count is 10 but only five beans exist, so index 5 throws
                    // and the loop stops with all five unlocked.
                    for (i in 0 until mInitUnlockIndex - mEpisodesScope * scope - scope) {
                        //数据越界 直接 break
                        try {
                            list[i].unLock = true
                        } catch (e: IndexOutOfBoundsException) {
                            break
                        }
                    }
                }
                mEpisodesMap[scope] = list
                // The last label ends at the drama total, e.g. "61-65".
                mEpisodesScopeList.add("$currentIndex-${it.total}")
            }
        }
    }


    /**
     * 显示选集弹框
     */
    fun showEpisodesBottomPopup() {
        // Empty until createEpisodesScope has run from the shortPlayInfo reply, so nothing shows
        // before that.
        if (!mEpisodesMap.isNullOrEmpty()) {
            // Built once and kept after dismiss (isDestroyOnDismiss false); it receives the map,
            // the labels and mDrama.total, the last read with !!.
            if (mEpisodesBottomPopup == null) {
                mEpisodesBottomPopup = XPopup.Builder(mContext)
                    .hasShadowBg(false) // 去掉半透明背景
                    .isDestroyOnDismiss(false)
                    .isViewMode(true)
                    .asCustom(
                        EpisodesBottomPopup(
                            mContext,
                            mEpisodesMap,
                            mEpisodesScopeList,
                            mDrama!!.total
                        )
                    ) as EpisodesBottomPopup
            }
            mEpisodesBottomPopup?.show()


            // mPlayPosition is read after the 300 ms pause on an IO thread, so the event carries
            // its value at that moment, not at the tap.
            KotlinThread.ioThread {
                //延时300ms后通知当前播放位置
                Thread.sleep(300)

                EveBusUtil.eventBusPost(
                    PlayPositionEvent(mPlayPosition)
                )
            }
        }
    }

    /**
     * 解锁当前短剧
     */
    private fun showUnlockPopupView() {
        // Shows no popup: once mDrama is set it sends the unlock request at once.
        mDrama?.let {
            unlockShortPlay()
        }
    }


    /**
     * 创建短剧组件
     */
    private fun createDramaDetail(drama: DPDrama) {

        // The model builds the widget; a null result leaves flVideo untouched. Otherwise mContext
        // must be a FragmentActivity, whose fragment manager puts the widget's fragment in
        // flVideo.
        mDpWidget = mModel.createDramaDetail(drama, mContext)

        if (null != mDpWidget) {
            (mContext as FragmentActivity).supportFragmentManager.beginTransaction()
                .replace(R.id.flVideo, mDpWidget!!.getFragment())
                .commit()
        }
    }




    /**
     * 初始化短剧信息接口
     */
    fun shortPlayInfo(play_id: Int) {
        // The reply is handled in the shortPlayInfo branch of success, which needs mDrama already
        // set.
        mModel.shortPlayInfo(play_id)
    }

    /**
     * 播放记录接口
     */
    fun recordShortPlay() {
        // drama_id is narrowed from Long to Int for the request, and the last argument is always
        // 0.
        mPlayMap?.let { map ->
            mModel.recordShortPlay(
                (map["drama_id"] as Long).toInt(),
                map["title"] as String,
                map["total"] as Int,
                map["index"] as Int,
                map["cover_image"] as String,
                0,
            )
        }
    }

    /**
     * 解锁接口
     */
    fun unlockShortPlay() {
        mDrama?.let {
            // The id is narrowed to Int; the reply lands in success or error under
            // "unlockShortPlay".
            mModel.unlockShortPlay(it.id.toInt())
        }
    }


    /**
     * Each branch casts json to the response class its name goes with, so a name paired with
     * another class throws ClassCastException. Gold-giving branches track current gold plus
     * bean.golden and then write that total to sGoldLive.
     */
    override fun success(json: BaseResponse) {
        super.success(json)
        when (json.responseName) {
            "showGoldInfo" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    mShowGoldBean = bean
                }
            }

            "showShortPlayHb" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    mShortPlayBean = bean
                }
            }

            "unlockShortPlay" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    var curCion = (UserInfoEntity.sGoldLive.value ?: 0) + bean.golden

                    //记录剧id与解锁下标
                    mDpWidget?.let { widget ->
                        mDrama?.let {
                            // Runs only when both mDpWidget and mDrama are set. Each successful
                            // unlock opens two more episodes: from 3 the count becomes 5, and the
                            // UnlockEvent below carries 5.
                            mInitUnlockIndex += 2
                            //初始化剧id与解锁下标
                            var indexList = mHasUnlockIndexMap[it.id]
                            // The list for this drama is created on its first unlock; entries are
                            // appended without a duplicate check.
                            if (indexList == null) {
                                indexList = mutableListOf()
                            }
                            // The widget's current index and the one after it are recorded, two
                            // per unlock.
                            indexList.add(widget.getCurrentDramaIndex())
                            indexList.add(widget.getCurrentDramaIndex() + 1)
                            mHasUnlockIndexMap[it.id] = indexList

                            // Tells the player the unlock finished, through the callback kept by
                            // showAdIfNeeded.
                            iDPDramaListener?.onDramaRewardArrived()

                            EveBusUtil.eventBusPost(
                                UnlockEvent(mInitUnlockIndex)
                            )
                            // Status 0 marks success, the error path sends 1; the tracked gold is
                            // current gold plus bean.golden, and this branch does not write
                            // sGoldLive.
                            TDTracker.trackerEvent(
                                unlock_done(
                                    it.id.toString(),
                                    curCion,
                                    it.title,
                                    0
                                )
                            )
                        }
                    }
                }
            }

            "getBoxReward" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    val popupView = GetBoxRewardPopupView(bean, mContext, "开宝箱奖励")
                    // Confirming the box reward popup starts the 45-tick box countdown.
                    popupView.iGetBoxRewardCallBack =
                        object : GetBoxRewardPopupView.IGetBoxRewardCallBack {
                            override fun getBoxReward() {
                                startBoxTask()
                            }
                        }
                    XPopupViewUtil.showCenterPopupView(popupView)

                    var curCion = UserInfoEntity.sGoldLive.value ?: 0
                    // With 100 gold held and golden 20, 120 is tracked and then written to
                    // sGoldLive.
                    var calCion = curCion + bean.golden
                    TDTracker.trackerEvent(
                        coin_pack_get(
                            "开宝箱",
                            calCion
                        )
                    )
                    UserInfoEntity.sGoldLive.value = calCion
                }
            }

            "getShortPlayHbReward" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    val popupView = GetRewardPopupView(bean, mContext, "追剧奖励")
                    popupView.iGetRewardCallBack =
                        object : GetRewardPopupView.IGetRewardCallBack {
                            // Confirming reloads the red-packet info and resumes the widget
                            // fragment that onDPPageChange paused.
                            override fun getReward() {
                                //获取追剧红包信息
                                mModel.showShortPlayHb()

                                mDpWidget?.getFragment()?.onResume()

                            }
                        }
                    XPopupViewUtil.showCenterPopupView(popupView)

                    var curCion = UserInfoEntity.sGoldLive.value ?: 0
                    var calCion = curCion + bean.golden
                    TDTracker.trackerEvent(
                        coin_pack_get(
                            "追剧奖励",
                            calCion
                        )
                    )
                    UserInfoEntity.sGoldLive.value = calCion
                }
            }
            "getWalletReward" -> {
                (json as GoldBaseResponse).data?.let { bean ->
                    val popupView = GetRewardPopupView(bean, mContext, "钱袋")
                    popupView.iGetRewardCallBack =
                        object : GetRewardPopupView.IGetRewardCallBack {
                            // Confirming reloads the wallet info.
                            override fun getReward() {
                                mModel.showGoldInfo()
                            }
                        }
                    XPopupViewUtil.showCenterPopupView(popupView)

                    // The wallet countdown starts as soon as the reply arrives, before the popup
                    // is confirmed.
                    startShortVideoWallet()
                    var curCion = UserInfoEntity.sGoldLive.value ?: 0
                    var calCion = curCion + bean.golden
                    TDTracker.trackerEvent(
                        coin_pack_get(
                            "钱袋",
                            calCion
                        )
                    )
                    UserInfoEntity.sGoldLive.value = calCion
                }
            }

            "shortPlayInfo" -> {
                (json as ShortPlayInfoResponse).data?.let { bean ->
                    KotlinThread.uiThread {

                        // Runs on the UI thread because it replaces the video fragment; does
                        // nothing if mDrama was never set.
                        mDrama?.let {
                            //初始化解锁位置
                            if (bean.unlock_num != 0) {
                                // A zero unlock_num keeps the current count, 3 by default.
                                mInitUnlockIndex = bean.unlock_num
                            }

                            //记录剧集已解锁的集数
                            mUnlockIndexMap[it.id] = mInitUnlockIndex
                            //当前播放集数
                            it.current = bean.play_num

                            // Order matters: current and mInitUnlockIndex are set above before the
                            // widget and the picker are built from them.
                            createDramaDetail(it)
                            createEpisodesScope()

                            // Seeds the picker's play position until onDPVideoPlay reports one.
                            mPlayPosition = bean.play_num

                            TDTracker.trackerEvent(
                                play_start(
                                    it.id.toString(),
                                    it.total,
                                    it.title
                                )
                            )
                        }
                    }
                }
            }


        }
    }

    /**
     * Only a failed unlock is tracked, with status 1 and the gold left unchanged; other failures
     * go only to the base class.
     */
    override fun error(json: BaseResponse) {
        super.error(json)
        when (json.responseName) {
            "unlockShortPlay" -> {
                mDrama?.let {
                    var curCion = UserInfoEntity.sGoldLive.value ?: 0
                    TDTracker.trackerEvent(
                        unlock_done(
                            it.id.toString(),
                            curCion,
                            it.title,
                            1
                        )
                    )
                }
            }
        }
    }

    /**
     * Undoes initView's EventBus registration and cancels both countdown timers.
     */
    override fun onCleared() {
        super.onCleared()
        EveBusUtil.eventBusUnRegister(this)
        mWalletTimer.cancel()
        mBoxRxTimer.cancel()
    }

    /**
     * Keeps the player's map for recordShortPlay and shows the episode as 第N集; index must be an
     * Int or the cast throws.
     */
    override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
        map?.let {
            mPlayPosition = it["index"] as Int

            var curIndex = it["index"] as Int

            mDataBinding.tvShortPlayWhichEpisode.setText(
                "第${curIndex}集"
            )

            mPlayMap = it
        }
    }

    /**
     * Pauses the widget fragment before the red-packet popup shows; confirming a red-packet reward
     * resumes it.
     */
    override fun onDPPageChange() {
        //暂停当前播放
        mDpWidget.let {
            it?.getFragment()?.onPause()
        }

        //追剧红包弹框
        showShortPlayPopupView()
    }

    /**
     * Answers false for every drama and index, whatever the two maps hold.
     */
    override fun isNeedBlock(drama: DPDrama, index: Int): Boolean {
        // 当前剧解锁进度
        var unLockTotal = mUnlockIndexMap[drama.id]
        // 当前剧已解锁的集数
        var indexList = mHasUnlockIndexMap[drama.id]
        if (indexList == null) {
            indexList = mutableListOf()
        }

        return false

    }

    override fun showAdIfNeeded(
        drama: DPDrama,
        map: MutableMap<String, Any>,
        callback: IDPDramaListener.Callback
    ) {
        // Records the requested episode as current and on mUnlockPosition, keeps the player's
        // callback (the unlock answer calls it), then sends the unlock request straight away.
        drama.current = map["index"] as Int
        mUnlockPosition = drama.current

        // Later unlock handling in success uses this drama's id and title.
        mDrama = drama
        iDPDramaListener = callback
        showUnlockPopupView()
    }

    /**
     * 切集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShortPlayEpisodesSwitchEvent(event: ShortPlayEpisodesSwitchEvent) {
        // mOldPosition -1 clears the model's saved position before the widget moves.
        val index = event.index
        //清空播放位置
        mModel.mOldPosition = -1
        // Setting index + 1 and then index means the second call never repeats the one before it,
        // even for the episode already playing.
        mDpWidget?.setCurrentDramaIndex(index + 1)
        mDpWidget?.setCurrentDramaIndex(index)

        // Closes the picker once the switch is sent to the widget.
        mEpisodesBottomPopup?.dismiss()
    }

}
