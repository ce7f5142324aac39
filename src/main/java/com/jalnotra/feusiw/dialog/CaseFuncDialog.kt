package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context
import android.app.Activity
import com.jalnotra.feusiw.entity.ComposingStickCaseModel

class CaseFuncDialog(activity: Activity, model: ComposingStickCaseModel) : Dialog(activity) {
    interface OnFuncListener {
        fun onDelete(caseId: Long, caseName: String)
        fun onEditName(caseId: Long, caseName: String)
        fun onDesc(model: ComposingStickCaseModel)
        fun onDuanShi(model: ComposingStickCaseModel)
        fun onReport(model: ComposingStickCaseModel)
        fun onRemoveGroup(caseId: Long, caseName: String, groupId: Long)
    }

    fun setOnFuncListener(listener: OnFuncListener) {
        TODO("cases")
    }
}
