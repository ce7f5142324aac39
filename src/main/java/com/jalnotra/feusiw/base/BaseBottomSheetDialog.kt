/*
 * Provides a themed bottom sheet base that subclasses fill by supplying a layout id and an
 * initView hook. onCreate sets that layout and then calls initView, so views are looked up only
 * after content exists. onStart then sizes the sheet and window from peekHeight and applies the
 * cancel flags.
 */
package com.jalnotra.feusiw.base

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.yewsu.fhebdi.vjfn.R

abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context, R.style.Theme_BottomSheetDialog_Base) {
    protected abstract val contentViewId: Int
    protected abstract fun initView()

    protected open val isCancelable = false
    protected open val isDraggable = false
    protected open val isFixHeight = true

    /**
     * A value of zero or below skips the behavior setup entirely, so isDraggable and isFixHeight
     * take effect only with a positive peek height.
     */
    protected open val peekHeight = -1

    private fun changePeekHeight() {
        if (peekHeight > 0) {
            findViewById<View>(R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.isDraggable = isDraggable
                behavior.peekHeight = peekHeight
                behavior.maxWidth = Resources.getSystem().displayMetrics.widthPixels
                val layoutParam = it.layoutParams
                if (isFixHeight) {
                    layoutParam.height = peekHeight
                }
                it.layoutParams = layoutParam
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentViewId)
        initView()
    }

    override fun onStart() {
        super.onStart()
        changePeekHeight()
        window?.run {
            // With the default -1, which equals MATCH_PARENT, the window fills the screen height;
            // a peek height of 600 gives a 600-pixel-tall window.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, peekHeight)
            setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
            setCanceledOnTouchOutside(isCancelable)
            setCancelable(isCancelable)
        }
    }
}
