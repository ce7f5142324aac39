package com.jalnotra.feusiw.fragment

import com.jalnotra.feusiw.dialog.WuXingConfirmDialog

/** Shows the confirmed 格局; an empty one shows the chart's own. */
class GeJuConfirmListener(private val fragment: CSSimpleInfoFragment, private val geJu: String) : WuXingConfirmDialog.OnConfirmListener {
    override fun onConfirm() {
        fragment.showGeJu(geJu.ifEmpty { fragment.mModel.baZiOpinion.geJu })
    }
}
