package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class HtmlParaphraseDialog(context: Context, title: String, html: String) : Dialog(context) {
    init {
        TODO("chart")
    }
}
