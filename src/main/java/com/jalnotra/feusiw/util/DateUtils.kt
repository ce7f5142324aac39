package com.jalnotra.feusiw.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {
    /** This year, e.g. "2026" (compared with 大运 start years). */
    fun getCurrentYearKey(): String = Calendar.getInstance().get(Calendar.YEAR).toString()

    /** Today as "yyyy-MM-dd". */
    fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
}
