/*
 * Gallery-style banner that shows one page per benefit name. refreshData sets which position
 * counts as current and rebinds every page, so only that page is drawn selected. A setCurrentItem
 * without smooth scrolling also calls onPageSelected on the last listener added, so the host's
 * page logic runs for jumps as well as swipes.
 */
package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnotra.feusiw.entity.AppVipBenefitsModel
import com.yewsu.fhebdi.vjfn.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.listener.OnPageChangeListener

/** One page per members' benefit, without looping, so item and list positions agree; the current page is drawn selected. */
class VipPrivilegeDetailsView(context: Context, attrs: AttributeSet?) : Banner<AppVipBenefitsModel, BannerAdapter<AppVipBenefitsModel, *>>(context, attrs) {
    /**
     * Position drawn as selected; it starts at the first page and changes only in refreshData.
     */
    private var selected = 0
    /**
     * Only the most recent listener is remembered, so any earlier one never hears about jumps.
     */
    private var pageListener: OnPageChangeListener? = null

    init {
        // Looping is off so that a page's position equals its index in the benefit list.
        isAutoLoop(false)
        setBannerGalleryEffect(24, 24, 8)
    }

    fun setData(list: MutableList<AppVipBenefitsModel>) {
        setAdapter(object : BannerAdapter<AppVipBenefitsModel, RecyclerView.ViewHolder>(list) {
            override fun onCreateHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                gravity = Gravity.CENTER
                textSize = 22f
                setTextColor(context.getColor(R.color.white))
                setBackgroundResource(R.drawable.selector_vip_privilege_page)
            }) {}

            override fun onBindView(holder: RecyclerView.ViewHolder, data: AppVipBenefitsModel, position: Int, size: Int) {
                (holder.itemView as TextView).text = data.functionName
                // Read at bind time, so a changed selected has no effect until refreshData rebinds
                // the pages.
                holder.itemView.isSelected = position == selected
            }
        }, false)
    }

    /**
     * The listener is still registered with the banner; it is also kept here so setCurrentItem can
     * notify it.
     */
    override fun addOnPageChangeListener(listener: OnPageChangeListener) =
        super.addOnPageChangeListener(listener).also { pageListener = listener }

    /** The banner tells its listener only of pages reached by scrolling; a jump is told here. */
    override fun setCurrentItem(position: Int, smoothScroll: Boolean) =
        super.setCurrentItem(position, smoothScroll).also { if (!smoothScroll) pageListener?.onPageSelected(position) }

    /** Draws the page at [position] as the current one. */
    fun refreshData(position: Int) {
        selected = position
        // Before setData there is no adapter, so only selected is stored and the pages are drawn
        // when bound later.
        adapter?.notifyDataSetChanged()
    }
}
