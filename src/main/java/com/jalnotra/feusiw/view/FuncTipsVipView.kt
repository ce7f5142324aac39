/*
 * Yellow tip banner whose text and click both depend on dialogType. The version tip only explains,
 * while the VIP tip opens the VIP centre when tapped. Assigning dialogType redraws the text at
 * once through its setter.
 */
package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.common.DensityUtils
import com.jalnotra.feusiw.loginAndVip.ui.VipCenterActivity
import com.yewsu.fhebdi.vjfn.R

/** A tip row over members' functions: it explains why they are locked and, for the VIP tip, leads to the VIP centre. */
class FuncTipsVipView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * These are plain instance properties, and callers compare dialogType against them.
     */
    val TYPE_VERSION_TIP = 1
    val TYPE_VIP_TIP = 2
    private val tvTip = TextView(context).apply {
        val padding = DensityUtils.dp2px(context, 8f)
        setPadding(padding, padding, padding, padding)
        setTextColor(ContextCompat.getColor(context, R.color.topBarTitle))
        textSize = 13f
    }
    /**
     * Any value other than 1 shows the VIP text, but the click only opens the VIP centre for
     * exactly 2. A value of 3, for example, shows the VIP text and ignores taps.
     */
    var dialogType: Int = TYPE_VIP_TIP
        set(value) {
            field = value
            showTip()
        }

    init {
        setBackgroundResource(R.drawable.shape_yellow_bg_solid4)
        addView(tvTip)
        // The initial TYPE_VIP_TIP value does not go through the setter, so this call puts the
        // default text in place.
        showTip()
        setOnClickListener { if (dialogType == TYPE_VIP_TIP) VipCenterActivity.start(context) }
    }

    private fun showTip() {
        tvTip.text = if (dialogType == TYPE_VERSION_TIP) {
            "当前版本暂未开放流年、流月、流日、流时，请更新到最新版本后查看"
        } else {
            "开通会员，查看流年、流月、流日、流时 >"
        }
    }
}
