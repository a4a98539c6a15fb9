/*
 * Robolectric tests of the main screen, run through AppTestBase against the server's replacement.
 * They cover tab clicks and the events they report, page switches asked for by other pages, the
 * double back press, the start permission request, the new-user reward and the box reward. Each
 * test begins with startMain, so 同意 has been tapped and MainActivity launched. Assertions read
 * tracked events, ad log lines, shown popups and the server's balances.
 */
package com.alratec.zjhj

import android.Manifest
import android.view.KeyEvent
import androidx.viewpager2.widget.ViewPager2
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.window.BoxInfoPopupView
import com.alratec.zjhj.login.window.GetBoxRewardPopupView
import com.alratec.zjhj.login.window.NewUserPopupView
import com.alratec.zjhj.util.UserInfoEntity
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class MainScreenTest : AppTestBase() {

    /**
     * The pager's current page, which tab switches must move in step with the tab bar.
     */
    private fun page(main: MainActivity) = main.findViewById<ViewPager2>(R.id.main_view_pager).currentItem

    @Test
    fun tabsTrackTheirPagesAndTheFirstWithdrawalEntryOnce() {
        val main = startMain()
        // Clicks tabs 1, 2, 3, 0, 3. Each click yields one page_show and one tab_click, in click
        // order.
        for (tab in listOf(1, 2, 3, 0, 3)) click(tab(main, tab))
        assertEquals(listOf("短视频页", "任务页", "提现页", "首页", "提现页"), tracked("page_show").map { it.getString("name") })
        assertEquals(listOf("短视频tab", "任务tab", "提现tab", "首页tab", "提现tab"), tracked("tab_click").map { it.getString("name") })
        // Tab 3 was opened twice, yet first_enter_loading is reported only once.
        assertEquals(1, tracked("first_enter_loading").size)

        // A second MainActivity in the same test still reports nothing, so the once-only state
        // outlives the activity.
        val again = launch(MainActivity::class.java)
        click(tab(again, 3))
        assertEquals(1, tracked("first_enter_loading").size)
    }

    @Test
    fun pageSwitchEventFromOtherPagesMovesPageAndTab() {
        val main = startMain()
        val tabs = main.findViewById<CommonTabLayout>(R.id.mTabLayout)
        click(tab(main, 1))
        // clGold sits on the video page, tab 1. It asks for the withdrawal page, and both the
        // pager and the tab bar must land on 3.
        click(main.findViewById(R.id.clGold))
        assertEquals(3, page(main))
        assertEquals(3, tabs.currentTab)
        click(tab(main, 2))
        // The 提现 text on the task page, tab 2, must switch to page 3 the same way.
        click(text(main, "提现"))
        assertEquals(3, page(main))
        assertEquals(3, tabs.currentTab)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val main = startMain()
        // Real sleeps time the presses. A press 2.5 s after the first only toasts again, giving 2
        // toasts and no finish. A press 1.5 s after that one finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2500)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertFalse(main.isFinishing)
        assertEquals(2, ShadowToast.shownToastCount())
        Thread.sleep(1500)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(main.isFinishing)
    }

    @Test
    fun missingPermissionsAreAskedForAtStart() {
        // The permission request MainActivity makes at start: five permissions, including
        // READ_PHONE_STATE.
        val asked = shadowOf(startMain()).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        assertEquals(5, asked.requestedPermissions.size)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        // Once all five are granted, a fresh MainActivity requests nothing.
        assertNull(shadowOf(launch(MainActivity::class.java)).lastRequestedPermission)
    }

    @Test
    fun newUserClaimsTheRewardOnceByTapOrAfterThreeSeconds() {
        // false makes the server treat the reward as unclaimed, so the popup appears and
        // show_new_red is reported once.
        server.newUserTaken = false
        val main = startMain()
        await { popup<NewUserPopupView>(main) != null }
        assertEquals(1, tracked("show_new_red").size)
        click(popup<NewUserPopupView>(main)!!.findViewById(R.id.ivGet))
        // A tap on ivGet pays 1000, marks the reward taken on the server and closes the popup.
        await { UserInfoEntity.sGoldLive.value == 1000 }
        assertTrue(server.newUserTaken)
        assertNull(popup<NewUserPopupView>(main))

        // After reset, a second MainActivity shows the popup again. With no tap, waiting past
        // three seconds claims it on its own. The server's 1000 shows it was paid once.
        server.reset()
        val second = launch(MainActivity::class.java)
        await { popup<NewUserPopupView>(second) != null }
        Thread.sleep(3300)
        await { UserInfoEntity.sGoldLive.value == 1000 && popup<NewUserPopupView>(second) == null }
        assertEquals(1000, server.gold)

        // The reward is now taken, so a third launch loads 1000 gold and shows no popup.
        val third = launch(MainActivity::class.java)
        await { UserInfoEntity.sGoldLive.value == 1000 }
        assertNull(popup<NewUserPopupView>(third))
    }

    @Test
    fun boxPaysTheServersRewardAfterAdAndCloseOnlyCloses() {
        // Starting from 50, the box pays 200, giving 250 locally, on the server and in
        // coin_pack_get.
        server.gold = 50
        val main = startMain()
        click(main.findViewById(R.id.clBox))
        // ivClose only closes the popup. The only ad logged is the information ad 204 that showed
        // with it.
        click(popup<BoxInfoPopupView>(main)!!.findViewById(R.id.ivClose))
        assertNull(popup<BoxInfoPopupView>(main))
        assertEquals(listOf("information 204 show"), ads())

        click(main.findViewById(R.id.clBox))
        click(popup<BoxInfoPopupView>(main)!!.findViewById(R.id.btnGet))
        await { popup<GetBoxRewardPopupView>(main) != null }
        assertTrue(ads().contains("reward 102 rewarded"))
        assertEquals(250, UserInfoEntity.sGoldLive.value)
        assertEquals(250, server.gold)
        assertEquals(250, tracked("coin_pack_get").single().getInt("gold"))
        // The reward popup shows the 200 paid, not the new balance.
        assertTrue(texts(popup<GetBoxRewardPopupView>(main)!!).contains("200"))
    }
}
