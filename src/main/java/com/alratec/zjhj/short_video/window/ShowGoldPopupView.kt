/*
 * Shows a centered reward dialog with two exits. Accept calls getReward and cancel calls
 * getDirectReward. Each exit records a reward_window_click event tagged with typeName and then
 * dismisses. Cancel also shows an interstitial ad chosen by typeName. setGoldInfo fills the gold
 * count and the tip from showGoldBean, then uses typeName to set up the ad view and adjust the
 * title and button text. Callers set typeName and showGoldBean before show, because both onCreate
 * and show read them.
 */
package com.alratec.zjhj.short_video.window

import android.app.Activity
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.alratec.zjhj.R
import com.alratec.zjhj.ad.location.InterstitialAd
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.reward_window_click
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.util.SpannableBuilder
import com.alratec.zjhj.util.view.ADInformationView

class ShowGoldPopupView(context: Context) :  CenterPopupView(context) {
    private var tvGold: TextView? = null
    private var btnGet: Button? = null
    private var tvNeedGoldTips: TextView? = null
    private var tvTitle: TextView? = null
    private var adInformationView: ADInformationView? = null
    var iShowGoldCallBack:IShowGoldCallBack ?= null
    /**
     * Only three names are matched below. Any other value leaves the layout's title and button
     * text, skips the ad view setup and shows no interstitial on cancel.
     */
    var typeName = ""
    /**
     * When this is null, the safe calls followed by toString write the literal text "null" into
     * the views.
     */
    var showGoldBean: GoldBaseResponse.ShowGoldBean?=null
    override fun onCreate() {
        super.onCreate()
        btnGet = findViewById<Button>(R.id.btn_determine)
        val  btnCancel = findViewById<TextView>(R.id.tvCancel)
        tvGold = findViewById<TextView>(R.id.tvGold)
        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvNeedGoldTips = findViewById<TextView>(R.id.tv_content)
        adInformationView = findViewById<ADInformationView>(R.id.adInformationView)
        btnGet?.setOnClickListener {
            iShowGoldCallBack?.getReward()
            // The event label joins the type and the choice. For example, typeName "钱袋" gives
            // "钱袋-全都要".
            TDTracker.trackerEvent(reward_window_click("$typeName-全都要"))
            dismiss()
        }
        btnCancel.setOnClickListener {
            iShowGoldCallBack?.getDirectReward()
            TDTracker.trackerEvent(reward_window_click("$typeName-不要了"))
            dismiss()
            // The ad is chosen after dismissing. Each branch casts context to Activity, so this
            // popup must be built with an Activity context, otherwise the cast throws.
            when(typeName){
                "钱袋" ->{
                    InterstitialAd.showInterstitial301Ad(context as Activity)
                }
                "追剧红包" ->{
                    InterstitialAd.showInterstitial302Ad(context as Activity)
                }
                "转圈红包" ->{
                    InterstitialAd.showInterstitial304Ad(context as Activity)
                }
            }
        }
        setGoldInfo()
    }
    override fun show(): BasePopupView {
        // Refreshes the texts and the ad view on every show, using the bean and type set since the
        // last show.
        setGoldInfo()
        return super.show()
    }
    private fun setGoldInfo() {
        tvGold?.text = showGoldBean?.golden.toString()
        val stringSpannableBuilder = SpannableBuilder.create(context)
            .append("离提现", R.dimen.dimen13, R.color.color_333)
            .append(showGoldBean?.amount.toString(),
                R.dimen.dimen13,
                R.color.color_291c
            )
            .append("元，仅差", R.dimen.dimen13, R.color.color_333)
            .append(showGoldBean?.limit_golden.toString(),
                R.dimen.dimen13,
                R.color.color_291c
            )
            .append("个金币", R.dimen.dimen13, R.color.color_333)
            .build()
        tvNeedGoldTips?.text = stringSpannableBuilder
        // "转圈红包" only sets up the ad view and keeps the layout's title and button text. The other
        // two names also replace the title and the button text.
        when(typeName){
            "转圈红包" ->{
                adInformationView?.init(activity,"205")
            }
            "钱袋" ->{
                adInformationView?.init(activity,"203")
                tvTitle?.text = "获取奖励"
                btnGet?.text = "开心收下"

            }
            "追剧红包" -> {
                tvTitle?.text = "追剧奖励"
                btnGet?.text = "10倍奖励"
                adInformationView?.init(activity,"202")
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_base_reward
    }
    interface IShowGoldCallBack {
        fun getReward()
        fun getDirectReward()
    }
}
