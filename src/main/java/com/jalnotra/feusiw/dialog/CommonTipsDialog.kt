package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class CommonTipsDialog(context: Context) : Dialog(context) {
    interface TipListener {
        fun doLeftEvent(dialog: CommonTipsDialog)
        fun doRightEvent(dialog: CommonTipsDialog)
    }

    companion object {
        fun showDialog(
            context: Context, tips: String, leftText: String, rightText: String, rightTextColor: Int,
            listener: TipListener, rightDrawableId: Int
        ) {
            TODO("vip")
        }
    }
}
