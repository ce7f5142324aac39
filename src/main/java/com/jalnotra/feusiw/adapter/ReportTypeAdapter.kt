/*
 * Shows each CommonModel title and marks the row whose binding position equals baseCheckPosition.
 * The marked row gets a selected state and a color_bg_EBF0FF background, and every other row gets
 * white.
 */
package com.jalnotra.feusiw.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.CommonModel
import com.yewsu.fhebdi.vjfn.R

class ReportTypeAdapter : CheckableAdapter<CommonModel, BaseViewHolder>(R.layout.item_report_type_list) {

    init {
        // Row 0 starts selected.
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)

        tvTitle.text = item.title
        // Uses bindingAdapterPosition at bind time. Both branches set isSelected and the
        // background, so recycled rows never keep a stale mark.
        if (baseCheckPosition == holder.bindingAdapterPosition) {
            tvTitle.isSelected = true
            tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.color_bg_EBF0FF))
        } else {
            tvTitle.isSelected = false
            tvTitle.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
    }
}
