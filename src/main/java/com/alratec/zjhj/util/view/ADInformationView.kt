/*
 * A frame layout that serves as the container for an ad: init asks JMAdSdk to load an information
 * ad for the given code id, passing this view as the host.
 */
package com.alratec.zjhj.util.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.sdk.jumeng.ad.JMAdSdk

/** The information ad inside the reward popups. */
class ADInformationView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun init(activity: Activity?, codeId: String) = JMAdSdk.loadInformationAd(activity, codeId, this)
}
