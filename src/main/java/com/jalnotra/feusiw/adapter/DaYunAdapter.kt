package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.DaYunYearModel

class DaYunAdapter : CheckableAdapter<DaYunYearModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: DaYunYearModel) {
        TODO("senior")
    }
}
