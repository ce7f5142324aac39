package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class PayWayDialog(context: Context, onPick: (String) -> Unit) : Dialog(context) {
    init {
        TODO("vip")
    }
}
