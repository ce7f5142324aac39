package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

class WuXingRatioBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setRatios(first: Int, second: Int) {
        TODO("reports")
    }
}
