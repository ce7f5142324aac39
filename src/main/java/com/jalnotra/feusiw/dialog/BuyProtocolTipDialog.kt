package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class BuyProtocolTipDialog(context: Context) : Dialog(context) {
    interface TipListener {
        fun doBuy()
    }

    companion object {
        fun showDialog(context: Context, listener: TipListener) {
            TODO("vip")
        }
    }
}
