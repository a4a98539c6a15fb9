/*
 * Tests of the task tab, the page at position 2 of MainActivity's pager. They cover the ad task
 * and its cool-down, the drama and box tasks, the gold progress toward withdrawal, and the daily
 * sign-in withdrawal through Alipay. openTasks starts the main screen and opens tab 2. button and
 * label find a task's row by its title among the RecyclerView's attached children, so they only
 * see rows currently laid out.
 */
package com.alratec.zjhj

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.window.BoxInfoPopupView
import com.alratec.zjhj.short_play.event.TaskUpdateEvent
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.task.window.AlipayWithdrawalPopupView
import com.alratec.zjhj.task.window.EveryDayPopupView
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class TaskTest : AppTestBase() {
    private lateinit var main: MainActivity
    private val page get() = main.supportFragmentManager.findFragmentByTag("f2")!!.requireView()

    private fun shown(id: Int) = page.findViewById<TextView>(id).text.toString()

    private fun openTasks() {
        main = startMain()
        click(tab(main, 2))
    }

    /** The task row's button. */
    private fun button(task: String): View {
        // first throws when no laid-out row shows the title, which is why the waits wrap label in
        // runCatching.
        val rows = page.findViewById<RecyclerView>(R.id.rvTask)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { row -> views(row).any { it is TextView && it.text == task } }.findViewById(R.id.but_task_video)
    }

    private fun label(task: String) = button(task).findViewById<TextView>(R.id.but_task_video_title).text.toString()

    private fun currentPage() = main.findViewById<ViewPager2>(R.id.main_view_pager).currentItem

    @Test
    fun adTaskPaysAfterAdThenCoolsDown() {
        openTasks()
        await { runCatching { label("看广告领金币") }.getOrNull() == "领金币" }
        click(button("看广告领金币"))
        // The ad task plays reward ad 108 and pays 200. It reports coin_pack_get and
        // get_task_reward, then disables its button, labelled 60S后再试.
        await { popup<GetRewardPopupView>(main) != null && label("看广告领金币") == "60S后再试" }
        assertTrue(ads().contains("reward 108 rewarded"))
        assertEquals(200, server.gold)
        assertEquals(200, tracked("coin_pack_get").single().getInt("gold"))
        assertEquals("看广告领金币", tracked("get_task_reward").single().getString("name"))
        assertFalse(button("看广告领金币").isEnabled)
        // After 60 s of looper time, the button reads 领金币 again and is enabled.
        idleFor(60_000)
        assertEquals("领金币", label("看广告领金币"))
        assertTrue(button("看广告领金币").isEnabled)
        // The main button claims its own task, even before the list reloads after a task in it.
        click(button("看广告领金币"))
        // This button is found on the page root, not in a row. The server must count task 1
        // exactly once.
        click(page.findViewById(R.id.but_task_video))
        await { server.taskCounts[1] == 1 }
    }

    @Test
    fun dramaAndBoxTasksLeadToTheirPagesThenPayDirectly() {
        openTasks()
        await { runCatching { label("看3集短剧") }.getOrNull() == "去看剧" }
        assertEquals("开宝箱", label("开宝箱3次"))
        click(button("开宝箱3次"))
        // 开宝箱 opens the box popup on the task page itself, while 去看剧 moves the pager to the home
        // page, 0.
        assertTrue(popup<BoxInfoPopupView>(main) != null)
        click(button("看3集短剧"))
        assertEquals(0, currentPage())

        click(tab(main, 2))
        // Three completed dramas plus a TaskUpdateEvent make the list reload, so the drama task
        // offers 领金币.
        server.completedToday = 3
        EveBusUtil.eventBusPost(TaskUpdateEvent())
        await { label("看3集短剧") == "领金币" }
        click(button("看3集短剧"))
        await { label("看3集短剧") == "明天再来" }
        // It pays 500 directly, with no reward ad 108, then shows 明天再来.
        assertEquals(500, server.gold)
        assertFalse(ads().any { it.startsWith("reward 108") })
    }

    @Test
    fun goldVideoProgressFollowsTheGoldAndLeadsToWithdrawalWhenFull() {
        server.gold = 1200
        openTasks()
        // 1200 of the 3000 goal. 1200 gold reads ≈0.12元, so 10000 gold make one 元, and 3000 - 1200
        // = 1800 remain for 0.3元.
        await { shown(R.id.tvProgressBar) == "1200/3000" }
        assertEquals("≈0.12元", shown(R.id.tvCash))
        assertEquals("离提现0.3元，仅差1800金币", shown(R.id.taskVideoDes))
        // 3100 caps the bar at 3000/3000 and turns the button into 金币提现, which opens withdrawal
        // without an ad.
        UserInfoEntity.sGoldLive.value = 3100
        assertEquals("3000/3000", shown(R.id.tvProgressBar))
        assertEquals("金币提现", shown(R.id.but_task_video_title))
        click(page.findViewById(R.id.but_task_video))
        assertEquals(3, currentPage())
        assertTrue(ads().isEmpty())
        click(tab(main, 2))
        click(page.findViewById(R.id.tvWithdrawal))
        assertEquals(3, currentPage())
        // Once the page's view is gone, the gold no longer reaches it.
        val gold = page.findViewById<TextView>(R.id.tvGoldNum)
        // After detaching, the kept view stays at 3100 when the gold drops to 100.
        main.supportFragmentManager.run { beginTransaction().detach(findFragmentByTag("f2")!!).commitNow() }
        UserInfoEntity.sGoldLive.value = 100
        assertEquals("3100", gold.text.toString())
    }

    @Test
    fun signInWithdrawalSignsInToAlipayFirstAndPaysOncePerDay() {
        openTasks()
        // The seven-day row shows day 1 worth 0.3元.
        await { page.findViewById<View>(R.id.cl7day).isShown && texts(page).contains("第1天\n0.3元") }
        click(page.findViewById(R.id.tvWithdrawalNow))
        // Claiming signs in to Alipay first and opens the Alipay withdrawal popup. apply_withdraw
        // reports today as 1.
        click(popup<EveryDayPopupView>(main)!!.findViewById(R.id.clGet))
        await { popup<AlipayWithdrawalPopupView>(main) != null }
        assertEquals("1", tracked("apply_withdraw").single().getString("today"))
        // After 1.5 s of looper time, the popup shows the 0.3 amount.
        idleFor(1500)
        assertTrue(texts(popup<AlipayWithdrawalPopupView>(main)!!).contains("0.3"))
        click(popup<AlipayWithdrawalPopupView>(main)!!.findViewById(R.id.clGet))
        await { ShadowToast.getTextOfLatestToast() == "0.3元已提现到支付宝" }
        // The Alipay openid from the server is now stored locally.
        assertEquals(server.alipayOpenid, UserInfoEntity.sAlipayOpenid)
        await { texts(page).contains("第1天\n已提现") }

        // A second claim the same day is refused with 今日已签到，明天再来.
        click(page.findViewById(R.id.tvWithdrawalNow))
        click(popup<EveryDayPopupView>(main)!!.findViewById(R.id.clGet))
        await { ShadowToast.getTextOfLatestToast() == "今日已签到，明天再来" }
    }
}
