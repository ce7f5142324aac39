/*
 * Binds one BaZiListOnSiZhuModel per row into seven text cells, a lunar date and a pair of add and
 * subtract icons. Rows with isTitle set get gray header styling. Other rows get element colours
 * and a zangGan cell that pairs each zangGan character with the fuXing entry at the same index.
 * The zangGan cell height comes from lineCount, which the caller sets before binding.
 */
package com.jalnotra.feusiw.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SpanUtils
import com.jalnotra.feusiw.common.DensityUtils
import com.yewsu.fhebdi.vjfn.R

class PersonalCalendarAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_personal_calendar_basic) {

    /**
     * Lines needed by the zangGan cell. Any value of 1 or less gives the fixed 14dp height.
     */
    private var lineCount = 1

    /**
     * Only stores the value. Rows take the new height when they are next bound.
     */
    fun setLineCount(lineCount: Int) {
        this.lineCount = lineCount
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
        val tvZangGan: TextView = helper.getView(R.id.tvZangGan)
        val tvNaYin: TextView = helper.getView(R.id.tvNaYin)
        val tvXun: TextView = helper.getView(R.id.tvXun)
        val tvItemAdd: ImageView = helper.getView(R.id.tvItemAdd)
        val tvItemSub: ImageView = helper.getView(R.id.tvItemSub)
        val tvItemDateTime: TextView = helper.getView(R.id.tvItemDateTime)

        // Only rows titled 流日 or 流时 show the add and subtract icons. INVISIBLE keeps their space
        // in the layout on every other row.
        if (TextUtils.equals(item.title, "流日") || TextUtils.equals(item.title, "流时")) {
            tvItemAdd.visibility = View.VISIBLE
            tvItemSub.visibility = View.VISIBLE
        } else {
            tvItemAdd.visibility = View.INVISIBLE
            tvItemSub.visibility = View.INVISIBLE
        }

        tvItemDateTime.text = item.itemLunarDate
        tvTitle1.text = item.title
        tvTianGan.text = item.tianGan
        tvZhuXing.text = item.zhuXin
        tvDiZhi.text = item.diZhi
        tvZangGan.text = item.zangGan
        tvNaYin.text = item.naYin
        tvXun.text = item.xun

        // For n lines the height is 8dp plus n times (14dp + 7dp). For example, n = 2 gives 8 + 28
        // + 14 = 50dp.
        val zangGanHeight = if (lineCount > 1) {
            DensityUtils.dp2px(context, 8f) + lineCount * DensityUtils.dp2px(
                context,
                14f
            ) + lineCount * DensityUtils.dp2px(context, 7f)
        } else {
            DensityUtils.dp2px(context, 14f)
        }

        tvZangGan.height = zangGanHeight

        // Title rows only restyle the cells. No spans or element colours are applied.
        if (item.isTitle) {
            applyGrayStyle(tvTitle1)
            applyGrayStyle(tvTianGan)
            applyGrayStyle(tvZhuXing)
            applyGrayStyle(tvDiZhi)
            applyGrayStyle(tvZangGan)
            applyGrayStyle(tvNaYin)
            applyGrayStyle(tvXun)
        } else {
            // Resets the recycled title styling before the element colours below override some of
            // these cells.
            listOf(tvTitle1, tvTianGan, tvZhuXing, tvDiZhi, tvZangGan, tvNaYin, tvXun).forEach(::applyNormalStyle)
            val zangGanList = item.zangGanList
            val fuXingList = item.fuXingList
            val fuXingSize = fuXingList.size
            val zangGanSize = zangGanList.size

            val spanUtils = SpanUtils()
            zangGanList.forEachIndexed { index, str ->
                val zangGanSubStr = str.substring(0, 1)
                spanUtils.append(zangGanSubStr)
                spanUtils.setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        DialogHelper.colorRes(zangGanSubStr)
                    )
                )

                // Each zangGan entry is followed, on the same line, by the fuXing entry at the
                // same index, set with setFontSize(10, true) and black444. For example, zangGan
                // [A1, B2] and fuXing [x, y] give "Ax", a break, then "By". fuXing entries past
                // the zangGan count are never shown.
                if (index < fuXingSize) {
                    spanUtils.append(fuXingList[index])
                    spanUtils.setFontSize(10, true)
                    spanUtils.setForegroundColor(ContextCompat.getColor(
                        context,
                        R.color.black444
                    ))
                }

                // A single entry ends with a line break. With several entries, breaks go only
                // between them.
                if (zangGanSize == 1) {
                    spanUtils.appendLine()
                }

                if (index < zangGanSize - 1) {
                    spanUtils.appendLine()
                }
            }
            tvZangGan.text = spanUtils.create()


            tvTianGan.setTextColor(
                ContextCompat.getColor(
                    context,
                    DialogHelper.colorRes(item.tianGan)
                )
            )
            tvDiZhi.setTextColor(
                ContextCompat.getColor(
                    context,
                    DialogHelper.colorRes(item.diZhi)
                )
            )
            // The base colour is taken from the whole zangGan string.
            tvZangGan.setTextColor(
                ContextCompat.getColor(context, DialogHelper.colorRes(
                    item.zangGan
                ))
            )
        }
    }
}
