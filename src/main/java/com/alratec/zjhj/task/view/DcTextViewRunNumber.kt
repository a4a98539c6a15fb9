/*
 * setText stores the number string and shows it at once. startRun then animates from 0 up to that
 * number over one second, showing each frame cut to the target's decimal places, and finally
 * restores the exact string. setText has to come first, and a string that does not parse as a
 * number makes startRun do nothing.
 */
package com.alratec.zjhj.task.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** A number that counts up from 0 to the number it was given, then shows that text as given. */
class DcTextViewRunNumber(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var mNumber = "0"

    fun setText(number: String) {
        mNumber = number
        text = number
    }

    fun startRun() {
        val target = mNumber.toBigDecimalOrNull() ?: return
        ValueAnimator.ofFloat(0f, target.toFloat()).apply {
            duration = 1000
            addUpdateListener {
                // Frames truncate to the target's scale. For "0.7" the float end value is
                // 0.69999998…, which cuts to 0.6, so the end listener below must put back the
                // exact string.
                text = BigDecimal((it.animatedValue as Float).toDouble()).setScale(target.scale(), RoundingMode.DOWN).toPlainString()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    text = mNumber
                }
            })
            start()
        }
    }
}
