/*
 * Lays out the 大运 decades, each as a row of year cells built on every bind. A cell's text depends
 * on its place: the first shows 起, the last shows 止, and the others show 干支 over the year.
 * Selected years get a gray background. A tap on any cell reports the decade's position, the cell
 * index and the decade to the listener.
 */
package com.jalnotra.feusiw.adapter

import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.common.DensityUtils
import com.jalnotra.feusiw.entity.LiuNianModel
import com.yewsu.fhebdi.vjfn.R

/**
 * The 大运 decades with their years. Each decade's listYear starts with a marker for the decade
 * itself (childPos 0) and ends with one for its last year; the years in between show 干支 over year.
 */
class LiuNian2Adapter : CheckableAdapter<LiuNianModel, BaseViewHolder>(R.layout.item_liu_nian2) {
    /**
     * Null until set, so taps do nothing before a listener is given.
     */
    private var listener: OnLiuNianSelectListener? = null

    override fun convert(holder: BaseViewHolder, item: LiuNianModel) {
        holder.setText(R.id.tvTitle, "${item.yearStart}-${item.yearEnd}")
        val llYears = holder.getView<LinearLayout>(R.id.llYears)
        // Recycled rows keep the year cells of their previous decade, so they are cleared before
        // being rebuilt.
        llYears.removeAllViews()
        val padding = DensityUtils.dp2px(context, 6f)
        item.listYear.forEachIndexed { index, child ->
            llYears.addView(TextView(context).apply {
                // Index 0 is tested first, so a decade with one year shows only 起; with two years,
                // the cells are 起 and 止.
                text = when (index) {
                    0 -> "起\n${child.year}"
                    item.listYear.size - 1 -> "止\n${child.year}"
                    else -> "${child.ganZhi}\n${child.year}"
                }
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setTextColor(ContextCompat.getColor(context, R.color.black444))
                setBackgroundColor(ContextCompat.getColor(context, if (child.isSelect) R.color.gray_DDD else R.color.white))
                // The decade's position is looked up at tap time, not at bind time, and the index
                // counts the 起 cell as 0.
                setOnClickListener { listener?.onLiuNianSelect(getItemPosition(item), index, item) }
            })
        }
    }

    interface OnLiuNianSelectListener {
        fun onLiuNianSelect(parentPos: Int, childPos: Int, model: LiuNianModel)
    }

    fun setOnLiuNianSelectListener(listener: OnLiuNianSelectListener) {
        this.listener = listener
    }
}
