// Stand-in for ConsecutiveScroller's layout: lays its children out vertically and, while its scrolling
// parent (the app places this layout inside a scroll view) scrolls past a child whose LayoutParams say
// sticky, keeps that child at the top of the visible area, drawn above the children that pass under it.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class ConsecutiveScrollerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
        isChildrenDrawingOrderEnabled = true
    }

    fun isStickyView(child: View) = (child.layoutParams as? LayoutParams)?.isSticky == true

    fun checkLayoutChange() = pinStickyViews()

    /** Moves each sticky child down by what the parent has scrolled past it, within this layout. */
    private fun pinStickyViews() {
        val visibleTop = ((parent as? View)?.scrollY ?: 0) - top
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val offset = if (isStickyView(child)) minOf(visibleTop - child.top, height - child.bottom) else 0
            child.translationY = offset.coerceAtLeast(0).toFloat()
        }
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        pinStickyViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? View)?.setOnScrollChangeListener { _, _, _, _, _ -> pinStickyViews() }
    }

    override fun onDetachedFromWindow() {
        (parent as? View)?.setOnScrollChangeListener(null)
        super.onDetachedFromWindow()
    }

    /** Sticky children are drawn last, above the rest. */
    override fun getChildDrawingOrder(childCount: Int, drawingPosition: Int) =
        (0 until childCount).sortedBy { isStickyView(getChildAt(it)) }[drawingPosition]

    override fun generateLayoutParams(attrs: AttributeSet?) = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams() = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?) = LayoutParams(super.generateLayoutParams(lp))

    override fun checkLayoutParams(lp: ViewGroup.LayoutParams?) = lp is LayoutParams

    class LayoutParams : LinearLayout.LayoutParams {
        @JvmField var isSticky = false

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: LinearLayout.LayoutParams) : super(source)
    }
}
