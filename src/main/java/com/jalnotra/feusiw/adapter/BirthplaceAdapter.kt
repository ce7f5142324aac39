package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BirthplaceModel

class BirthplaceAdapter : CheckableAdapter<BirthplaceModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: BirthplaceModel) {
        TODO("senior")
    }
}
