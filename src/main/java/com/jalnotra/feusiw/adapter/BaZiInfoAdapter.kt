/*
 * Binds one BaZiListOnSiZhuModel per row into ten text cells and two element icons. Rows with
 * isTitle set are drawn as plain gray headers. Other rows get per-character colours and icons,
 * stacked zangGan and fuXing cells, and a list of shenSha names that each open an explanation
 * dialog when tapped. Two line counts set by the caller fix the heights of the multi-line cells.
 * Both branches restyle all ten cells, because a recycled view can move between title and pillar
 * rows.
 */
package com.jalnotra.feusiw.adapter

import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.dialog.HtmlParaphraseDialog
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SpanUtils
import com.jalnotra.feusiw.common.DensityUtils
import com.yewsu.fhebdi.vjfn.R

class BaZiInfoAdapter : CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_cs_middle_info) {

    /**
     * Line count that sizes both the zangGan and fuXing cells. Any value of 1 or less selects the
     * fixed 28dp height.
     */
    private var lineCount = 1
    /**
     * Plays the same role as lineCount, but sizes only the shenSha cell.
     */
    private var shenShaLineCount = 1

    /**
     * Only stores the value. Rows that are already bound keep their old height until they are
     * bound again.
     */
    fun setLineCount(lineCount: Int) {
        this.lineCount = lineCount
    }

