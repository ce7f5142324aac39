/*
 * A click handler that flips the selected state of the tvShowStatus label in CSSeniorInfoFragment,
 * switches its text between "展开" and "收起", and then asks the fragment to rebuild its ShenSha list.
 * Clicks are debounced per target view through the times ClickUtils stores.
 */
package com.jalnotra.feusiw.fragment

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.util.click.ClickUtils

/**
 * 控制 tvShowStatus 展开/收起。
 */
class ExpandToggleClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSeniorInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // The click goes through only if more than interval ms have passed since the last recorded
        // click on target, or if target is Checkable, which bypasses the time check. The new time
        // is stored before any work, so a second tap within the interval is dropped.
        if (current - ClickUtils.getLastClickTime(target) > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, current)
            with(fragment.requireView().findViewById<TextView>(R.id.tvShowStatus)) {
                isSelected = !isSelected
                // The label text follows the new state: selected shows "展开" and unselected shows
                // "收起".
                text = if (isSelected) "展开" else "收起"
            }
            fragment.updateShenShaList()
        }
    }
}
