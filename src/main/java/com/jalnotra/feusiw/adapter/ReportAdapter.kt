/*
 * Fills one report row from a ComposingStickReportModel: the name, then the formatted date, two
 * spaces and the sex, then a status label whose text and colour both come from reportStatus.
 * LoadMoreModule lets the list attach a load-more footer.
 */
package com.jalnotra.feusiw.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.ComposingStickReportModel
import com.chad.library.adapter.base.module.LoadMoreModule
import com.yewsu.fhebdi.vjfn.R

/** 报告列表：name, birth time and sex, and the report's status (1 已生成, 0 生成中, -1 生成失败). */
class ReportAdapter : CheckableAdapter<ComposingStickReportModel, BaseViewHolder>(R.layout.item_cs_report), LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: ComposingStickReportModel) {
        holder.setText(R.id.tvName, item.paiPanReportName)
        // A sex of 1 reads 男; any other value reads 女.
        holder.setText(R.id.tvDate, "${item.dateFormat}  ${if (item.sex == 1) "男" else "女"}")
        // Any status other than 1 or 0 falls to 生成失败, not only -1. The pair holds a colour
        // resource id, and getColor turns it into the int setTextColor needs.
        val (status, color) = when (item.reportStatus) {
            1 -> "已生成" to R.color.wu_xing_mu
            0 -> "生成中" to R.color.orange_ECAB5E
            else -> "生成失败" to R.color.red_D33C42
        }
        holder.getView<TextView>(R.id.tvStatus).apply {
            text = status
            setTextColor(ContextCompat.getColor(context, color))
        }
    }
}
