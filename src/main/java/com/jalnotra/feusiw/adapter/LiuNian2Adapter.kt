package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.LiuNianModel

class LiuNian2Adapter : CheckableAdapter<LiuNianModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: LiuNianModel) {
        TODO("senior")
    }

    interface OnLiuNianSelectListener {
        fun onLiuNianSelect(parentPos: Int, childPos: Int, model: LiuNianModel)
    }

    fun setOnLiuNianSelectListener(listener: OnLiuNianSelectListener) { TODO("senior") }
}
