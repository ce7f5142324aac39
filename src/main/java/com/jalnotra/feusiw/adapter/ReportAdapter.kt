package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.ComposingStickReportModel
import com.chad.library.adapter.base.module.LoadMoreModule

class ReportAdapter : CheckableAdapter<ComposingStickReportModel, BaseViewHolder>(0), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ComposingStickReportModel) {
        TODO("reports")
    }
}
