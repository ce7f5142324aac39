/*
 * Turns clicks on the given view into the activity's back handling, but only once per interval.
 */
package com.jalnotra.feusiw.loginAndVip.ui

import android.view.View
import android.widget.Checkable

import com.jalnotra.feusiw.util.click.ClickUtils

class DebouncedClickListener constructor(
    private val view: View,
    private val interval: Long,
    private val activity: VipPrivilegeActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val nowTime = System.currentTimeMillis()
        // 间隔内的重复点击被忽略
        if (nowTime - ClickUtils.getLastClickTime(view) > interval || view is Checkable) {
            ClickUtils.setLastClickTime(view, nowTime)
            activity.doOnBackPressed()
        }
    }
}
