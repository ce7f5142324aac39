package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class ReportFuncDialog(context: Context, id: Long, name: String) : Dialog(context) {
    interface OnFuncListener {
        fun onDelete(id: Long, name: String)
        fun onEditName(id: Long, name: String)
        fun onReport(id: Long, name: String)
    }

    fun setOnFuncListener(listener: OnFuncListener) {
        TODO("reports")
    }
}
