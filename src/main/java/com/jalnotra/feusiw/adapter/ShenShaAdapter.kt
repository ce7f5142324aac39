package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.SeniorShenShaModel

class ShenShaAdapter : CheckableAdapter<SeniorShenShaModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: SeniorShenShaModel) {
        TODO("senior")
    }
}
