package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class BuyExitTipsDialog(context: Context) : Dialog(context) {
    interface VipTipListener {
        fun doClose()
    }

    companion object {
        fun showVipDialog(context: Context, listener: VipTipListener) {
            TODO("vip")
        }
    }
}
