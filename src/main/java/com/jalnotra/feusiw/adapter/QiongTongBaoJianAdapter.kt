/*
 * Shows each QiongTongBaoJianModel as an optional name, its sentence and, when showTranslation is
 * on, its translation. The flag is adapter-wide and is applied on the next bind.
 */
package com.jalnotra.feusiw.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.entity.QiongTongBaoJianModel
import com.yewsu.fhebdi.vjfn.R

class QiongTongBaoJianAdapter : CheckableAdapter<QiongTongBaoJianModel, BaseViewHolder>(R.layout.item_qiong_tong_bao_jian) {

    private var showTranslation = false

    /**
     * Passes the current data back to setList so the rows are drawn again with the new flag.
     */
    fun setShowTranslation(showTranslation: Boolean) {
        this.showTranslation = showTranslation
        setList(data)
    }

    override fun convert(helper: BaseViewHolder, item: QiongTongBaoJianModel) {
        // setGone(false) shows a view. The translation title and content are toggled together.
        if (showTranslation) {
            helper.setGone(R.id.tvTranslateTitle, false)
            helper.setGone(R.id.tvTranslateContent, false)
            helper.setText(R.id.tvTranslateContent, item.translate)
        } else {
            helper.setGone(R.id.tvTranslateTitle, true)
            helper.setGone(R.id.tvTranslateContent, true)
        }

        helper.setText(R.id.tvGuWenTitle, item.name)
        // A null or empty name hides the title view.
        helper.setGone(R.id.tvGuWenTitle, TextUtils.isEmpty(item.name))

        helper.setText(R.id.tvGuWenContent, item.sentence)
    }
}
