package com.jalnotra.feusiw.dialog

import android.app.AlertDialog
import android.content.Context
import androidx.core.text.HtmlCompat

/** The paraphrase of a term: [title] and its HTML text. */
class HtmlParaphraseDialog(context: Context, title: String, html: String) : AlertDialog(context) {
    init {
        setTitle(title)
        setMessage(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT).trim())
        setButton(BUTTON_POSITIVE, "知道了") { _, _ -> }
    }
}
