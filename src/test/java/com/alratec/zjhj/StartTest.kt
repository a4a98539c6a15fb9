/*
 * Follows the path from the agreement screen to the main screen. 同意 finishes the agreement and
 * starts MainActivity. Each of its four tabs moves the pager to the same index and shows its page.
 */
package com.alratec.zjhj

import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.ui.UserAgreementActivity
import com.flyco.tablayout.CommonTabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import androidx.viewpager2.widget.ViewPager2

class StartTest : AppTestBase() {

    @Test
    fun agreementOpensMainWhoseTabsShowTheirPages() {
        val agreement = launch(UserAgreementActivity::class.java)
        assertTrue(texts(agreement.window.decorView).contains("用户协议与隐私政策"))
        click(text(agreement, "同意"))
        assertTrue(agreement.isFinishing)

        val main = next(MainActivity::class.java)
        val tabs = main.findViewById<CommonTabLayout>(R.id.mTabLayout)
        assertEquals(4, tabs.tabCount)
        val pager = main.findViewById<ViewPager2>(R.id.main_view_pager)
        // Each tab is paired with a text that its page shows once loaded. Tab 0 is checked last,
        // after it has been left.
        for ((tab, shows) in listOf(1 to "0/3", 2 to "看视频领金币", 3 to "立即提现", 0 to "逆袭人生  共65集")) {
            click(tab(main, tab))
            // Awaited because pages fill from server answers handled on the main looper.
            await { texts(main.window.decorView).contains(shows) }
            assertEquals(tab, tabs.currentTab)
            assertEquals(tab, pager.currentItem)
        }
    }
}
