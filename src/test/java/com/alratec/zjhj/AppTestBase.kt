package com.alratec.zjhj

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import appserver.AppServer
import com.alratec.util.SharedPreferencesTool
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.login.ui.MainActivity
import com.alratec.zjhj.login.ui.UserAgreementActivity
import com.alratec.zjhj.util.ScheduledThreadPoolUtil
import com.alratec.zjhj.util.retrofit.RetrofitApi
import com.flyco.tablayout.CommonTabLayout
import com.lxj.xpopup.core.BasePopupView
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Runs the app against the server's replacement on loopback, as a user would. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestBase {
    val server: AppServer = AppServer.start()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server.reset()
        server.newUserTaken = true
        SharedPreferencesTool.putSp(RetrofitApi.BASE_URL, server.url())
        ShadowLog.clear()
        // Calls reach the server as they are made, so each answer waits on the main looper in order.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun closeActivities() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        ScheduledThreadPoolUtil.shutdownNowNewUserTask()
        ScheduledThreadPoolUtil.shutdownNowPlayTimeScheduledExecutor()
        idle()
        RxJavaPlugins.reset()
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }.setup().get()

    fun <T : Activity> controller(activity: T): ActivityController<*> = controllers.first { it.get() === activity }

    /** The launcher, 同意, then the screen it starts. */
    fun startMain(): MainActivity {
        val agreement = launch(UserAgreementActivity::class.java)
        click(text(agreement, "同意"))
        return next(MainActivity::class.java)
    }

    /** The activity the app started last, launched. */
    fun <T : Activity> next(type: Class<T>): T {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return launch(type, intent)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main thread until the condition holds (answers from the server arrive on it). */
    fun await(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The tab's own view in the main screen's tab bar. */
    fun tab(main: MainActivity, index: Int): View =
        (main.findViewById<CommonTabLayout>(R.id.mTabLayout).getChildAt(0) as ViewGroup).getChildAt(index)

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    fun texts(root: View) = views(root).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** The shown view whose text is exactly text. */
    fun text(activity: Activity, text: String): View = text(activity.window.decorView, text)

    fun text(root: View, text: String): View =
        views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            ?: throw AssertionError("no view shows \"$text\" in ${texts(root)}")

    inline fun <reified T : BasePopupView> popup(activity: Activity): T? =
        views(activity.window.decorView).filterIsInstance<T>().firstOrNull { it.isShow }

    /** The events TDTracker reported, as name to properties. */
    fun tracked(name: String): List<JSONObject> = ShadowLog.getLogsForTag(TDTracker.TAG)
        .filter { it.msg.startsWith("$name ") }.map { JSONObject(it.msg.substringAfter(' ')) }

    /** What the ad SDK showed, such as "reward 102 show". */
    fun ads(): List<String> = ShadowLog.getLogsForTag("JMAdSdk").map { it.msg }
}
