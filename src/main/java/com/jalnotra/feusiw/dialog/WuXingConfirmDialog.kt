package com.jalnotra.feusiw.dialog

import android.app.AlertDialog
import android.content.Context

/** Asks to confirm [message]; 确定 hands on to [listener], 取消 only closes. */
class WuXingConfirmDialog(context: Context, message: String, listener: OnConfirmListener) : AlertDialog(context) {
    init {
        setMessage(message)
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.onConfirm() }
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
