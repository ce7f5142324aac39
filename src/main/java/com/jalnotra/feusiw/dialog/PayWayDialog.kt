package com.jalnotra.feusiw.dialog

import android.content.Context

/** Picks the payment method: [onPick] gets "wxpay" or "alipay". */
class PayWayDialog(context: Context, onPick: (String) -> Unit) : CommonTipsDialog(context) {
    init {
        bind("请选择支付方式", "微信支付", "支付宝支付", { onPick("wxpay") }, { onPick("alipay") })
    }
}
