/*
 * Shows each PerpetualCalendarHourModel as a tianGan cell, a diZhi cell and a result icon. The
 * entry at baseCheckPosition gets a yellow rounded background.
 */
package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.PerpetualCalendarHourModel
import com.yewsu.fhebdi.vjfn.R

class PerpetualHourAdapter : CheckableAdapter<PerpetualCalendarHourModel, BaseViewHolder>(R.layout.item_detail_bottom) {

    init {
        // -1 means no entry starts highlighted.
        baseCheckPosition = -1
    }

    override fun convert(holder: BaseViewHolder, item: PerpetualCalendarHourModel) {
        // The first two characters of hourFive are split into the two cells. A shorter hourFive
        // makes substring throw.
        val str = item.hourFive.substring(0, 2)
        holder.setText(R.id.tvTianGan, str[0].toString())
        holder.setText(R.id.tvDiZhi, str[1].toString())
        holder.setImageResource(R.id.ivResult, item.jiStatusImageRes)
        // Compares against the item's index from getItemPosition, not the holder's position.
        if (baseCheckPosition == getItemPosition(item)) {
            holder.setBackgroundResource(R.id.viewBg, R.drawable.shape_yellow_bg_solid4)
        } else {
            holder.setBackgroundResource(R.id.viewBg, R.color.transparent)
        }
    }
}
