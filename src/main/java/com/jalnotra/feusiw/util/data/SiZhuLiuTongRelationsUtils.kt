package com.jalnotra.feusiw.util.data

/** How the stem and branch of one pillar act on each other by their five elements. */
object SiZhuLiuTongRelationsUtils {
    /** 生 cycle: 木→火→土→金→水→木. */
    private const val CYCLE = "木火土金水"
    private val ELEMENT_OF = mapOf(
        '木' to "甲乙寅卯", '火' to "丙丁巳午", '土' to "戊己辰戌丑未", '金' to "庚辛申酉", '水' to "壬癸亥子"
    )

    private fun element(ganZhi: String): Int =
        ELEMENT_OF.entries.firstOrNull { ganZhi.isNotEmpty() && it.value.contains(ganZhi[0]) }?.let { CYCLE.indexOf(it.key) } ?: -1

    /** One of "同"、"干生支"、"支生干"、"干克支"、"支克干"; "" when either is not a stem/branch. */
    fun getRestrictiveRelation(tianGan: String, diZhi: String): String {
        val gan = element(tianGan)
        val zhi = element(diZhi)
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
