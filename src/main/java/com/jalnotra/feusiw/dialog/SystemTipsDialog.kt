package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.yewsu.fhebdi.vjfn.R

/** 系统提示 shown on opening a report: what the report is, closed by its button. */
class SystemTipsDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_system_tips)
        findViewById<TextView>(R.id.tvClose).setOnClickListener { dismiss() }
    }
}
