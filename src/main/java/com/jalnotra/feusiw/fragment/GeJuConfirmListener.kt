package com.jalnotra.feusiw.fragment

import com.jalnotra.feusiw.dialog.WuXingConfirmDialog

class GeJuConfirmListener(private val fragment: CSSimpleInfoFragment, private val geJu: String) : WuXingConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        TODO("chart")
    }
}
