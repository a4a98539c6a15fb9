/*
 * Looks up each layout's views by id, all at once when a binding is built from the inflated root,
 * and exposes them as read-only properties. Each property is a non-null typed view, so the root
 * must contain every id with a matching view type; a missing id or another view type fails
 * construction instead of first use.
 */
package com.alratec.zjhj.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alratec.zjhj.R
import com.flyco.tablayout.CommonTabLayout
import org.libpag.PAGView

// Hand-written view bindings, one per layout, named as data binding names them.

class ActivityMainBinding(val root: View) {
    /**
     * MyPagerAdapter's four pages; MainViewModel switches them on PageSwitchEvent with
     * setCurrentItem(index, false).
     */
    val mainViewPager: ViewPager2 = root.findViewById(R.id.main_view_pager)
    /**
     * MainViewModel gives it four title-only tabs in page order.
     */
    val mTabLayout: CommonTabLayout = root.findViewById(R.id.mTabLayout)
    /**
     * R.id.pagReward is also looked up in two other bindings; each search stays within its own
     * root, so the same id in several layouts does not clash.
     */
    val pagReward: PAGView = root.findViewById(R.id.pagReward)
    val clBox: ConstraintLayout = root.findViewById(R.id.clBox)
}

/**
 * Used by ShortPlayDetailActivity: clBox, clWallet and tvShortPlayWhichEpisode are its click
 * targets, and a wallet click is acted on only while tvGetWallet reads 领取.
 */
class ActivityShortPlayDetailBinding(val root: View) {
    val tvGetBox: TextView = root.findViewById(R.id.tvGetBox)
    val tvGetWallet: TextView = root.findViewById(R.id.tvGetWallet)
    val pagReward: PAGView = root.findViewById(R.id.pagReward)
    val clPag: ConstraintLayout = root.findViewById(R.id.clPag)
    val tvShortPlayWhichEpisode: TextView = root.findViewById(R.id.tvShortPlayWhichEpisode)
    val clBox: ConstraintLayout = root.findViewById(R.id.clBox)
    val clWallet: ConstraintLayout = root.findViewById(R.id.clWallet)
}

/**
 * Driven by ShortVideoViewModel: tvCircleProgress shows filled circles as n/3, pagReward plays
 * when a circle fills, and tvGetWallet shows the wallet countdown or 领取.
 */
class FragmentShortVideoBinding(val root: View) {
    val pagReward: PAGView = root.findViewById(R.id.pagReward)
    val linCircleReward: LinearLayout = root.findViewById(R.id.linCircleReward)
    val tvCircleProgress: TextView = root.findViewById(R.id.tvCircleProgress)
    val clWallet: ConstraintLayout = root.findViewById(R.id.clWallet)
    val clGold: ConstraintLayout = root.findViewById(R.id.clGold)
    val tvGoldNum: TextView = root.findViewById(R.id.tvGoldNum)
    val tvGetWallet: TextView = root.findViewById(R.id.tvGetWallet)
}

class FragmentMakeMoneyBinding(val root: View) {
    val tvGoldNum: TextView = root.findViewById(R.id.tvGoldNum)
    val tvCash: TextView = root.findViewById(R.id.tvCash)
    val tvWithdrawalNow: TextView = root.findViewById(R.id.tvWithdrawalNow)
    val tvWithdrawal: TextView = root.findViewById(R.id.tvWithdrawal)
    val butTaskVideo: LinearLayout = root.findViewById(R.id.but_task_video)
    val butTaskVideoTitle: TextView = root.findViewById(R.id.but_task_video_title)
    val goldVideoProgress: ProgressBar = root.findViewById(R.id.goldVideoProgress)
    val rvTask: RecyclerView = root.findViewById(R.id.rvTask)
    /**
     * Property rv7dayTask maps to id rv_7day_task; search by id when matching the layout.
     */
    val rv7dayTask: RecyclerView = root.findViewById(R.id.rv_7day_task)
    val cl7day: ConstraintLayout = root.findViewById(R.id.cl7day)
    val taskVideoDes: TextView = root.findViewById(R.id.taskVideoDes)
    val tvMoney: TextView = root.findViewById(R.id.tvMoney)
    val tvProgressBar: TextView = root.findViewById(R.id.tvProgressBar)
}

class FragmentBaibaoSettinglBinding(val root: View) {
    val settingUsername: TextView = root.findViewById(R.id.setting_username)
    val settingUserid: TextView = root.findViewById(R.id.setting_userid)
    val settingImg: ImageView = root.findViewById(R.id.setting_img)
    val logOut: TextView = root.findViewById(R.id.log_out)
    val settingDeleteUser: TextView = root.findViewById(R.id.setting_delete_user)
    val settingContract: TextView = root.findViewById(R.id.setting_contract)
    val settingPrivacy: TextView = root.findViewById(R.id.setting_privacy)
    val settingAboutUs: TextView = root.findViewById(R.id.setting_about_us)
}

class FragmentWithdrawalBinding(val root: View) {
    val tvGoldNum: TextView = root.findViewById(R.id.tvGoldNum)
    val tvMoneyNum: TextView = root.findViewById(R.id.tvMoneyNum)
    val tvGoldCondition: TextView = root.findViewById(R.id.tvGoldCondition)
    val tvGoldProgress: TextView = root.findViewById(R.id.tvGoldProgress)
    val progressGold: ProgressBar = root.findViewById(R.id.progressGold)
    val rvGold: RecyclerView = root.findViewById(R.id.rvGold)
    val tvSetting: TextView = root.findViewById(R.id.tvSetting)
    val tvWithdrawal: TextView = root.findViewById(R.id.tvWithdrawal)
}

/**
 * Its four text views are looked up like every binding here; none is nullable, so the settings
 * layout must define all four.
 */
class WithdrawActivityWithdrawSettingBinding(val root: View) {
    val tvAgreement: TextView = root.findViewById(R.id.tvAgreement)
    val tvPrivacy: TextView = root.findViewById(R.id.tvPrivacy)
    val tvCancelAccount: TextView = root.findViewById(R.id.tvCancelAccount)
    val tvAboutUs: TextView = root.findViewById(R.id.tvAboutUs)
}
