package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel

class BasicAdapter2 : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        TODO("senior")
    }
}
