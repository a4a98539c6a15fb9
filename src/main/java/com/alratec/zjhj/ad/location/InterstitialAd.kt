package com.alratec.zjhj.ad.location

import android.app.Activity
import com.sdk.jumeng.ad.JMAdSdk

/** Interstitials shown when a reward is declined: 301 wallet, 302 drama red packet, 304 circle red packet. */
object InterstitialAd {
    fun showInterstitial301Ad(activity: Activity) = JMAdSdk.showInterstitialAd(activity, "301", null)
    fun showInterstitial302Ad(activity: Activity) = JMAdSdk.showInterstitialAd(activity, "302", null)
    fun showInterstitial304Ad(activity: Activity) = JMAdSdk.showInterstitialAd(activity, "304", null)
}
