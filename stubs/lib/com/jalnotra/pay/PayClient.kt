// Stand-in for the WeChat Pay and Alipay SDKs: no payment can be made here, so every order is
// answered unpaid unless a test's own call has set [paying].
package com.jalnotra.pay

import androidx.annotation.VisibleForTesting

object PayClient {
    const val PAID = 0
    const val UNPAID = -1

    @VisibleForTesting
    var paying = false

    /** Orders [productId] through [payWay] ("wxpay" or "alipay") and answers PAID or UNPAID. */
    fun pay(payWay: String, productId: String, onResult: (Int) -> Unit) = onResult(if (paying) PAID else UNPAID)
}
