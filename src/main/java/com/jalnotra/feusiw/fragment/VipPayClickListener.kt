/*
 * A click handler that opens VipCenterActivity from the fragment's context. Repeated taps on the
 * same view within interval ms are dropped through the times ClickUtils records.
 */
package com.jalnotra.feusiw.fragment

import android.view.View
import android.widget.Checkable
import com.jalnotra.feusiw.loginAndVip.ui.VipCenterActivity
import com.jalnotra.feusiw.util.click.ClickUtils

/**
 * 点击前往 VIP 支付页。
 */
class VipPayClickListener(
    private val target: View,
    private val interval: Long,
    private val fragment: CSSeniorInfoFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = System.currentTimeMillis()
        // A Checkable target skips the time window, so each of its clicks opens the page.
        if (current - ClickUtils.getLastClickTime(target) > interval || target is Checkable) {
            ClickUtils.setLastClickTime(target, current)
            VipCenterActivity.start(fragment.mContext)
        }
    }
}
