package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class SystemTipsDialog(context: Context) : Dialog(context) {
    init {
        TODO("reports")
    }
}
