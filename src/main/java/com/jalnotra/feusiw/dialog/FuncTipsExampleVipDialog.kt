package com.jalnotra.feusiw.dialog

import android.content.Context
import com.jalnotra.feusiw.util.DialogHelper

/** Example images of a members-only function, with a way to the VIP centre. */
object FuncTipsExampleVipDialog {
    fun showDialog(context: Context, images: List<Int>) =
        DialogHelper.showVipDialog(context, images, "开通企业会员后可使用该功能")
}
