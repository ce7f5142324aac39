// Stand-in for XPopup's popup view: a FrameLayout holding the subclass's layout, shown centred in
// a plain Dialog over the current screen.
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    private var dialog: Dialog? = null

    protected abstract fun getImplLayoutId(): Int

    /** Called once, after the layout is inflated. */
    protected open fun onCreate() {}

    fun show(): BasePopupView {
        val d = dialog ?: Dialog(context).also {
            LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
            it.requestWindowFeature(Window.FEATURE_NO_TITLE)
            it.setContentView(this)
            dialog = it
        }
        d.setCanceledOnTouchOutside(dismissOnTouchOutside)
        d.show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
