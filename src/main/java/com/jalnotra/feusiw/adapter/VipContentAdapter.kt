package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipContentAdapter : CheckableAdapter<Int, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: Int) {
        TODO("vip")
    }
}
