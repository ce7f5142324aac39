package com.jalnotra.feusiw.util.click

import android.view.View
import java.util.WeakHashMap

/** Click throttling: the last accepted click time of each view, and one app-wide fast-click window. */
object ClickUtils {
    private const val FAST_CLICK_INTERVAL = 500L
    private val lastClickTimes = WeakHashMap<View, Long>()
    private var lastFastClickTime = 0L

    @JvmStatic
    fun getLastClickTime(view: View): Long = lastClickTimes[view] ?: 0L

    @JvmStatic
    fun setLastClickTime(view: View, time: Long) {
        lastClickTimes[view] = time
    }

    /** True when called again within 500 ms of the last call that passed (a clock set back is no fast click). */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastFastClickTime in 0 until FAST_CLICK_INTERVAL) return true
        lastFastClickTime = now
        return false
    }
}

var View.lastClickTime: Long
    get() = ClickUtils.getLastClickTime(this)
    set(value) = ClickUtils.setLastClickTime(this, value)
