package com.jalnotra.feusiw.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.entity.SiZhuLiuTongModel
import com.jalnotra.feusiw.util.DialogHelper
import com.yewsu.fhebdi.vjfn.R

/**
 * 四柱流通: one column per pillar, its stem over its branch in their elements' colours and, between them,
 * their relation ("干生支" …) with an arrow from the side that acts. Unless [setListSiZhu]'s flag asks for the
 * plain form, the main star stands above the stem and the first hidden star below the branch.
 */
class FourPillarsView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var list: List<SiZhuLiuTongModel> = emptyList()
    private var plain = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val density = resources.displayMetrics.density

    fun setListSiZhu(list: ArrayList<SiZhuLiuTongModel>, flag: Boolean) {
        this.list = list
        plain = flag
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val columnWidth = width / list.size.coerceAtLeast(1).toFloat()
        list.forEachIndexed { i, pillar ->
            val x = columnWidth * (i + 0.5f)
            if (!plain) {
                draw(canvas, pillar.zhuXin, x, 0.14f, 12f, R.color.gray_95)
                draw(canvas, pillar.fuXin, x, 0.94f, 12f, R.color.gray_95)
            }
            draw(canvas, pillar.tianGan, x, 0.36f, 24f, DialogHelper.colorRes(pillar.tianGan))
            draw(canvas, pillar.diZhi, x, 0.78f, 24f, DialogHelper.colorRes(pillar.diZhi))
            val relation = pillar.relation
            val arrow = when {
                relation.startsWith("干") -> "↓"
                relation.startsWith("支") -> "↑"
                else -> ""
            }
            val color = when {
                relation.contains("生") -> R.color.wu_xing_mu
                relation.contains("克") -> R.color.red_D33C42
                else -> R.color.gray_95
            }
            draw(canvas, "$arrow$relation", x, 0.56f, 12f, color)
        }
    }

    private fun draw(canvas: Canvas, text: String, x: Float, yFraction: Float, sizeDp: Float, colorRes: Int) {
        paint.textSize = sizeDp * density
        paint.color = ContextCompat.getColor(context, colorRes)
        canvas.drawText(text, x, height * yFraction, paint)
    }
}
