/*
 * Builds a short-play detail player from DPSdk and wraps the server calls that the detail screen
 * makes. createDramaDetail attaches a listener to the player. The listener counts play ticks in
 * mPlayTime with a repeating scheduled task, records swipe, play and pause events through
 * TDTracker, and asks mCallback whether to block an episode or show an ad. When an episode
 * completes, the listener reports it to the server. Every network method runs on the io scheduler,
 * is observed on the main thread, passes its Disposable to mCallback.untie, and reports its result
 * to success, error or failure. shortPlayInfo and unlockShortPlay make no request and hand a newly
 * built response straight to success.
 */
package com.alratec.zjhj.short_play.mvvm.model

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPWidgetDramaDetailParams
import com.bytedance.sdk.dp.IDPDramaListener
import com.bytedance.sdk.dp.IDPWidget
import com.alratec.util.LogTool
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.play_done
import com.alratec.zjhj.escalation.bean.video_button_click
import com.alratec.zjhj.short_play.api.bean.GetShortPlayRewardRequest
import com.alratec.zjhj.short_play.api.bean.RecordShortPlayRequest
import com.alratec.zjhj.short_play.api.bean.ShortPlayInfoRequest
import com.alratec.zjhj.short_play.api.bean.ShortPlayInfoResponse
import com.alratec.zjhj.short_play.event.ShortPlayHistoryEvent
import com.alratec.zjhj.short_play.event.TaskUpdateEvent
import com.alratec.zjhj.short_play.mvvm.extend.IShortPlayDetailCallback
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.ScheduledThreadPoolUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.alratec.zjhj.util.getEncryptionStr
import com.alratec.zjhj.util.encryptionRequest

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Every result goes to mCallback, which is fixed at construction and replaceable later because it
 * is a var. Responses that reach success are told apart by their responseName.
 */
class ShortPlayDetailModel  (var mCallback: IShortPlayDetailCallback) {

    /**
     * Counts ticks of the scheduled play-time task since the last onDPVideoPlay. It is volatile so
     * that the listener reads the value most recently written by the task.
     */
    @Volatile
    private var mPlayTime = 0
    /**
     * Holds the page index from the previous onDPPageChange and starts at 0. If outside code sets
     * it to -1, the next page change records no swipe event.
     */
    var mOldPosition = 0

