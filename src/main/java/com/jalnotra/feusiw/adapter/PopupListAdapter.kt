/*
 * Shows each CommonModel title in a popup list row. baseCheckPosition starts at 0, but convert
 * itself draws no selection state.
 */
package com.jalnotra.feusiw.adapter

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.CommonModel
import com.yewsu.fhebdi.vjfn.R

class PopupListAdapter : CheckableAdapter<CommonModel, BaseViewHolder>(R.layout.item_popup_window_list) {

    init {
        baseCheckPosition = 0
    }

    override fun convert(holder: BaseViewHolder, item: CommonModel) {
        holder.getView<TextView>(R.id.tvTitle).text = item.title
    }
}
