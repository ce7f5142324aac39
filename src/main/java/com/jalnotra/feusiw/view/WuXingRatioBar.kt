/*
 * Horizontal two-colour bar. The primary colour fills first's share of the width from the left,
 * and the shui colour fills the rest. setRatios is the only way to change the values, and it
 * redraws.
 */
package com.jalnotra.feusiw.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.yewsu.fhebdi.vjfn.R

/** 同党/异党 bar: two segments side by side in the proportion first : second; nothing is drawn for 0/0. */
class WuXingRatioBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var first = 0
        private set
    var second = 0
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setRatios(first: Int, second: Int) {
        this.first = first
        this.second = second
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val total = first + second
        // A total of zero or less returns before dividing, so setRatios(0, 0) leaves the view
        // blank.
        if (total <= 0) return
        // For width 300, first 2 and second 1, split is 200, so the left rectangle spans 0–200 and
        // the right one 200–300.
        val split = width * first.toFloat() / total
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        canvas.drawRect(0f, 0f, split, height.toFloat(), paint)
        paint.color = ContextCompat.getColor(context, R.color.wu_xing_shui)
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
