/*
 * Turns a chosen pattern into a confirmation dialog that shows the chart's existing pattern when
 * the choice is empty, and hands the confirm action to GeJuConfirmListener.
 */
package com.jalnotra.feusiw.fragment

import com.jalnotra.feusiw.dialog.WuXingConfirmDialog

/**
 * 用户选择格局后的处理
 */
class GeJuChangeLambda(private val fragment: CSSimpleInfoFragment) :
    (String) -> Unit {
    override fun invoke(geJu: String) {
        // The listener gets the raw choice, so an empty selection still reaches it as empty.
        WuXingConfirmDialog(
            fragment.mContext,
            "更换格局后，此次展示格局为：${geJuShow(geJu)}，重新排盘后将会按照系统计算进行格局展示，断事笔记也会根据您的选择修改。" +
                    "请确认是否修改？",
            GeJuConfirmListener(fragment, geJu)
        ).show()
    }

    // 要展示的格局，未选择时取命盘原有的格局
    private fun geJuShow(geJu: String) =
        geJu.ifEmpty { fragment.mModel.baZiOpinion.geJu }
}
