/*
 * Feeds the main ViewPager2 a new fragment for each of four positions when FragmentStateAdapter
 * asks, in the same order as MainViewModel's tabs.
 */
package com.alratec.zjhj.login.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alratec.zjhj.short_play.ui.ShortPlayFragment
import com.alratec.zjhj.short_video.ui.ShortVideoFragment
import com.alratec.zjhj.task.ui.MakeMoneyFragment
import com.alratec.zjhj.withdrawal.ui.WithdrawalFragment

/** The main screen's pages: 首页, 短视频, 任务, 提现. */
class MyPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Four pages, matching the four tabs.
     */
    override fun getItemCount() = 4

    /**
     * Positions 3 and above all give the withdrawal page.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ShortPlayFragment()
        1 -> ShortVideoFragment()
        2 -> MakeMoneyFragment()
        else -> WithdrawalFragment()
    }
}
