package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.XiYongShenModel

class XiYongShenAdapter : CheckableAdapter<XiYongShenModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: XiYongShenModel) {
        TODO("senior")
    }
}
