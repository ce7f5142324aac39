/*
 * Binds the lower grid of the senior chart, one column of 星运, 空亡, 纳音 and 旬 per pillar. The title
 * column is gray; the others are dark, with 星运 underlined when App.isUnderlineMode is on.
 */
package com.jalnotra.feusiw.adapter

import android.graphics.Paint
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.yewsu.fhebdi.vjfn.R

/** The lower grid of the senior chart: 星运 (tapped for its paraphrase), 空亡, 纳音, 旬 of each column. */
class BasicAdapter2 : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_senior_basic2) {
    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        holder.setText(R.id.tvXingYun, item.xinYun)
        holder.setText(R.id.tvKongWang, item.kongWang)
        holder.setText(R.id.tvNaYin, item.naYin)
        holder.setText(R.id.tvXun, item.xun)
        // The title column is gray; data columns use black444.
        val color = ContextCompat.getColor(context, if (item.isTitle) R.color.gray_95 else R.color.black444)
        listOf(R.id.tvXingYun, R.id.tvKongWang, R.id.tvNaYin, R.id.tvXun).forEach { holder.setTextColor(it, color) }
        val tvXingYun = holder.getView<TextView>(R.id.tvXingYun)
        // The bit is both set and cleared, because recycled views keep their old paint flags: a
        // title cell reusing an underlined view would stay underlined otherwise.
        tvXingYun.paintFlags = if (!item.isTitle && App.getInstance().isUnderlineMode()) {
            tvXingYun.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } else {
            tvXingYun.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }
    }
}
