/*
 * Robolectric tests that drive the withdrawal tab, its settings screen and two web activities by
 * clicking, then check shown text, toasts, adapter selection flags, shared UserInfoEntity state,
 * server values and the intents Robolectric records. Most tests first set server.gold, start
 * MainActivity and open tab index 3, whose fragment is found by the tag "f3". The helpers look the
 * fragment and its views up again on every call, so they follow a relaunched activity. Where an
 * effect appears later, the test waits on a condition with await instead of asserting at once.
 */
package com.alratec.zjhj

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.window.LoginoutPopupView
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.withdrawal.adapter.GoldListAdapter
import com.alratec.zjhj.withdrawal.mvvm.viewmodel.WithdrawalSettingViewModel
import com.alratec.zjhj.withdrawal.ui.CommonWebActivity
import com.alratec.zjhj.withdrawal.ui.WebPrivacyActivity
import com.alratec.zjhj.withdrawal.ui.WithdrawSettingActivity
import com.alratec.zjhj.withdrawal.window.WechatTipPopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WithdrawalTest : AppTestBase() {
    private lateinit var main: MainActivity
    /**
     * A getter, so every use fetches the current application rather than one captured when the
     * test object is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Looked up on each access, so it follows the fragment of whichever MainActivity is current;
     * the !! fails the test if no fragment has the tag yet.
     */
    private val page get() = main.supportFragmentManager.findFragmentByTag("f3")!!.requireView()
    private val amounts get() = page.findViewById<RecyclerView>(R.id.rvGold)

    private fun shown(id: Int) = page.findViewById<TextView>(id).text.toString()

    /**
     * Matches an amount cell by its text prefix, so amount("0.3") finds a cell reading
     * "0.3元\n剩0次"; the 元 after the number keeps "1" from matching a cell starting "10元".
     */
    private fun amount(yuan: String) = views(amounts).first { it is TextView && it.text.startsWith("${yuan}元") }

    /**
     * One flag per amount in adapter order, which the tests compare with six-element lists.
     */
    private fun selected() = (amounts.adapter as GoldListAdapter).dataList.map { it.isSelect }

    private fun openWithdrawal(gold: Int) {
        server.gold = gold
        main = startMain()
        click(tab(main, 3))
        // 3000 is the goal of the amount selected on opening, so gold 1200 waits for "1200/3000".
        await { shown(R.id.tvGoldProgress) == "$gold/3000" }
    }

    /** Clicks until the view starts an activity; its intent. */
    private fun started(view: View): Intent {
        var intent: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so each intent is read
        // once and a later started() call sees only newer starts.
        await { click(view); intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    @Test
    fun oneAmountIsSelectedAndTheGoldIsShownAgainstIt() {
        openWithdrawal(1200)
        // The first amount is selected on opening, and 1200 gold shows as 0.12, i.e. 10000 gold
        // per displayed unit.
        assertEquals(listOf(true, false, false, false, false, false), selected())
        assertEquals("达到3000金币可提，当前有1200金币", shown(R.id.tvGoldCondition))
        assertEquals("0.12", shown(R.id.tvMoneyNum))
        // A second click on the already selected amount keeps it selected rather than clearing it.
        click(amount("1"))
        click(amount("1"))
        assertEquals(listOf(false, true, false, false, false, false), selected())
        // Choosing 1元 moves the goal from 3000 to 10000 gold while the current 1200 stays.
        assertEquals("1200/10000", shown(R.id.tvGoldProgress))
        // Setting the shared live value updates the condition text and the progress bar at once,
        // with no await.
        UserInfoEntity.sGoldLive.value = 5000
        assertEquals("达到10000金币可提，当前有5000金币", shown(R.id.tvGoldCondition))
        assertEquals(5000, page.findViewById<ProgressBar>(R.id.progressGold).progress)
    }

    @Test
    fun withdrawalBindsWechatThenChecksGoldAndTimesThenPays() {
        openWithdrawal(6500)
        val withdraw = page.findViewById<View>(R.id.tvWithdrawal)
        // Without a WeChat openid the withdraw button shows the binding popup instead of paying
        // out; binding stores the server's openid and closes the popup.
        click(withdraw)
        click(popup<WechatTipPopupView>(main)!!.findViewById(R.id.btnBind))
        await { UserInfoEntity.sWxOpenid != null && popup<WechatTipPopupView>(main) == null }
        assertEquals(server.wxOpenid, UserInfoEntity.sWxOpenid)

        // 1元 needs 10000 gold, more than the 6500 held, so the payout is refused with a toast.
        click(amount("1"))
        click(withdraw)
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast())
        // 0.3元 needs 3000 gold: 6500 minus 3000 leaves 3500 both locally and on the server, and
        // the cell's remaining count drops to 0.
        click(amount("0.3"))
        click(withdraw)
        await { UserInfoEntity.sGoldLive.value == 3500 && texts(amounts).contains("0.3元\n剩0次") }
        assertEquals(3500, server.gold)
        // With no withdrawals left for 0.3元, another click is refused even though 3500 gold still
        // meets its 3000 goal.
        click(withdraw)
        assertEquals("提现次数已用完，选择其它金额吧", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun settingsOpenTheServersPagesCancelTheAccountAndShowAboutUs() {
        // A view model whose URLs were never loaded starts no activity for either link.
        val noUrlsYet = WithdrawalSettingViewModel().apply { mContext = app }
        noUrlsYet.startAgreementUrl()
        noUrlsYet.startPrivacyUrl()
        assertNull(shadowOf(app).nextStartedActivity)
        openWithdrawal(500)
        // Set before cancelling so the test can see the cancellation clear it on the server.
        server.wxOpenid = "wx_1"
        // Robolectric records the started intent without opening the activity, so the test
        // launches it from that intent.
        val settings = launch(WithdrawSettingActivity::class.java, started(page.findViewById(R.id.tvSetting)))
        val agreement = started(settings.findViewById(R.id.tvAgreement))
        assertEquals(CommonWebActivity::class.java.name, agreement.component?.className)
        // Links are the server's base URL plus an h5 path, passed as the webUrl extra.
        assertEquals(server.url() + "h5/agreement.html", agreement.getStringExtra("webUrl"))
        assertEquals(server.url() + "h5/privacy.html", started(settings.findViewById(R.id.tvPrivacy)).getStringExtra("webUrl"))
        click(settings.findViewById(R.id.tvAboutUs))
        assertEquals("短剧赚金币 v1.0.0", ShadowToast.getTextOfLatestToast())
        click(settings.findViewById(R.id.tvCancelAccount))
        await { ShadowToast.getTextOfLatestToast() == "账号已注销" }
        // Cancelling zeroes the gold locally and on the server and clears the openid.
        assertEquals(0, UserInfoEntity.sGoldLive.value)
        assertEquals(0, server.gold)
        assertNull(server.wxOpenid)
    }

    @Test
    fun accountKeepsItsIdentityAndLogsOutOrIsDeleted() {
        main = startMain()
        click(tab(main, 3))
        val name = shown(R.id.setting_username)
        val id = shown(R.id.setting_userid)
        assertEquals(8, id.length)
        // A new MainActivity shows the same name and id, so both outlive the activity.
        main = launch(MainActivity::class.java)
        click(tab(main, 3))
        assertEquals(name, shown(R.id.setting_username))
        assertEquals(id, shown(R.id.setting_userid))

        val contract = started(page.findViewById(R.id.setting_contract))
        // Unlike the withdrawal settings, these links send an ACTION_VIEW intent for the page
        // address instead of opening CommonWebActivity.
        assertEquals(Intent.ACTION_VIEW, contract.action)
        assertTrue(contract.dataString!!.endsWith("agreement.html"))
        assertTrue(started(page.findViewById(R.id.setting_privacy)).dataString!!.endsWith("privacy.html"))
        click(page.findViewById(R.id.setting_about_us))
        assertEquals("短剧赚金币 v1.0.0", ShadowToast.getTextOfLatestToast())

        // Deleting the user turns the button into the login action and clears the name; logging in
        // again gives a different id.
        click(page.findViewById(R.id.setting_delete_user))
        await { shown(R.id.log_out) == "登录" }
        assertEquals("", shown(R.id.setting_username))
        click(page.findViewById(R.id.log_out))
        assertNotEquals(id, shown(R.id.setting_userid))
        assertEquals("退出", shown(R.id.log_out))

        // Cancel in the logout popup leaves the activity running; confirm finishes it.
        click(page.findViewById(R.id.log_out))
        click(popup<LoginoutPopupView>(main)!!.findViewById(R.id.cancle_account_cancle))
        assertFalse(main.isFinishing)
        click(page.findViewById(R.id.log_out))
        click(popup<LoginoutPopupView>(main)!!.findViewById(R.id.cancle_account_confirm))
        assertTrue(main.isFinishing)
    }

    @Test
    fun webPagesLoadTheirAddressOrSayWhy() {
        for (type in listOf(CommonWebActivity::class.java, WebPrivacyActivity::class.java)) {
            // getActivityInfo throws if the activity is missing from the manifest, so this checks
            // that both are declared.
            app.packageManager.getActivityInfo(ComponentName(app, type), 0)
        }
        val url = server.url() + "h5/agreement.html"
        val web = launch(CommonWebActivity::class.java, Intent(app, CommonWebActivity::class.java).putExtra("webUrl", url))
        val webView = web.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        // With no webUrl extra the page shows a load-failure toast.
        launch(CommonWebActivity::class.java)
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast())

        fun privacy(extra: String) = launch(WebPrivacyActivity::class.java, Intent(app, WebPrivacyActivity::class.java).putExtra("webUrl", extra))
        // Extras "1" and "2" pick built-in pages with fixed titles, and "2" loads a fixed privacy
        // address; any other value is loaded as given.
        assertEquals("用户协议", privacy("1").title)
        val second = privacy("2")
        assertEquals("隐私政策", second.title)
        assertEquals("https://app.example/privacy.html", shadowOf(second.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        val other = privacy(url)
        val otherView = other.findViewById<WebView>(R.id.webview)
        assertEquals(url, shadowOf(otherView).lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, otherView.settings.mixedContentMode)
        // The activity title follows the title that the WebChromeClient reports for the loaded
        // page.
        shadowOf(otherView).webChromeClient.onReceivedTitle(otherView, "用户协议页")
        assertEquals("用户协议页", other.title)
    }
}
