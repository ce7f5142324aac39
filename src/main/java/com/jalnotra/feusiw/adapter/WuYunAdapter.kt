/*
 * Shows each "title:value" string as a title with a full-width colon and a value.
 */
package com.jalnotra.feusiw.adapter

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yewsu.fhebdi.vjfn.R

class WuYunAdapter : CheckableAdapter<String, BaseViewHolder>(R.layout.item_wu_yun) {
    override fun convert(holder: BaseViewHolder, item: String) {
        val strs = item.split(":")
        // A string without ":" leaves the row's old text in place. Parts after the second are
        // dropped, so "a:b:c" shows only b.
        if (strs.isNotEmpty() && strs.size >= 2) {
            holder.setText(R.id.tvTitle, strs[0] + "：")
            holder.setText(R.id.tvValue, strs[1])
        }
    }
}
