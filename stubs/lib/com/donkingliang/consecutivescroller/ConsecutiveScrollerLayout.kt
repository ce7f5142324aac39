// Stand-in for ConsecutiveScroller's layout: lays its children out vertically; sticky headers are
// recorded on their LayoutParams but not pinned (the app places this layout inside a scroll view).
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class ConsecutiveScrollerLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    fun isStickyView(child: View) = (child.layoutParams as? LayoutParams)?.isSticky == true

    fun checkLayoutChange() = requestLayout()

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
