package com.jalnotra.feusiw.util

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {
    /** a × b rounded half up to [scale] decimals. */
    fun mul(a: Double, b: Double, scale: Int): Double =
        BigDecimal(a.toString()).multiply(BigDecimal(b.toString())).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
