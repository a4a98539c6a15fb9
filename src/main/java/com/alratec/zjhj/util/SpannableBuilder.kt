/*
 * Use create(context), chain append calls, then build. Each append notes the builder's length
 * before and after adding its text and covers exactly that range with a size span and a colour
 * span.
 */
package com.alratec.zjhj.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/** Joins pieces of text, each in its own size (dimen resource) and colour (colour resource). */
class SpannableBuilder private constructor(private val context: Context) {
    private val builder = SpannableStringBuilder()

    fun append(text: String, dimenRes: Int, colorRes: Int): SpannableBuilder {
        val start = builder.length
        builder.append(text)
        val end = builder.length
        // For example, after "¥" then "12", the second piece spans 1 to 3. EXCLUSIVE_EXCLUSIVE
        // keeps both spans from spreading onto text appended later.
        builder.setSpan(AbsoluteSizeSpan(context.resources.getDimensionPixelSize(dimenRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the live builder, not a copy, so later appends also change spannables already built.
     */
    fun build(): Spannable = builder

    companion object {
        fun create(context: Context) = SpannableBuilder(context)
    }
}
