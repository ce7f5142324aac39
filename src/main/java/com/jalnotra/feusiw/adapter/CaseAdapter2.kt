package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.ComposingStickCaseModel
import com.chad.library.adapter.base.module.LoadMoreModule

class CaseAdapter2 : CheckableAdapter<ComposingStickCaseModel, BaseViewHolder>(0), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ComposingStickCaseModel) {
        TODO("cases")
    }
}
