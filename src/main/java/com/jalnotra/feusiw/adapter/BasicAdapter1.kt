package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel

class BasicAdapter1(isSticky: Boolean, onStickyChanged: (Boolean) -> Unit) : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        TODO("senior")
    }

    fun setMaxCangGanValue(value: Int) { TODO("senior") }

    fun setMaxShenShaValue(value: Int) { TODO("senior") }
}
