package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.ComposingStickCaseModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.yewsu.fhebdi.vjfn.R

/** Cases to pick from: name, sex and solar time, remark; the checked row is highlighted. [withMore] shows the row's "more" button. */
open class CaseAdapter(private val withMore: Boolean = false) :
    CheckableAdapter<ComposingStickCaseModel, BaseViewHolder>(R.layout.item_case), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        holder.setText(R.id.tvName, item.caseName)
            .setText(R.id.tvInfo, "${item.sex}  ${item.solarTime}")
            .setText(R.id.tvRemark, item.caseRemark)
            .setGone(R.id.tvRemark, item.caseRemark.isNullOrEmpty())
            .setGone(R.id.ivMore, !withMore)
        holder.itemView.setBackgroundResource(
            if (baseCheckPosition == getItemPosition(item)) R.color.color_bg_EBF0FF else R.color.white
        )
    }
}
