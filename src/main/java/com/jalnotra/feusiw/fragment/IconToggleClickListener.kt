/*
 * A click handler that flips the selected state of the iconVisible button and then has
 * CSSeniorInfoFragment refresh its case info. The refresh runs after the toggle, so it reads the
 * new state. A time gate per target view, kept through ClickUtils, drops repeated taps.
 */
package com.jalnotra.feusiw.fragment

import android.view.View
import android.widget.Checkable
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.util.click.ClickUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton

/**
 * 切换 iconVisible 的选中状态。
 */
class IconToggleClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSeniorInfoFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()
        // The click passes when more than interval ms have passed since the time stored for
        // target, or always when target is Checkable. The time is saved first, so later taps
        // within the window are ignored.
        if (currentTime - ClickUtils.getLastClickTime(target) > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, currentTime)
            with(fragment.requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible)) {
                isSelected = !isSelected
            }
            fragment.refreshCaseInfo()
        }
    }
}