    fun setShenShaLineCount(shenShaLineCount: Int) {
        this.shenShaLineCount = shenShaLineCount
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
        val ivTianGanWuXing: ImageView = helper.getView(R.id.ivTianGanWuXing)
        val tvZhuXing: TextView = helper.getView(R.id.tvZhuXing)
        val tvDiZhi: TextView = helper.getView(R.id.tvDiZhi)
        val ivDiZhiWuXing: ImageView = helper.getView(R.id.ivDiZhiWuXing)
        val tvZangGan: TextView = helper.getView(R.id.tvZangGan)
        val tvFuXing: TextView = helper.getView(R.id.tvFuXing)
        val tvXingYun: TextView = helper.getView(R.id.tvXingYun)
        val tvKongWang: TextView = helper.getView(R.id.tvKongWang)
        val tvNaYin: TextView = helper.getView(R.id.tvNaYin)
        val tvShenSha: TextView = helper.getView(R.id.tvShenSha)

        tvTitle1.text = item.title
        tvTianGan.text = item.tianGan
        tvZhuXing.text = item.zhuXin
        tvDiZhi.text = item.diZhi
        tvXingYun.text = item.xinYun
        tvKongWang.text = item.kongWang
        tvNaYin.text = item.naYin
        tvFuXing.text = item.fuXin
        tvZangGan.text = item.zangGan
        tvShenSha.text = item.shenSha

        // The setting is read on every bind, so a change appears only after the list rebinds. GONE
        // also takes the cell out of the layout.
        val showShenSha = AppSettings.isShowShenSha()
        tvShenSha.visibility = if (showShenSha) View.VISIBLE else View.GONE

        // For n lines the height is 8dp plus n times (14dp + 8dp), with each term converted to px
        // separately. For example, n = 3 gives 8 + 42 + 24 = 74dp. A count of 1, 0 or a negative
        // number uses 28dp.
        val zangGanHeight = if (lineCount > 1) {
            DensityUtils.dp2px(context, 8f) + lineCount * DensityUtils.dp2px(
                context,
                14f
            ) + lineCount * DensityUtils.dp2px(context, 8f)
        } else {
            DensityUtils.dp2px(context, 28f)
        }

        // 设置藏干和副星高度，让两者处在一个水平线上
        tvZangGan.height = zangGanHeight
        tvFuXing.height = zangGanHeight

        // Uses the same formula, driven by shenShaLineCount. For example, n = 2 gives 8 + 28 + 16
        // = 52dp.
        val shenShaHeight = if (shenShaLineCount > 1) {
            DensityUtils.dp2px(context, 8f) + shenShaLineCount * DensityUtils.dp2px(
                context,
                14f
            ) + shenShaLineCount * DensityUtils.dp2px(context, 8f)
        } else {
            DensityUtils.dp2px(context, 28f)
        }

        tvShenSha.height = shenShaHeight

        if (item.isTitle) {
            applyGrayStyle(tvTitle1)
            applyGrayStyle(tvTianGan)
            applyGrayStyle(tvZhuXing)
            applyGrayStyle(tvDiZhi)
            applyGrayStyle(tvZangGan)
            applyGrayStyle(tvXingYun)
            applyGrayStyle(tvKongWang)
            applyGrayStyle(tvNaYin)
            applyGrayStyle(tvFuXing)
            applyGrayStyle(tvShenSha)
            // A reused pillar row drops its icons.
            ivTianGanWuXing.setImageDrawable(null)
            ivDiZhiWuXing.setImageDrawable(null)
        } else {
            listOf(tvTitle1, tvTianGan, tvZhuXing, tvDiZhi, tvZangGan, tvXingYun, tvKongWang, tvNaYin, tvFuXing, tvShenSha)
                .forEach(::applyNormalStyle)
            // Icon resources are looked up from the tianGan and diZhi text through
            // DialogHelper.wuXingRes.
            ivTianGanWuXing.setImageResource(DialogHelper.wuXingRes(item.tianGan))
            ivDiZhiWuXing.setImageResource(DialogHelper.wuXingRes(item.diZhi))

            val zangGanList = item.zangGanList
            val zangGanSize = zangGanList.size

            val zangGanSpan = SpanUtils()
            zangGanList.forEachIndexed { index, str ->
                val zangGanSubStr = str.substring(0, 1)
                zangGanSpan.append(zangGanSubStr)
                zangGanSpan.setForegroundColor(
                    ContextCompat.getColor(
                        context,
                        DialogHelper.colorRes(zangGanSubStr)
                    )
                )

                // A single entry is followed by one line break. With several entries, the check
                // below puts breaks only between them, so three entries give two breaks. An empty
                // list leaves the cell empty.
                if (zangGanSize == 1) {
                    zangGanSpan.appendLine()
                }

                if (index < zangGanSize - 1) {
                    zangGanSpan.appendLine()
                }
            }
            tvZangGan.text = zangGanSpan.create()


            val fuXingList = item.fuXingList
            val fuXingSize = fuXingList.size

            val fuXingSpan = SpanUtils()
            fuXingList.forEachIndexed { index, str ->
                fuXingSpan.append(str)
                if (fuXingSize == 1) {
                    fuXingSpan.appendLine()
                }

                if (index < fuXingSize - 1) {
                    fuXingSpan.appendLine()
                }
            }
            tvFuXing.text = fuXingSpan.create()

            val shenShaSpan = SpanUtils()
            val shenShaList = item.shenShaVoList
            val shenShaSize = shenShaList.size

            shenShaList.forEachIndexed { index, shenSha ->
                shenShaSpan.append(shenSha.shenShaName)
                // Each name gets its own ClickableSpan that captures its own shenSha, so a tap
                // opens the dialog for that name only.
                shenShaSpan.setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // 弹出神煞说明
                        HtmlParaphraseDialog(context, shenSha.shenShaName, shenSha.shenShaParaphrase).show()
                    }

                    // Because super is not called, the default link colour and underline are
                    // skipped, and names are drawn in red_D33C42 with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(context, R.color.red_D33C42)
                    }
                })

                // Unlike the zangGan and fuXing cells, a single shenSha entry gets no trailing
                // break.
                if (index < shenShaSize - 1) {
                    shenShaSpan.appendLine()
                }
            }
            tvShenSha.text = shenShaSpan.create()
            // 使TextView可点击
            tvShenSha.movementMethod = LinkMovementMethod.getInstance()
            // Hides the highlight that LinkMovementMethod would otherwise paint over a tapped
            // name.
            tvShenSha.highlightColor = Color.TRANSPARENT

            // These colours must come after the applyNormalStyle pass, which would otherwise leave
            // these cells black444.
            tvTianGan.setTextColor(ContextCompat.getColor(context, DialogHelper.colorRes(item.tianGan)))
            tvDiZhi.setTextColor(ContextCompat.getColor(context, DialogHelper.colorRes(item.diZhi)))
            // The base colour of the zangGan cell is taken from the whole zangGan string, not from
            // a single character.
            tvZangGan.setTextColor(ContextCompat.getColor(context, DialogHelper.colorRes(item.zangGan)))

            // ORs the underline and anti-alias flags into the xingYun cell's paint when App
            // reports underline mode.
            if (App.getInstance().isUnderlineMode()) {
                tvXingYun.paintFlags = tvXingYun.paintFlags or Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
        }
    }
}
