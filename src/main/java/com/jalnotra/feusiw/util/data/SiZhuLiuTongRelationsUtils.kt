package com.jalnotra.feusiw.util.data

import com.jalnotra.feusiw.util.DialogHelper

/** How the stem and branch of one pillar act on each other by their five elements. */
object SiZhuLiuTongRelationsUtils {
    /** One of "同"、"干生支"、"支生干"、"干克支"、"支克干" (by the 生 cycle of DialogHelper's elements); "" when either has no element. */
    fun getRestrictiveRelation(tianGan: String, diZhi: String): String {
        val gan = DialogHelper.elementIndex(tianGan)
        val zhi = DialogHelper.elementIndex(diZhi)
        if (gan < 0 || zhi < 0) return ""
        return when ((zhi - gan + 5) % 5) {
            0 -> "同"
            1 -> "干生支"
            2 -> "干克支"
            3 -> "支克干"
            else -> "支生干"
        }
    }
}
