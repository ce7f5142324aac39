/*
 * Sets up its layout at construction and wires three buttons, each of which closes the dialog and
 * then calls the optional listener.
 */
package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.yewsu.fhebdi.vjfn.R

/** 报告操作：rename (with the new name typed in its field), delete or view one report. */
class ReportFuncDialog(context: Context, id: Long, name: String) : Dialog(context) {
    interface OnFuncListener {
        fun onDelete(id: Long, name: String)
        fun onEditName(id: Long, name: String)
        fun onReport(id: Long, name: String)
    }

    private var listener: OnFuncListener? = null

    init {
        setContentView(R.layout.dialog_report_func)
        val etName = findViewById<EditText>(R.id.etReportName)
        // The field starts with the current name. Rename passes the field's trimmed text, while
        // delete and view pass the name given at construction.
        etName.setText(name)
        findViewById<TextView>(R.id.tvEditName).setOnClickListener {
            dismiss()
            listener?.onEditName(id, etName.text.toString().trim())
        }
        findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            dismiss()
            listener?.onDelete(id, name)
        }
        findViewById<TextView>(R.id.tvReport).setOnClickListener {
            dismiss()
            listener?.onReport(id, name)
        }
    }

    /**
     * The listener can be set after construction, since each click reads it only when the click
     * happens.
     */
    fun setOnFuncListener(listener: OnFuncListener) {
        this.listener = listener
    }
}
