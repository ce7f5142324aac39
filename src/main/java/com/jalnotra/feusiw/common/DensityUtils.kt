/*
 * Converts dp to px, rounded: 14 dp at density 2.75 gives 39 px.
 */
package com.jalnotra.feusiw.common

import android.content.Context

object DensityUtils {
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
