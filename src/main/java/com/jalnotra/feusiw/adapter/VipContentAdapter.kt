package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yewsu.fhebdi.vjfn.R

/** The pictures that tell what a membership brings. */
class VipContentAdapter : CheckableAdapter<Int, BaseViewHolder>(R.layout.item_vip_content) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        holder.setImageResource(R.id.ivVipContent, item)
    }
}
