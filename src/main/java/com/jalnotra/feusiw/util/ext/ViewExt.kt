package com.jalnotra.feusiw.util.ext

import android.view.View
import android.widget.Checkable
import com.jalnotra.feusiw.util.click.lastClickTime

/** Runs [onClick] unless the view was clicked less than [interval] ms ago; Checkable views always pass. */
fun View.setSafeClick(interval: Long, onClick: (View) -> Unit) {
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > interval || this is Checkable) {
            lastClickTime = now
            onClick(it)
        }
    }
}
