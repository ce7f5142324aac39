package com.jalnotra.feusiw.dialog

import android.app.AlertDialog
import android.content.Context

/** The paraphrase of a term: [title] and its plain text. */
class NounParaphraseDialog(context: Context, title: String, content: String) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(content)
        setButton(BUTTON_POSITIVE, "知道了") { _, _ -> }
    }
}
