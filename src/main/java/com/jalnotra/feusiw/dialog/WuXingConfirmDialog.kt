package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class WuXingConfirmDialog(context: Context, message: String, listener: OnConfirmListener) : Dialog(context) {
    init {
        TODO("chart")
    }

    interface OnConfirmListener {
        fun onConfirm()
    }
}
