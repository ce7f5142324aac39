/*
 * Binds one line with a label and its value.
 */
package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BirthplaceModel
import com.yewsu.fhebdi.vjfn.R

/** One "label：value" line about the birth time. */
class BirthplaceAdapter : CheckableAdapter<BirthplaceModel, BaseViewHolder>(R.layout.item_wu_yun) {
    override fun convert(holder: BaseViewHolder, item: BirthplaceModel) {
        holder.setText(R.id.tvTitle, item.label)
        holder.setText(R.id.tvValue, item.value)
    }
}
