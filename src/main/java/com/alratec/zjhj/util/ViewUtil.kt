package com.alratec.zjhj.util

import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alratec.util.SharedPreferencesTool
import com.alratec.zjhj.MyApp
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID

/** 1 shows the view, 0 hides it. */
fun setVisible(view: View, visible: Int) {
    view.visibility = if (visible == 1) View.VISIBLE else View.GONE
}

fun setGridRecyclerView(recyclerView: RecyclerView, context: android.content.Context, adapter: RecyclerView.Adapter<*>, spanCount: Int) {
    recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    recyclerView.adapter = adapter
}

/** Cuts to two decimals: 1.2345 gives 1.23. */
fun twoDecimalPlaces(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN).toDouble()

fun getScreenWidth(): Int = MyApp.sMyApp.resources.displayMetrics.widthPixels

fun getScreenHeight(): Int = MyApp.sMyApp.resources.displayMetrics.heightPixels

/** The request token st: this install's id and the time, Base64. */
fun getEncryptionStr(): String {
    var id = SharedPreferencesTool.getSp("DEVICE_ID", "")
    if (id.isEmpty()) {
        id = UUID.randomUUID().toString()
        SharedPreferencesTool.putSp("DEVICE_ID", id)
    }
    return Base64.encodeToString("$id|${System.currentTimeMillis()}".toByteArray(), Base64.NO_WRAP)
}

/** A request body that holds only st; callers may add their fields. */
fun encryptionRequest(): HashMap<String, Any> = hashMapOf("st" to getEncryptionStr())
