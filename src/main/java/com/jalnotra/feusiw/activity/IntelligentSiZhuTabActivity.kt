/*
 * Shows each pillar of the chart stored last by ComposingStickDetailTabActivity as plain text.
 */
package com.jalnotra.feusiw.activity

import android.content.Context
import com.google.gson.Gson
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.util.SharedPrefs
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_chart_text.*
import org.jetbrains.anko.startActivity

/** 智能四柱: each pillar of the chart last opened, with its stars, hidden stems, 星运 and 纳音. */
class IntelligentSiZhuTabActivity : BaseActivity() {
    companion object {
        fun start(context: Context) = context.startActivity<IntelligentSiZhuTabActivity>()
    }

    override fun getLayoutId(): Int = R.layout.activity_chart_text

    override fun init() {
        topBar.setTitle("智能四柱")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // With no stored chart, Gson gives null and the screen returns with its text left empty.
        val model = Gson().fromJson(
            SharedPrefs(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", ""), CSBasicModel::class.java
        ) ?: return
        // One block per pillar, separated by a blank line: the title with 天干 and 地支, then the
        // stars, then the hidden stems, 星运 and 纳音.
        tvContent.text = model.baZiListOnSiZhu.joinToString("\n\n") {
            "${it.title}：${it.tianGan}${it.diZhi}\n主星 ${it.zhuXin}　副星 ${it.fuXingList.joinToString("、")}\n" +
                    "藏干 ${it.zangGanList.joinToString("、")}　星运 ${it.xinYun}　纳音 ${it.naYin}"
        }
    }
}
