/*
 * Shows a short toast on the application context; null shows empty text.
 */
package com.alratec.util

import android.widget.Toast
import com.alratec.zjhj.MyApp

object ToastUtil {
    fun showShort(text: String?) {
        Toast.makeText(MyApp.sMyApp, text ?: "", Toast.LENGTH_SHORT).show()
    }
}
