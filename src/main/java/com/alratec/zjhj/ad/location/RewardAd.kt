/*
 * Starts the ad SDK's rewarded videos at fixed placement ids and builds listeners that run a given
 * action when a reward is granted. In the shown callers, each placement is paired with a listener
 * built for the same id.
 */
package com.alratec.zjhj.ad.location

import android.app.Activity
import com.sdk.jumeng.ad.JMAdSdk

/** Reward videos by placement: 101 wallet, 102 box, 104 drama red packet, 106 gold video, 108 ad task. */
object RewardAd {
    fun getRewardAdCallListener(codeId: String, onReward: () -> Unit) = object : JMAdSdk.RewardAdListener {
        override fun onAdShow() {}

        // Only the reward callback runs the action; show and close do nothing, so an ad closed
        // early triggers nothing.
        override fun onReward() = onReward()

        override fun onAdClose() {}
    }

    fun showRewardVideo101Ad(activity: Activity, listener: JMAdSdk.RewardAdListener) = JMAdSdk.showRewardAd(activity, "101", listener)
    fun showRewardVideo102Ad(activity: Activity, listener: JMAdSdk.RewardAdListener) = JMAdSdk.showRewardAd(activity, "102", listener)
    fun showRewardVideo104Ad(activity: Activity, listener: JMAdSdk.RewardAdListener) = JMAdSdk.showRewardAd(activity, "104", listener)
    fun showRewardVideo106Ad(activity: Activity, listener: JMAdSdk.RewardAdListener) = JMAdSdk.showRewardAd(activity, "106", listener)
    fun showRewardVideo108Ad(activity: Activity, listener: JMAdSdk.RewardAdListener) = JMAdSdk.showRewardAd(activity, "108", listener)
}