    /**
     * mContext must be an Activity, because the close handler casts it in order to finish the
     * page. A non-Activity context fails only when close is tapped.
     */
    fun createDramaDetail(drama: DPDrama, mContext: Context): IDPWidget {
        return DPSdk.factory().createDramaDetail(
            DPWidgetDramaDetailParams.obtain().drama(drama) //剧
                .bottomOffset(30) // 底部留白 值越大 底部控件会越往上移动
                .hideClose(false) { // 是否隐藏关闭按钮；点击关闭时结束页面
                    (mContext as Activity).finish()
                }
                .scriptTipsTopMargin(30) //左上角小贴士距离顶部距离
                .listener(object : IDPDramaListener() {
                    override fun onDPSeekTo(position: Int, time: Long) {
                        super.onDPSeekTo(position, time)
                        LogTool.logD("onDPSeekTo:")
                    }

                    override fun onDPPageChange(position: Int, params: Map<String, Any>?) {
                        super.onDPPageChange(position, params)
                        LogTool.logD("onDPPageChange:$position")
                        // Compares the new index with the previous one. For example, 2 then 3
                        // records the next-episode swipe and 3 then 2 records the previous one. An
                        // equal index also falls into the else branch.
                        if (mOldPosition != -1) {
                            if (position > mOldPosition) {
                                TDTracker.trackerEvent(video_button_click("上滑-下一集"))
                            } else {
                                TDTracker.trackerEvent(video_button_click("下滑-上一集"))
                            }
                        }
                        // The new index is stored whether or not an event was recorded, so the
                        // next page change compares against this one.
                        mOldPosition = position
                        with(params){
                            if (this != null) {
                                // Integer division halves the duration. With video_duration 60 the
                                // callback fires only when mPlayTime is 31 or more. With 61 the
                                // threshold is also past 30. A missing or non-Int video_duration
                                // makes the cast throw.
                                if(mPlayTime > (get("video_duration") as Int) / 2){
                                    mCallback.onDPPageChange()
                                }
                            }
                        }
                    }

                    // Play of a new episode resets the tick count to 0 before starting the timer,
                    // so mPlayTime measures only this episode.
                    override fun onDPVideoPlay(params: Map<String, Any>?) {
                        super.onDPVideoPlay(params)
                        LogTool.logD("onDPVideoPlay:" + params.toString())
                        mCallback.onDPVideoPlay(params)
                        TDTracker.trackerEvent(video_button_click("播放"))
                        mPlayTime = 0
                        // Starts a repeating task with zero delay and a period of 1 that
                        // increments mPlayTime. It keeps running until one of pause, completion or
                        // over shuts the executor down.
                        ScheduledThreadPoolUtil.playTimeScheduleTask( {
                            mPlayTime++
                            LogTool.logD(mPlayTime.toString())
                        },0,1)
                    }

                    override fun onDPVideoPause(params: Map<String, Any>?) {
                        super.onDPVideoPause(params)
                        // Stops counting but keeps mPlayTime, so a later onDPVideoContinue resumes
                        // from the same value instead of starting from 0.
                        ScheduledThreadPoolUtil.shutdownNowPlayTimeScheduledExecutor()
                        LogTool.logD("onDPVideoPause:" + params.toString())
                        TDTracker.trackerEvent(video_button_click("暂停"))
                    }

                    override fun onDPVideoContinue(params: Map<String, Any>?) {
                        super.onDPVideoContinue(params)
                        // Restarts the same tick task without resetting mPlayTime, so the count
                        // adds up across pause and continue.
                        ScheduledThreadPoolUtil.playTimeScheduleTask( {
                            mPlayTime++
                            LogTool.logD(mPlayTime.toString())
                        },0,1)
                        LogTool.logD("onDPVideoContinue:" + params.toString())
                        TDTracker.trackerEvent(video_button_click("播放"))
                    }

                    override fun onDPVideoCompletion(params: Map<String, Any>?) {
                        super.onDPVideoCompletion(params)
                        LogTool.logD("onDPVideoCompletion:" + params.toString())
                        // The timer is shut down before mPlayTime is read below, so the reported
                        // count stops growing at completion.
                        ScheduledThreadPoolUtil.shutdownNowPlayTimeScheduledExecutor()
                        with(params){
                            if (this != null) {
                                // These casts require drama_id to be a Long, index an Int and
                                // title a String. A missing key or a different type throws. The id
                                // is narrowed to Int for the server, so ids above Int.MAX_VALUE
                                // wrap.
                                val dramaId = get("drama_id") as Long
                                val index = get("index") as Int
                                val title = get("title") as String
                                // Reports the completion to the server; on status 200 this leads
                                // to a TaskUpdateEvent. The tracker event then sends the id,
                                // episode index, title and the final tick count.
                                shortPlayComplete(dramaId.toInt())
                                TDTracker.trackerEvent(play_done(
                                    dramaId.toString(),
                                    index,
                                    title,
                                    mPlayTime
                                ))
                            }
                        }
                    }

                    override fun onDPVideoOver(params: Map<String, Any>?) {
                        // Stops the tick task when playback is over, just as pause and completion
                        // do.
                        ScheduledThreadPoolUtil.shutdownNowPlayTimeScheduledExecutor()
                        super.onDPVideoOver(params)
                        LogTool.logD("onDPVideoOver:" + params.toString())
                    }

                    override fun onDPClose() {
                        super.onDPClose()
                        LogTool.logD("onDPClose")
                    }

                    override fun onDPRequestStart(params: Map<String, Any>?) {
                        super.onDPRequestStart(params)
                        LogTool.logD("onDPRequestStart:" + params.toString())
                    }

                    override fun onDPRequestFail(error: Int, msg: String?, params: Map<String, Any>?) {
                        super.onDPRequestFail(error, msg, params)
                        LogTool.logD("onDPRequestFail:" + params.toString())
                    }

                    override fun onDPRequestSuccess(result: List<Map<String, Any>>?) {
                        super.onDPRequestSuccess(result)
                    }

                    // A null drama is never blocked. Otherwise mCallback decides from the drama
                    // and the episode index.
                    override fun isNeedBlock(drama: DPDrama?, index: Int, params: Map<String, Any>?): Boolean {
                        with(drama){
                            if (this == null){
                                return false
                            }else {
                                return mCallback.isNeedBlock(this,index)
                            }
                        }
                    }

                    // The SDK default runs first. The callback is then consulted only when drama,
                    // params and callback are all non-null. If any is null, the method returns
                    // without forwarding, and nothing here calls the SDK callback.
                    override fun showAdIfNeeded(drama: DPDrama?, callback: IDPDramaListener.Callback?, params: Map<String, Any>?) {
                        super.showAdIfNeeded(drama, callback, params)
                        with(drama){
                            if (this == null){
                                return
                            }else {
                                with(params){
                                    if (this == null){
                                        return
                                    }else {
                                        with(callback){
                                            if (this == null){
                                                return
                                            }else {
                                                LogTool.logD("showAdIfNeeded:" + params.toString())
                                                mCallback.showAdIfNeeded(drama,params,callback)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    override fun onDramaSwitch(params: Map<String, Any>?) {
                        super.onDramaSwitch(params)
                        LogTool.logD("onDramaSwitch:" + params.toString())
                    }
                }))
    }

    /**
     * Sends the viewing record for an episode. A status 200 reply posts ShortPlayHistoryEvent on
     * the event bus instead of calling success. Any other status goes to error, and a transport
     * failure goes to failure.
     */
    fun recordShortPlay(
        play_id: Int,
        play_name: String,
        play_total_num: Int,
        play_num: Int,
        play_cover: String,
        play_schedule: Int,
    ) {
        var recordShortPlayRequest = RecordShortPlayRequest()
        recordShortPlayRequest.play_id = play_id
        recordShortPlayRequest.play_name = play_name
        recordShortPlayRequest.play_total_num = play_total_num
        recordShortPlayRequest.play_num = play_num
        recordShortPlayRequest.play_cover = play_cover
        recordShortPlayRequest.play_schedule = play_schedule
        // st is filled from getEncryptionStr each time, just before sending, so every request
        // carries its own value.
        recordShortPlayRequest.st = getEncryptionStr()
        RetrofitApi.SHORT_PLAY_API.recordShortPlay(recordShortPlayRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<BaseResponse>{
                override fun onSuccess(t: BaseResponse) {
                    if (t?.status == 200) {
                        EveBusUtil.eventBusPost(ShortPlayHistoryEvent())
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Passes the subscription's Disposable to mCallback.untie. The same step
                    // appears in every network call here.
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }

    /**
     * Makes no request. It builds a response with an empty ShortPlayInfoBean, tags it
     * "shortPlayInfo" and passes it to success at once, on the calling thread.
     */
    fun shortPlayInfo(play_id: Int) {
        val t =
            ShortPlayInfoResponse()
        t.data = ShortPlayInfoResponse.ShortPlayInfoBean()
        t.responseName = "shortPlayInfo"
        mCallback.success(t)
    }

    /**
     * Also makes no request. It hands success an empty ShowGoldBean tagged "unlockShortPlay",
     * synchronously, on the caller's thread.
     */
    fun unlockShortPlay(play_id: Int) {
        val t =
            GoldBaseResponse()
        t.data = GoldBaseResponse.ShowGoldBean()
        t.responseName = "unlockShortPlay"
        mCallback.success(t)
    }

    /**
     * Called from onDPVideoCompletion with the narrowed drama id. A status 200 reply posts
     * TaskUpdateEvent rather than calling success, and any other status goes to error.
     */
    fun shortPlayComplete(play_id: Int) {
        var recordShortPlayRequest = ShortPlayInfoRequest()
        recordShortPlayRequest.play_id = play_id
        recordShortPlayRequest.st = getEncryptionStr()
        RetrofitApi.SHORT_PLAY_API.shortPlayComplete(recordShortPlayRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<BaseResponse>{
                override fun onSuccess(t: BaseResponse) {
                    if (t?.status == 200) {
                        EveBusUtil.eventBusPost(TaskUpdateEvent())
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }

    /**
     * Fetches gold info. responseName is set before the status check, so both success and error
     * receive a response already tagged "showGoldInfo".
     */
    fun showGoldInfo() {
        RetrofitApi.SHORT_VIDEO_API.showGoldInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<GoldBaseResponse>{
                override fun onSuccess(t: GoldBaseResponse) {
                    t.responseName = "showGoldInfo"
                    if (t?.status == 200) {
                        mCallback.success(t)
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }
    /**
     * Sends the body built by encryptionRequest to the wallet reward endpoint. The reply is tagged
     * "getWalletReward" and routed by status 200 to success, or otherwise to error.
     */
    fun getWalletReward() {
        RetrofitApi.SHORT_VIDEO_API.getWalletReward(encryptionRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<GoldBaseResponse>{
                override fun onSuccess(t: GoldBaseResponse) {
                    t.responseName = "getWalletReward"
                    if (t?.status == 200) {
                        mCallback.success(t)
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }
    /**
     * Uses LOGIN_API instead of SHORT_VIDEO_API, with the same encryptionRequest body. The reply
     * is tagged "getBoxReward" before the status check.
     */
    fun getBoxReward(){
        RetrofitApi.LOGIN_API.getBoxReward(encryptionRequest())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<GoldBaseResponse>{
                override fun onSuccess(t: GoldBaseResponse) {
                    t.responseName = "getBoxReward"
                    if (t?.status == 200) {
                        mCallback.success(t)
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }

    /**
     * is_double is sent as given alongside a fresh st value. The reply is tagged
     * "getShortPlayHbReward" so the receiver can tell it from the other gold responses.
     */
    fun getShortPlayHbReward(is_double: Boolean) {
        var request = GetShortPlayRewardRequest()
        request.st = getEncryptionStr()
        request.is_double = is_double
        RetrofitApi.LOGIN_API.getShortPlayHbReward(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<GoldBaseResponse>{
                override fun onSuccess(t: GoldBaseResponse) {
                    t.responseName = "getShortPlayHbReward"
                    if (t?.status == 200) {
                        mCallback.success(t)
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }
    /**
     * Takes no request body. The reply is tagged "showShortPlayHb" and, like the other gold calls,
     * reaches success only on status 200.
     */
    fun showShortPlayHb(){
        RetrofitApi.LOGIN_API.showShortPlayHb()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :SingleObserver<GoldBaseResponse>{
                override fun onSuccess(t: GoldBaseResponse) {
                    t.responseName = "showShortPlayHb"
                    if (t?.status == 200) {
                        mCallback.success(t)
                    } else {
                        mCallback.error(t)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    mCallback.untie(d)
                }

                override fun onError(e: Throwable) {
                    mCallback.failure(e)
                }
            })
    }
}
