/*
 * Finishes the given activity on click, but ignores a click that comes within delay ms of the last
 * click recorded for clickedView in ClickUtils. Example with delay 400: after a click at 1000, a
 * click at 1300 is dropped, and one at 1500 finishes the activity.
 */
package com.jalnotra.feusiw.activity

import android.view.View
import android.widget.Checkable
import com.jalnotra.feusiw.util.click.ClickUtils

/**
 * 防抖点击监听
 */
class ThrottleClickListener(
    /**
     * 被点击的View
     */
    private val clickedView: View,
    /**
     * 最小间隔
     */
    private val delay: Long,
    /**
     * 点击后关闭的页面
     */
    private val activity: CSReportListActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis: Long = System.currentTimeMillis()
        // A Checkable view passes this check every time, whatever the interval.
        if (currentTimeMillis - ClickUtils.getLastClickTime(clickedView) > delay || clickedView is Checkable) {
            ClickUtils.setLastClickTime(clickedView, currentTimeMillis)
            //执行点击事件
            activity.finish()
        }
    }

}
