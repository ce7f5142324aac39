/*
 * Builds a plain vertical list of action rows for one case, in the order the map declares them.
 * Each row runs its lambda: most close this dialog and then tell the listener, and the ones that
 * need input or confirmation open a further AlertDialog first. The listener is held in a nullable
 * field, so it may be set at any time before a tap.
 */
package com.jalnotra.feusiw.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.jalnotra.feusiw.common.DensityUtils
import com.jalnotra.feusiw.entity.ComposingStickCaseModel

/** What can be done with one case: each action goes to the listener. */
class CaseFuncDialog(activity: Activity, private val model: ComposingStickCaseModel) : Dialog(activity) {
    interface OnFuncListener {
        fun onDelete(caseId: Long, caseName: String)
        fun onEditName(caseId: Long, caseName: String)
        fun onDesc(model: ComposingStickCaseModel)
        fun onDuanShi(model: ComposingStickCaseModel)
        fun onReport(model: ComposingStickCaseModel)
        fun onRemoveGroup(caseId: Long, caseName: String, groupId: Long)
    }

    private var listener: OnFuncListener? = null

    fun setOnFuncListener(listener: OnFuncListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(model.caseName)
        // linkedMapOf keeps insertion order, and that order fixes the order of the rows. 移动分组 is
        // the only action that leaves this dialog open when it calls the listener.
        val actions = linkedMapOf<String, () -> Unit>(
            "删除" to {
                AlertDialog.Builder(context).setMessage("确定删除案例“${model.caseName}”？").setNegativeButton("取消", null)
                    .setPositiveButton("删除") { _, _ -> dismiss(); listener?.onDelete(model.id, model.caseName) }.show()
            },
            "修改名称" to {
                input(context, "修改名称", model.caseName) {
                    // A name that is empty after trimming only shows a toast, and the case dialog
                    // stays open.
                    if (it.isEmpty()) {
                        Toast.makeText(context, "请输入案例名称", Toast.LENGTH_SHORT).show()
                    } else {
                        dismiss()
                        listener?.onEditName(model.id, it)
                    }
                }
            },
            "备注" to {
                input(context, "备注", model.caseRemark) {
                    // The remark is written into the model itself before onDesc receives it, and
                    // an empty remark is accepted.
                    model.caseRemark = it
                    dismiss()
                    listener?.onDesc(model)
                }
            },
            "断事" to { dismiss(); listener?.onDuanShi(model) },
            "报告" to { dismiss(); listener?.onReport(model) },
            "移动分组" to { listener?.onRemoveGroup(model.id, model.caseName, model.groupId) }
        )
        // Each row gets 14 dp of vertical padding and twice that horizontally.
        val pad = DensityUtils.dp2px(context, 14f)
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            for ((name, action) in actions) addView(TextView(context).apply {
                text = name
                textSize = 16f
                setPadding(pad * 2, pad, pad * 2, pad)
                setOnClickListener { action() }
            })
        })
    }

    companion object {
        /** A dialog with one text box holding [text]; [onOk] gets what was typed, trimmed. */
        fun input(context: Context, title: String, text: String?, onOk: (String) -> Unit) {
            // The text box starts with the current value so the user edits from it. The positive
            // button trims the input, so "  甲 " arrives as "甲".
            val editText = EditText(context).apply { setText(text) }
            AlertDialog.Builder(context).setTitle(title).setView(editText).setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ -> onOk(editText.text.toString().trim()) }.show()
        }
    }
}
