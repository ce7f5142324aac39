package com.jalnotra.feusiw.util.data

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.util.DialogHelper

/** 得令: how strong each of the five elements is in the season of the month branch. */
object DeLingUtils {
    /** Elements in the order 旺, 相, 休, 囚, 死 for each season's branches. */
    private val SEASONS = mapOf(
        "寅卯" to "木火水金土", "巳午" to "火土木水金", "申酉" to "金水土火木", "亥子" to "水木金土火", "辰戌丑未" to "土金火木水"
    )
    private const val STATES = "旺相休囚死"

    /** e.g. "寅" → "木旺；火相；水休；金囚；土死"; "" for anything that is not a branch. */
    fun getDeLing(diZhiMonth: String): String {
        val order = SEASONS.entries.firstOrNull { diZhiMonth.isNotEmpty() && it.key.contains(diZhiMonth.take(1)) }?.value
            ?: return ""
        return order.indices.joinToString("；") { "${order[it]}${STATES[it]}" }
    }

    /** "甲-乙-丙-丁" (a trailing "-" allowed) as the stems spaced out, each in its element's colour. */
    fun formatTianGan(tianGan: String): CharSequence = colourEach(tianGan)

    /** The same for branches, "子-丑-寅-卯". */
    fun formatDiZhi(diZhi: String): CharSequence = colourEach(diZhi)

    private fun colourEach(text: String): CharSequence {
        val builder = SpannableStringBuilder()
        text.split("-").filter { it.isNotEmpty() }.forEach {
            if (builder.isNotEmpty()) builder.append("  ")
            val start = builder.length
            builder.append(it)
            val color = ContextCompat.getColor(App.getInstance(), DialogHelper.colorRes(it))
            builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }
}
