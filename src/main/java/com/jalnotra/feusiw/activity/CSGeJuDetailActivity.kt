/*
 * Shows the 格局 and the four pillars of a chart as plain text, taking the chart by one of two
 * paths. If opened by case id, it reads the chart JSON that ComposingStickDetailTabActivity stored
 * in shared preferences. It shows that chart only if its case id matches. Otherwise it asks the
 * server for the chart of the given solar time, with the sex fixed. Both paths end in showModel.
 */
package com.jalnotra.feusiw.activity

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.Gson
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.entity.CSBasicResp
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.SharedPrefs
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_chart_text.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/** The 格局 of a chart and its pillars: by solar time from the server, or by case id from the chart last opened. */
@SuppressLint("SetTextI18n")
class CSGeJuDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, solarTime: String, isSplitZiShi: Boolean) =
            context.startActivity<CSGeJuDetailActivity>("key_solar_time" to solarTime, "key_is_split_zi_shi" to isSplitZiShi)

        fun startById(context: Context, id: String) = context.startActivity<CSGeJuDetailActivity>("key_id" to id)
    }

    override fun getLayoutId(): Int = R.layout.activity_chart_text

    override fun init() {
        topBar.setTitle("格局")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // An id extra takes precedence; when present, no request is made.
        val id = intent.getStringExtra("key_id")
        if (id != null) {
            // Gson returns null for an empty string, so with nothing stored the model is null and
            // the id check below fails.
            val model = Gson().fromJson(
                SharedPrefs(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", ""), CSBasicModel::class.java
            )
            // The stored case id is compared as a string; a chart from another case, or no stored
            // chart, gives the 案例不存在 tip.
            if (model?.baZiUserCase?.id?.toString() == id) showModel(model) else showErrorTip(topBar, "案例不存在")
            return
        }
        showLoading()
        // 格局 and pillars do not depend on sex.
        RxHttp.postForm("api/baZi/getPaiPanInfo")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", intent.getStringExtra("key_solar_time"))
            .add("sex", 1)
            .asClass(CSBasicResp::class.java).to(RxLife.toMain(this)).subscribe({ resp ->
                hideLoading()
                // A code other than 200 shows the server's message; the network error branch shows
                // a fixed tip instead.
                if (resp.code == 200) showModel(resp.obj) else showErrorTip(topBar, resp.msg)
            }, {
                hideLoading()
                showErrorTip(topBar, "网络异常，请稍后重试")
            })
    }

    private fun showModel(model: CSBasicModel) {
        // Writes the 格局 line, then a blank line, then one line per pillar with its title, 天干 and
        // 地支, 主星, and the 副星 joined by 、.
        tvContent.text = "格局：${model.baZiOpinion.geJu}\n\n" +
                model.baZiListOnSiZhu.joinToString("\n") { "${it.title}：${it.tianGan}${it.diZhi}  ${it.zhuXin}  ${it.fuXingList.joinToString("、")}" }
    }
}
