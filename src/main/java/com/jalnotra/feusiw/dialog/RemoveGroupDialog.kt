/*
 * XPopup view that fills llGroups with one row per group when it is created. The current group's
 * row is disabled, so it ignores taps and takes the selector's disabled colour. Any other row
 * closes the popup and passes its id to onPick.
 */
package com.jalnotra.feusiw.dialog

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.common.DensityUtils
import com.jalnotra.feusiw.entity.TypeModel
import com.lxj.xpopup.core.BasePopupView
import com.yewsu.fhebdi.vjfn.R

/** 移动到分组: lists [groups] (the case's own group greyed out); a pick closes it and hands the group id to [onPick]. */
class RemoveGroupDialog(
    context: Context, private val currentGroupId: Long, private val groups: MutableList<TypeModel>, private val onPick: (Long) -> Unit
) : BasePopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_remove_group

    override fun onCreate() {
        val list = findViewById<LinearLayout>(R.id.llGroups)
        val pad = DensityUtils.dp2px(context, 12f)
        for (group in groups) {
            list.addView(TextView(context).apply {
                text = group.groupName
                textSize = 16f
                setPadding(0, pad, 0, pad)
                setTextColor(ContextCompat.getColorStateList(context, R.color.selector_text_check))
                isEnabled = group.id != currentGroupId
                setOnClickListener {
                    // Dismiss comes before onPick, so the callback runs while the popup is already
                    // closing.
                    dismiss()
                    onPick(group.id)
                }
            })
        }
    }
}
