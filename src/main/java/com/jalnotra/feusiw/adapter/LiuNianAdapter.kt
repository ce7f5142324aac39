package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.yewsu.fhebdi.vjfn.R

/** The 流年 of one 大运: each year over its column. */
class LiuNianAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_liu_shi) {
    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        holder.bindColumn(holder.layoutPosition == baseCheckPosition, item.year, item.baZiShenShaVo)
    }
}
