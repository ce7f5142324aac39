package com.jalnotra.feusiw.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** a × b rounded to [scale] decimals, a half rounded down (0.375 × 100 → 37). */
    fun mul(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).setScale(scale, RoundingMode.HALF_DOWN).toDouble()
}
