/*
 * Binds each 流日 column: the label is month/day, so month 3 and day 15 show as "3/15", and the
 * column is drawn checked when its layout position equals baseCheckPosition.
 */
package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.yewsu.fhebdi.vjfn.R

/** The 流日 of one 流月: month/day over its column. */
class LiuRiAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_liu_shi) {
    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        holder.bindColumn(holder.layoutPosition == baseCheckPosition, "${item.month}/${item.day}", item.baZiShenShaVo)
    }
}
