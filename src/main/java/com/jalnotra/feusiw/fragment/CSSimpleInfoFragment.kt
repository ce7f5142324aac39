/*
 * Shows a brief chart summary. It reads the chart JSON stored in SharedPrefs, decodes it with
 * Gson, fills the name, date and pillar views, and lets the user pick a 格局 from a dialog.
 */
package com.jalnotra.feusiw.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import com.google.gson.Gson
import com.jalnotra.feusiw.base.BaseFragment
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.util.SharedPrefs
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.fragment_simple_info.*

/** 简: name, dates, the four pillars and the 格局, which the user may change. */
@SuppressLint("SetTextI18n")
class CSSimpleInfoFragment : BaseFragment() {
    lateinit var mModel: CSBasicModel

    /** The 格局 the user may pick; the first keeps the chart's own. */
    private val geJuChoices = listOf("系统格局", "正官格", "七杀格", "正财格", "偏财格", "正印格", "偏印格", "食神格", "伤官格", "建禄格", "月刃格")

    override fun getLayoutId(): Int = R.layout.fragment_simple_info

    override fun initKotlinWidget() {
        // Gson returns null for an empty string. With no stored chart, the `?: return` exits
        // before mModel is assigned, so every view stays unset and mModel stays uninitialized.
        mModel = Gson().fromJson(
            SharedPrefs(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", ""), CSBasicModel::class.java
        ) ?: return
        tvName.text = mModel.baZiUserCase?.caseName ?: ""
        tvCalenderDate.text = "阳历：${mModel.dateFormat}"
        tvLunarCalenderDate.text = "农历：${mModel.baZi.lunarDateFormat}"
        // Each pillar becomes one line; title T, stem G and branch Z give "T：GZ  zhuXin  naYin".
        tvSiZhu.text = mModel.baZiListOnSiZhu.joinToString("\n") { "${it.title}：${it.tianGan}${it.diZhi}  ${it.zhuXin}  ${it.naYin}" }
        showGeJu(mModel.baZiOpinion.geJu)
        tvChangeGeJu.setOnClickListener {
            AlertDialog.Builder(mContext).setTitle("更换格局").setItems(geJuChoices.toTypedArray()) { _, which ->
                GeJuChangeLambda(this)(if (which == 0) "" else geJuChoices[which])
            }.show()
        }
    }

    // Prefixes the name with 格局：, so an empty name shows the prefix alone.
    fun showGeJu(geJu: String) {
        tvGeJuName.text = "格局：$geJu"
    }
}
