/*
 * Tests the task page's video button against balances set on the server's replacement. At start,
 * the gold and WeChat openid load into UserInfoEntity. A claim moves both balances together, and a
 * refusal leaves them unchanged.
 */
package com.alratec.zjhj

import com.alratec.zjhj.util.UserInfoEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The app's calls reach the server's replacement, and its answers and refusals come back to the user. */
class ServerTest : AppTestBase() {

    @Test
    fun startLoadsTheUserAndARewardComesBackAsTheNewBalance() {
        server.gold = 1234
        server.wxOpenid = "wx_1"
        val main = startMain()
        await { UserInfoEntity.sGoldLive.value == 1234 }
        assertEquals("wx_1", UserInfoEntity.sWxOpenid)
        click(tab(main, 2))
        // After reward ad 106, the claim adds 300: 1234 becomes 1534 on both sides.
        click(main.findViewById(R.id.but_task_video))
        await { UserInfoEntity.sGoldLive.value == 1534 }
        assertTrue(ads().contains("reward 106 rewarded"))
        assertEquals(1534, server.gold)
    }

    @Test
    fun aRefusalReachesTheUserAsTheServersMessage() {
        val main = startMain()
        click(tab(main, 2))
        click(main.findViewById(R.id.but_task_video))
        await { server.gold == 300 }
        // A claim made right after the first is refused. The refusal's message reaches a toast
        // ending in 秒后再试, and the server's gold stays at 300.
        click(main.findViewById(R.id.but_task_video))
        await { ShadowToast.getTextOfLatestToast()?.endsWith("秒后再试") == true }
        assertEquals(300, server.gold)
    }
}
