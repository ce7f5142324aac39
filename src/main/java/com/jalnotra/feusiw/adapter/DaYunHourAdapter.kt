/*
 * Binds one hour entry per DaYunDataModel: the hour with a 时 suffix, plus tianGan, zhuXinStr,
 * diZhi and fuXinStr from its baZiShenShaVo. The row gets a gray background when its layout
 * position equals baseCheckPosition.
 */
package com.jalnotra.feusiw.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.yewsu.fhebdi.vjfn.R

class DaYunHourAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(R.layout.item_liu_shi) {

    /**
     * -1 matches no layout position, so no row starts highlighted.
     */
    init {
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        // Both branches set a colour, so a recycled row never keeps a stale highlight.
        if (holder.layoutPosition == baseCheckPosition) {
            holder.setBackgroundColor(R.id.viewItemBg, ContextCompat.getColor(context, R.color.gray_DDD))
        } else {
            holder.setBackgroundColor(R.id.viewItemBg, ContextCompat.getColor(context, R.color.white))
        }

        holder.setText(R.id.tvTime, "${item.hour}时")
        holder.setText(R.id.tvTianGan, item.baZiShenShaVo.tianGan)
        holder.setText(R.id.tvZhuXing, item.baZiShenShaVo.zhuXinStr)
        holder.setText(R.id.tvDiZhi, item.baZiShenShaVo.diZhi)
        holder.setText(R.id.tvFuXing, item.baZiShenShaVo.fuXinStr)
    }
}
