package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FuncTipsVipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val TYPE_VERSION_TIP = 1
    val TYPE_VIP_TIP = 2
    var dialogType: Int = TYPE_VIP_TIP
}
