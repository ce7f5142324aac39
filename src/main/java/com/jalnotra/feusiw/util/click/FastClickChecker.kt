package com.jalnotra.feusiw.util.click

/** The app-wide fast-click window of [ClickUtils]. */
object FastClickChecker {
    @JvmStatic
    fun isFastClick() = ClickUtils.isFastClick()
}
