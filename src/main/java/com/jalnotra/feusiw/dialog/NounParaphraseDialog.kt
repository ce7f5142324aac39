package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class NounParaphraseDialog(context: Context, title: String, content: String) : Dialog(context) {
    init {
        TODO("chart")
    }
}
