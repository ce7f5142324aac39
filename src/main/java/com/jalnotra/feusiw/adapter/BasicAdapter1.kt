package com.jalnotra.feusiw.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.common.DensityUtils
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SpanUtils
import com.yewsu.fhebdi.vjfn.R

/**
 * The upper grid of the senior chart, one column per row of the stick: title, 天干, 主星, 地支, 藏干, 神煞.
 * A tap on the title (日期) column pins or unpins the grid and reports the new state.
 */
class BasicAdapter1(private var isSticky: Boolean, private val onStickyChanged: (Boolean) -> Unit) :
    CheckableAdapter<BaZiListOnSiZhuModel, BaseViewHolder>(R.layout.item_senior_basic1) {

    private var maxCangGan = 1
    private var maxShenSha = 1

    init {
        setOnItemClickListener { _, _, position ->
            if (data[position].isTitle) {
                isSticky = !isSticky
                onStickyChanged(isSticky)
            }
        }
    }

    /** Lines the 藏干 cells make room for; read while binding, so set before setList. */
    fun setMaxCangGanValue(value: Int) {
        maxCangGan = value
    }

    /** Lines the 神煞 cells make room for. */
    fun setMaxShenShaValue(value: Int) {
        maxShenSha = value
    }

    // 8dp plus 22dp a line for several lines, 28dp for one (as BaZiInfoAdapter).
    private fun cellHeight(lines: Int) = DensityUtils.dp2px(context, if (lines > 1) 8f + 22f * lines else 28f)

    override fun convert(holder: BaseViewHolder, item: BaZiListOnSiZhuModel) {
        holder.setText(R.id.tvTitle1, item.title)
        holder.setText(R.id.tvTianGan, item.tianGan)
        holder.setText(R.id.tvZhuXing, item.zhuXin)
        holder.setText(R.id.tvDiZhi, item.diZhi)
        holder.getView<TextView>(R.id.tvZangGan).height = cellHeight(maxCangGan)
        holder.getView<TextView>(R.id.tvShenSha).height = cellHeight(maxShenSha)
        val gray = ContextCompat.getColor(context, R.color.gray_95)
        if (item.isTitle) {
            holder.setText(R.id.tvZangGan, item.zangGan)
            holder.setText(R.id.tvShenSha, "神煞")
            listOf(R.id.tvTitle1, R.id.tvTianGan, R.id.tvZhuXing, R.id.tvDiZhi, R.id.tvZangGan, R.id.tvShenSha)
                .forEach { holder.setTextColor(it, gray) }
            return
        }
        holder.setTextColor(R.id.tvTitle1, gray)
        holder.setTextColor(R.id.tvTianGan, ContextCompat.getColor(context, DialogHelper.colorRes(item.tianGan)))
        holder.setTextColor(R.id.tvDiZhi, ContextCompat.getColor(context, DialogHelper.colorRes(item.diZhi)))
        // Each hidden stem on its own line, in its element's colour.
        val zangGan = SpanUtils()
        item.zangGanList.forEachIndexed { index, str ->
            if (index > 0) zangGan.appendLine()
            zangGan.append(str).setForegroundColor(ContextCompat.getColor(context, DialogHelper.colorRes(str.substring(0, 1))))
        }
        holder.setText(R.id.tvZangGan, zangGan.create())
        holder.setText(R.id.tvShenSha, item.shenShaVoList.joinToString("\n") { it.shenShaName })
        holder.setTextColor(R.id.tvShenSha, ContextCompat.getColor(context, R.color.red_D33C42))
    }
}
