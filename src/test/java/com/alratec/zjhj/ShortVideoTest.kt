/*
 * Tests of the short-video tab, the page at position 1 of MainActivity's pager. They cover its
 * gold display, the reward circle that fills while the feed plays, and the wallet countdown.
 * openFeed sets the server's gold to 300, opens tab 1 and waits until the DPDrawFragment plays and
 * the page shows 300. page and feed are looked up again on each access.
 */
package com.alratec.zjhj

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.short_video.window.ShowGoldPopupView
import com.alratec.zjhj.util.UserInfoEntity
import com.bytedance.sdk.dp.DPDrawFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ShortVideoTest : AppTestBase() {
    private lateinit var main: MainActivity
    /**
     * ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, so f1 is the
     * second tab's page.
     */
    private val page get() = main.supportFragmentManager.findFragmentByTag("f1")!!
    private val feed get() = page.childFragmentManager.findFragmentById(R.id.flVideo) as DPDrawFragment

    private fun shown(id: Int) = page.requireView().findViewById<TextView>(id).text.toString()

    private fun openFeed() {
        server.gold = 300
        main = startMain()
        click(tab(main, 1))
        await { feed.isPlaying && shown(R.id.tvGoldNum) == "300" }
    }

    @Test
    fun feedPlaysAndItsGoldFollowsTheUserAndLeadsToWithdrawal() {
        openFeed()
        // Setting the shared gold updates the page's display at once, with no server call.
        UserInfoEntity.sGoldLive.value = 420
        assertEquals("420", shown(R.id.tvGoldNum))
        click(page.requireView().findViewById(R.id.clGold))
        // clGold switches the pager to withdrawal, page 3.
        assertEquals(3, main.findViewById<ViewPager2>(R.id.main_view_pager).currentItem)
        // Once the page's view is gone, the gold no longer reaches it.
        val gold = page.requireView().findViewById<TextView>(R.id.tvGoldNum)
        // Detaching destroys the page's view. The TextView kept from before still reads 420 after
        // the gold changes to 500.
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        UserInfoEntity.sGoldLive.value = 500
        assertEquals("420", gold.text.toString())
    }

    @Test
    fun circleFillsOnlyWhileWatchingAndPaysAtThree() {
        openFeed()
        val circle = page.requireView().findViewById<View>(R.id.linCircleReward)
        // Ten seconds of play fills one of three circles.
        idleFor(10_000)
        assertEquals("1/3", shown(R.id.tvCircleProgress))
        feed.pauseVideo()
        // Thirty paused seconds add nothing, and a tap before 3/3 opens no popup.
        idleFor(30_000)
        click(circle)
        assertEquals("1/3", shown(R.id.tvCircleProgress))
        assertNull(popup<ShowGoldPopupView>(main))

        feed.continueVideo()
        // A circle starts a frame after the previous one is drawn.
        idleFor(20_100)
        assertEquals("3/3", shown(R.id.tvCircleProgress))
        click(circle)
        // 领取 plays reward ad 104 and pays 80, from 300 to 380. The count then resets to 0/3.
        click(text(popup<ShowGoldPopupView>(main)!!, "领取"))
        await { popup<GetRewardPopupView>(main) != null }
        assertTrue(ads().contains("reward 104 rewarded"))
        assertEquals(380, server.gold)
        assertEquals("0/3", shown(R.id.tvCircleProgress))

        click(text(popup<GetRewardPopupView>(main)!!, "开心收下"))
        // Another 30 s fills three again. 不要了 shows interstitial 304, resets to 0/3 and leaves the
        // server at 380.
        idleFor(30_200)
        click(circle)
        click(text(popup<ShowGoldPopupView>(main)!!, "不要了"))
        assertTrue(ads().contains("interstitial 304 show"))
        assertEquals("0/3", shown(R.id.tvCircleProgress))
        assertEquals(380, server.gold)
    }

    @Test
    fun walletPaysThenCountsDownNinetySeconds() {
        openFeed()
        val wallet = page.requireView().findViewById<View>(R.id.clWallet)
        // The wallet is clicked again on every pass until its popup shows.
        await { click(wallet); popup<ShowGoldPopupView>(main) != null }
        click(text(popup<ShowGoldPopupView>(main)!!, "开心收下"))
        await { popup<GetRewardPopupView>(main) != null }
        assertTrue(ads().contains("reward 101 rewarded"))
        // The wallet pays 100, from 300 to 400, then counts down 90 s before showing 领取 again.
        assertEquals(400, server.gold)
        assertEquals("01:30", shown(R.id.tvGetWallet))
        click(text(popup<GetRewardPopupView>(main)!!, "开心收下"))
        click(wallet)
        assertNull(popup<ShowGoldPopupView>(main))
        idleFor(90_000)
        assertEquals("领取", shown(R.id.tvGetWallet))
    }
}
