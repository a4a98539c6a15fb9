package com.alratec.zjhj

import android.graphics.Bitmap
import android.graphics.Canvas
import com.alratec.zjhj.login.ui.UserAgreementActivity
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the launcher with the server's replacement, 同意, then each tab of the
 * main screen, saved as target/tab-N.png, with the texts it shows. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart : AppTestBase() {

    @Test
    fun start() {
        server.newUserTaken = false
        val agreement = launch(UserAgreementActivity::class.java)
        println("== agreement: ${texts(agreement.window.decorView)}")
        val main = startMain()
        for (index in 0..3) {
            click(tab(main, index))
            repeat(100) { idle(); Thread.sleep(20) }
            val root = main.window.decorView
            val page = main.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
            val popups = views(root).filter { it is com.lxj.xpopup.core.BasePopupView && it.isShown }
            println("== tab $index: ${(popups.flatMap { texts(it) } + texts(page)).filter { it.isNotBlank() }}")
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/tab-$index.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("   saved target/tab-$index.png")
        }
    }
}
