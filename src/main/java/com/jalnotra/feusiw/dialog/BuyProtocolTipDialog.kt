/*
 * Shows the agreement tip on a CommonTipsDialog: 取消 only closes it, and 购买 closes it and then
 * calls doBuy.
 */
package com.jalnotra.feusiw.dialog

import android.content.Context

/** Asks to accept the purchase agreement before buying. */
class BuyProtocolTipDialog(context: Context) : CommonTipsDialog(context) {
    interface TipListener {
        fun doBuy()
    }

    companion object {
        fun showDialog(context: Context, listener: TipListener) {
            BuyProtocolTipDialog(context).bind("购买前请阅读并同意《购买协议》", "取消", "购买", {}, listener::doBuy).show()
        }
    }
}
