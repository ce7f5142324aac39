package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context

class FuncTipsExampleVipDialog(context: Context) : Dialog(context) {
    companion object {
        fun showDialog(context: Context, images: List<Int>) {
            TODO("chart")
        }
    }
}
