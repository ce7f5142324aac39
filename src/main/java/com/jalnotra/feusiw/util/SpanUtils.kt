package com.jalnotra.feusiw.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/** Builds styled text piece by piece; each setter styles the piece appended last. */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    /**
     * Offset where the last appended piece begins. Styling before any append spans the empty range
     * 0–0.
     */
    private var start = 0

    fun append(text: CharSequence): SpanUtils {
        // Recorded before appending, so a following setter covers exactly this piece, e.g. after
        // "¥" then "98" it spans offsets 1–3.
        start = builder.length
        builder.append(text)
        return this
    }

    fun appendLine(): SpanUtils = append("\n")

    fun setForegroundColor(color: Int) = span(ForegroundColorSpan(color))

    fun setFontSize(size: Int, isSp: Boolean) = span(AbsoluteSizeSpan(size, isSp))

    fun setClickSpan(span: ClickableSpan) = span(span)

    private fun span(what: Any): SpanUtils {
        // Exclusive on both ends, so text appended later does not inherit this style.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, so appending after create still changes text already handed out.
     */
    fun create(): CharSequence = builder
}
