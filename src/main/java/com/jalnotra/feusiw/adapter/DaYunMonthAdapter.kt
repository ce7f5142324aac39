/*
 * Binds one month entry per DaYunDataModel: lunarCalendarTime, a month/day date, and the tianGan,
 * zhuXinStr, diZhi and fuXinStr strings from baZiShenShaVo. The row whose layout position equals
 * baseCheckPosition gets a gray background.
 */
package com.jalnotra.feusiw.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.yewsu.fhebdi.vjfn.R

class DaYunMonthAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_liu_yue) {

    /**
     * -1 matches no position, so nothing is highlighted at first.
     */
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // Setting white in the else branch clears the gray from recycled rows.
        if (holder.layoutPosition == baseCheckPosition) {
            holder.setBackgroundColor(R.id.viewItemBg, ContextCompat.getColor(context, R.color.gray_DDD))
        } else {
            holder.setBackgroundColor(R.id.viewItemBg, ContextCompat.getColor(context, R.color.white))
        }

        holder.setText(R.id.tvSolarTerms, item.lunarCalendarTime)
        // The date is built unpadded, so month 3 and day 5 give "3/5".
        holder.setText(R.id.tvDate, "${item.month}/${item.day}")
        holder.setText(R.id.tvTianGan, item.baZiShenShaVo.tianGan)
        holder.setText(R.id.tvZhuXing, item.baZiShenShaVo.zhuXinStr)
        holder.setText(R.id.tvDiZhi, item.baZiShenShaVo.diZhi)
        holder.setText(R.id.tvFuXing, item.baZiShenShaVo.fuXinStr)
    }
}
