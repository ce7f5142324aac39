/*
 * Shows each XiYongShenModel as its title with a full-width colon added, e.g. "喜用神：", beside its
 * content.
 */
package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.XiYongShenModel
import com.yewsu.fhebdi.vjfn.R

/** 喜用神 / 忌神 and their elements. */
class XiYongShenAdapter : CheckableAdapter<XiYongShenModel, BaseViewHolder>(R.layout.item_wu_yun) {
    override fun convert(holder: BaseViewHolder, item: XiYongShenModel) {
        holder.setText(R.id.tvTitle, item.title + "：")
        holder.setText(R.id.tvValue, item.content)
    }
}
