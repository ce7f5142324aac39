package com.jalnotra.feusiw.dialog

import android.content.Context

/** Asks a user who has not bought a membership whether to leave the VIP centre. */
class BuyExitTipsDialog(context: Context) : CommonTipsDialog(context) {
    interface VipTipListener {
        fun doClose()
    }

    companion object {
        fun showVipDialog(context: Context, listener: VipTipListener) {
            BuyExitTipsDialog(context).bind("会员权益尚未开通，确认离开吗？", "仍然退出", "继续购买", listener::doClose, {}).show()
        }
    }
}
