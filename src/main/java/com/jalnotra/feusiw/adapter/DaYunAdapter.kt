package com.jalnotra.feusiw.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.DaYunYearModel
import com.yewsu.fhebdi.vjfn.R

/** The 大运 row: the start year of each period over its column; the checked one is gray. */
class DaYunAdapter : CheckableAdapter<DaYunYearModel, BaseViewHolder>(R.layout.item_liu_shi) {
    override fun convert(holder: BaseViewHolder, item: DaYunYearModel) {
        holder.bindColumn(holder.layoutPosition == baseCheckPosition, item.daYunYear, item.yunPaiPanData)
    }
}

/** Fills an item_liu_shi cell of the 大运/流年/流日 rows: [time] over the 干支 and 十神 of [column]. */
internal fun BaseViewHolder.bindColumn(checked: Boolean, time: String, column: BaZiListOnSiZhuModel) {
    setBackgroundColor(R.id.viewItemBg, ContextCompat.getColor(itemView.context, if (checked) R.color.gray_DDD else R.color.white))
    setText(R.id.tvTime, time)
    setText(R.id.tvTianGan, column.tianGan)
    setText(R.id.tvZhuXing, column.zhuXinStr)
    setText(R.id.tvDiZhi, column.diZhi)
    setText(R.id.tvFuXing, column.fuXinStr)
}
