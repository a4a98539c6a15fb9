/*
 * Tests of the drama detail page opened from the home page. They cover playback and its tracked
 * events, play time, locked episodes, the episode popup, and the red packet, wallet and box
 * rewards. Each test first calls openDrama, which sets detail and waits until the DPDramaFragment
 * in flVideo is playing. The tests then drive the player directly through pauseVideo,
 * continueVideo, completeVideo and swipeTo.
 */
package com.alratec.zjhj

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.window.BoxInfoPopupView
import com.alratec.zjhj.login.window.GetBoxRewardPopupView
import com.alratec.zjhj.short_play.ui.ShortPlayDetailActivity
import com.alratec.zjhj.short_play.window.EpisodesBottomPopup
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.short_video.window.ShowGoldPopupView
import com.alratec.zjhj.util.UserInfoEntity
import com.bytedance.sdk.dp.DPDramaFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class ShortPlayTest : AppTestBase() {
    private lateinit var detail: ShortPlayDetailActivity
    /**
     * Looked up on each access, because flVideo holds no fragment at first; openDrama waits for
     * one to appear.
     */
    private val player get() = detail.supportFragmentManager.findFragmentById(R.id.flVideo) as DPDramaFragment

    private fun shown(id: Int) = detail.findViewById<TextView>(id).text.toString()

    /** 首页, then a tap on the first drama. */
    private fun openDrama(): MainActivity {
        val main = startMain()
        // The home list fills from the server's answer, so the drama's row is awaited before it is
        // tapped.
        await { views(main.window.decorView).any { it is TextView && it.text == "逆袭人生  共65集" } }
        click(text(main, "逆袭人生  共65集"))
        detail = next(ShortPlayDetailActivity::class.java)
        // The fragment's presence is checked first, so player's cast is never tried on a missing
        // fragment.
        await { detail.supportFragmentManager.findFragmentById(R.id.flVideo) != null && player.isPlaying }
        return main
    }

    @Test
    fun aDramaFromTheHomePagePlays() {
        openDrama()
        assertEquals("第1集", shown(R.id.tvShortPlayWhichEpisode))
        val start = tracked("play_start").single()
        // play_start carries drama 1001 and its total of 65 episodes.
        assertEquals("1001", start.getString("dramaId"))
        assertEquals(65, start.getInt("total"))
        // A tap where 关闭 shows reaches it, not a view over it.
        val close = text(detail, "关闭")
        // Down and up events go through the decor view to the centre of 关闭 in window coordinates.
        // Hit testing therefore picks the receiver, unlike performClick.
        val at = IntArray(2).also { close.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            detail.window.decorView.dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, at[0] + close.width / 2f, at[1] + close.height / 2f, 0))
        }
        idle()
        assertTrue(detail.isFinishing)
    }

    @Test
    fun playTimeCountsOnlyWhilePlayingAndCompletionAndLeavingReachTheServer() {
        val main = openDrama()
        // One tick as each play or continue starts, then one a second: 2 here, paused time not counted.
        Thread.sleep(500)
        player.pauseVideo()
        player.continueVideo()
        assertEquals(listOf("播放", "暂停", "播放"), tracked("video_button_click").map { it.getString("name") })
        Thread.sleep(300)
        player.pauseVideo()
        Thread.sleep(1500)
        player.completeVideo()
        // Ticks come at the first play and at the continue; the 0.5 s, 0.3 s and paused 1.5 s add
        // none, so playTime is 2.
        assertEquals(2, tracked("play_done").single().getInt("playTime"))
        // The completion reaches the server as today's count of 1, and the main screen shows 1/3.
        await { server.completedToday == 1 && texts(main.window.decorView).contains("1/3") }
        // Pausing the detail page sends the drama's record, and play_num for 1001 becomes 1.
        controller(detail).pause()
        await { server.records[1001]?.get("play_num")?.asInt == 1 }
    }

    @Test
    fun aLockedEpisodeUnlocksAndPlaysTheFirstTime() {
        openDrama()
        // Episode 4 is locked. Swiping to it unlocks it and plays it at once, with unlock_done
        // status 0.
        player.swipeTo(4)
        await { player.isPlaying && player.index == 4 }
        assertEquals("第4集", shown(R.id.tvShortPlayWhichEpisode))
        assertEquals(0, tracked("unlock_done").single().getInt("status"))
    }

    @Test
    fun episodesPopupShowsRangesAndLocksAndSwitchesTheEpisode() {
        openDrama()
        click(detail.findViewById(R.id.tvShortPlayWhichEpisode))
        val popup = popup<EpisodesBottomPopup>(detail)!!
        // 65 episodes group as 1-30, 31-60 and 61-65. From episode 1, episode 3 is open and
        // episode 4 shows 4·锁.
        await { texts(popup).containsAll(listOf("1-30", "31-60", "61-65", "3", "4·锁")) }
        player.swipeTo(4)
        // At episode 4 the open span moves on: 4 and 5 open, 6 locked.
        await { texts(popup).containsAll(listOf("4", "5", "6·锁")) }
        click(views(popup).first { it is TextView && it.text == "2" })
        await { player.isPlaying && player.index == 2 }
        assertEquals("第2集", shown(R.id.tvShortPlayWhichEpisode))
        // Picking episode 2 plays it and closes the popup.
        assertNull(popup<EpisodesBottomPopup>(detail))
        // Groups hold 30 episodes; a last one of one episode is listed, and none past the total.
        fun ranges(total: Int): List<String> {
            // Launches another detail page for drama 1003 with the given total, then opens its
            // episode popup.
            val intent = Intent(detail, ShortPlayDetailActivity::class.java).putExtra("id", 1003L)
                .putExtra("title", "神医下山").putExtra("total", total).putExtra("cover", "")
            val other = launch(ShortPlayDetailActivity::class.java, intent).also { idle() }
            click(other.findViewById(R.id.tvShortPlayWhichEpisode))
            return texts(popup<EpisodesBottomPopup>(other)!!)
        }
        // 31 episodes give 1-30 and 31-31. 29 give a single 1-29.
        assertTrue(ranges(31).containsAll(listOf("1-30", "31-31")))
        assertTrue(ranges(29).contains("1-29"))
    }

    @Test
    fun dramaRedPacketAfterHalfAnEpisodePausesAndPays() {
        openDrama()
        // After three seconds of the first episode, swiping stops playback and shows the red
        // packet popup.
        Thread.sleep(3000)
        player.swipeTo(2)
        assertFalse(player.isPlaying)
        assertTrue(texts(popup<ShowGoldPopupView>(detail)!!).containsAll(listOf("追剧奖励", "10倍奖励")))
        // 10倍奖励 plays reward ad 104 and pays 500 on both sides. 开心收下 then resumes playback.
        click(text(detail, "10倍奖励"))
        await { popup<GetRewardPopupView>(detail) != null }
        assertTrue(ads().contains("reward 104 rewarded"))
        assertEquals(500, server.gold)
        assertEquals(500, UserInfoEntity.sGoldLive.value)
        click(text(detail, "开心收下"))
        assertTrue(player.isPlaying)

        Thread.sleep(3000)
        player.swipeTo(3)
        // 不要了 on the next packet shows interstitial 302 and still pays 50, taking 500 to 550.
        click(text(popup<ShowGoldPopupView>(detail)!!, "不要了"))
        await { server.gold == 550 }
        assertTrue(ads().contains("interstitial 302 show"))
    }

    @Test
    fun walletPaysThenCountsDownNinetySeconds() {
        openDrama()
        val wallet = detail.findViewById<View>(R.id.clWallet)
        // The wallet is clicked again on every pass until its popup shows.
        await { click(wallet); popup<ShowGoldPopupView>(detail) != null }
        assertTrue(texts(popup<ShowGoldPopupView>(detail)!!).contains("获取奖励"))
        click(text(detail, "不要了"))
        assertTrue(ads().contains("interstitial 301 show"))

        click(wallet)
        click(text(detail, "开心收下"))
        await { popup<GetRewardPopupView>(detail) != null }
        assertTrue(ads().contains("reward 101 rewarded"))
        assertEquals(100, server.gold)
        // After the payment of 100, the 90 s countdown shows 01:30. It reads 01:00 after 30 s and
        // 领取 after all 90.
        assertEquals("01:30", shown(R.id.tvGetWallet))
        click(text(detail, "开心收下"))
        click(wallet)
        // A tap during the countdown opens no popup.
        assertNull(popup<ShowGoldPopupView>(detail))
        // idleFor advances the main looper's clock, so the countdown runs without real waiting.
        idleFor(30_000)
        assertEquals("01:00", shown(R.id.tvGetWallet))
        idleFor(60_000)
        assertEquals("领取", shown(R.id.tvGetWallet))
    }

    @Test
    fun boxPaysThenRestsFortyFiveSeconds() {
        openDrama()
        val box = detail.findViewById<View>(R.id.clBox)
        click(box)
        click(popup<BoxInfoPopupView>(detail)!!.findViewById(R.id.btnGet))
        await { popup<GetBoxRewardPopupView>(detail) != null }
        assertEquals(200, server.gold)
        click(text(detail, "开心收下"))
        // After a payment of 200, the box rests 45 s, shown as 00:45. A tap meanwhile only toasts.
        assertEquals("00:45", shown(R.id.tvGetBox))
        click(box)
        assertEquals("休息一会儿再领吧", ShadowToast.getTextOfLatestToast())
        idleFor(45_000)
        assertEquals("开宝箱得金币", shown(R.id.tvGetBox))
        // Leaving the page stops its countdown.
        click(box)
        click(popup<BoxInfoPopupView>(detail)!!.findViewById(R.id.btnGet))
        await { popup<GetBoxRewardPopupView>(detail) != null }
        click(text(detail, "开心收下"))
        // After destroy, one looper second passes with the text still at 00:45, so no tick ran.
        controller(detail).pause().stop().destroy()
        idleFor(1_000)
        assertEquals("00:45", shown(R.id.tvGetBox))
    }
}
