/*
 * Binds one VIP goods card: the name, the price and the original price, each price with a ¥
 * prefix, and a selected state that the card's background can react to.
 */
package com.jalnotra.feusiw.adapter

import android.graphics.Paint
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yewsu.fhebdi.vjfn.R

/** The goods of the VIP centre; the checked one is drawn selected. */
class VipConfigAdapter : CheckableAdapter<com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel, BaseViewHolder>(R.layout.item_vip_config) {
    override fun convert(holder: BaseViewHolder, item: com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel) {
        // The item's position in the data is compared with baseCheckPosition.
        holder.itemView.isSelected = getItemPosition(item) == baseCheckPosition
        // The original price is hidden when it is null or empty, so "¥null" or a bare "¥" is never
        // visible.
        holder.setText(R.id.tvGoodsName, item.productName)
            .setText(R.id.tvGoodsPrice, "¥${item.productPrice}")
            .setText(R.id.tvGoodsOriginalPrice, "¥${item.productOriginalPrice}")
            .setGone(R.id.tvGoodsOriginalPrice, item.productOriginalPrice.isNullOrEmpty())
        holder.getView<TextView>(R.id.tvGoodsOriginalPrice).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
    }
}
