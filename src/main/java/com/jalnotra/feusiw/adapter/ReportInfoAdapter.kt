/*
 * Binds one BaZiListOnSiZhuModel per row into six text cells. Title rows get gray styling and no
 * drawables. Pillar rows get element colours and a wuXing icon drawn to the right of the tianGan
 * and diZhi text. Both branches restyle all six cells because recycled views can switch between
 * the two kinds of row.
 */
package com.jalnotra.feusiw.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.util.DialogHelper
import com.yewsu.fhebdi.vjfn.R

class ReportInfoAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_cs_report_info) {

    /**
     * Places the drawable at its intrinsic size on the right of the text and clears the other
     * three sides.
     */
    private fun setRightDrawable(view: TextView, resId: Int) {
        view.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, resId),
            null
        )
    }

    /**
     * Title-row style: gray_95 text at 14sp.
     */
    private fun applyGrayStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.gray_95))
        view.textSize = 14f
    }

    /**
     * Used for pillar rows, so a reused title row gets the layout's colour and size back.
     */
    private fun applyNormalStyle(view: TextView) {
        view.setTextColor(ContextCompat.getColor(context, R.color.black444))
        view.textSize = 14f
    }

    override fun convert(helper: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        val tvTitle1: TextView = helper.getView(R.id.tvTitle1)
        val tvTianGan: TextView = helper.getView(R.id.tvTianGan)
        val tvZhuXing: TextView = helper.getView(R.id.tvZhuXing)
        val tvDiZhi: TextView = helper.getView(R.id.tvDiZhi)
        val tvKongWang: TextView = helper.getView(R.id.tvKongWang)
        val tvNaYin: TextView = helper.getView(R.id.tvNaYin)


        tvTitle1.text = item.title
        tvTianGan.text = item.tianGan
        tvZhuXing.text = item.zhuXin
        tvDiZhi.text = item.diZhi
        tvKongWang.text = item.kongWang
        tvNaYin.text = item.naYin

        if (item.isTitle) {
            applyGrayStyle(tvTitle1)
            applyGrayStyle(tvTianGan)
            applyGrayStyle(tvZhuXing)
            applyGrayStyle(tvDiZhi)
            applyGrayStyle(tvKongWang)
            applyGrayStyle(tvNaYin)
            // A reused pillar row drops its icons.
            tvTianGan.setCompoundDrawables(null, null, null, null)
            tvDiZhi.setCompoundDrawables(null, null, null, null)
        } else {
            listOf(tvTitle1, tvTianGan, tvZhuXing, tvDiZhi, tvKongWang, tvNaYin).forEach(::applyNormalStyle)
            // These colours must follow the applyNormalStyle pass, or the cells would stay
            // black444.
            tvTianGan.setTextColor(ContextCompat.getColor(context, DialogHelper.colorRes(item.tianGan)))
            tvDiZhi.setTextColor(ContextCompat.getColor(context, DialogHelper.colorRes(item.diZhi)))

            // Icons come from DialogHelper.wuXingRes of the same text that picks the colour.
            setRightDrawable(tvTianGan, DialogHelper.wuXingRes(item.tianGan))
            setRightDrawable(tvDiZhi, DialogHelper.wuXingRes(item.diZhi))
        }
    }
}
