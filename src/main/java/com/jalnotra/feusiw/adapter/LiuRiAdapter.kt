package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunDataModel

class LiuRiAdapter : CheckableAdapter<DaYunDataModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: DaYunDataModel) {
        TODO("senior")
    }
}
