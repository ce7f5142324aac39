package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VipConfigAdapter : CheckableAdapter<com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel) {
        TODO("vip")
    }
}
