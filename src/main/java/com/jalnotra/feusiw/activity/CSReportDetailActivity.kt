/*
 * Shows a BaZi chart report, taken either from a bundled example JSON asset or from a server
 * request built from the solar time, sex and report type in the launching intent. init picks the
 * source. Both paths store the model in reportModel, pass it to bindReport, set up the tabs and
 * show tab 0, so bindWuXingValues can later re-read that stored model. bindReport fills the
 * calendar text, the party ratio bar, the DeLing tags, the grid list and the four-pillars chart,
 * then rewrites the HTML body with Jsoup on a background dispatcher before handing it to the
 * WebView. Both click listeners throttle taps through per-view timestamps kept by ClickUtils.
 */
package com.jalnotra.feusiw.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.jalnotra.feusiw.adapter.ReportInfoAdapter
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.dialog.SystemTipsDialog
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.ReportDetailModel
import com.jalnotra.feusiw.entity.ReportDetailResp
import com.jalnotra.feusiw.entity.SiZhuLiuTongModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AssetUtils
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.MathUtils
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.data.DeLingUtils
import com.jalnotra.feusiw.util.data.SiZhuLiuTongRelationsUtils
import org.jsoup.Jsoup
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.android.synthetic.main.activity_cs_report_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 八字排盘报告
 */
@SuppressLint("SetTextI18n")
class CSReportDetailActivity : BaseActivity() {

    /**
     * Created by setupRecyclerView, which init calls before either data path, because bindReport
     * calls adapter.setList and a lateinit read before assignment throws.
     */
    private lateinit var adapter: ReportInfoAdapter
    private var isExample: Boolean = false
    /**
     * Stays null until the example JSON is parsed or the server answers with code 200.
     * bindWuXingValues returns early while it is null, so a tab tap before that does nothing.
     */
    private var reportModel: ReportDetailModel? = null
    /**
     * Sent to the server as the reportType form field. "0" is used when the intent carries no
     * key_report_id.
     */
    private var reportId: String = "0"
    override fun getLayoutId(): Int {
        return R.layout.activity_cs_report_detail
    }

    /**
     * Order matters: the adapter must exist before any bind, and the intent extras are read before
     * the branch that uses them.
     */
    override fun init() {
        topBar.setTitle("排盘报告")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener(BackClickListener(backButton,
            400, this))
        // Shown every time the screen is initialised, before any report data is loaded.
        showSystemTips()
        setupRecyclerView()
        // 如果是示例，保存显示示例数据
        isExample = intent.getBooleanExtra("key_is_example", false)
        reportId = intent.getStringExtra("key_report_id") ?: "0"
        tvErrorFeedback.setOnClickListener(FeedbackClickListener(tvErrorFeedback,
            400, this))
        // The example path makes no network call. It hides error feedback, binds synchronously and
        // shows the four example overlay images, which the other branch hides.
        if (isExample) {
            tvErrorFeedback.visibility = View.GONE
            val exampleJson = AssetUtils.readAssetsFile("json_data/cs_report_example.json")
            reportModel = Gson().fromJson(exampleJson, ReportDetailModel::class.java)
            bindReport(reportModel!!)
            setupTabLayout()
            bindWuXingValues(0) // 默认展示五行能量
            ivExample1.visibility = View.VISIBLE
            ivExample2.visibility = View.VISIBLE
            ivExample3.visibility = View.VISIBLE
            ivExample5.visibility = View.VISIBLE
        } else {
            ivExample1.visibility = View.GONE
            ivExample2.visibility = View.GONE
            ivExample3.visibility = View.GONE
            ivExample5.visibility = View.GONE
            tvErrorFeedback.visibility = View.VISIBLE
            // The network path binds later, in onReportLoaded, once the response arrives.
            loadReport()
        }
    }

    private fun setupRecyclerView() {
        adapter = ReportInfoAdapter()
        // Five cells per row. The header row built by buildHeaderRow is one item in this same
        // grid.
        rvComposingStick.layoutManager = GridLayoutManager(mContext, 5)
        rvComposingStick.adapter = adapter
    }

    private fun loadReport() {
        showLoading("正在加载报告")
        val solarTime = intent.getStringExtra("key_solar_time")
        val sex = intent.getIntExtra("key_sex", -1)
        // getIntExtra falls back to -1 when key_sex is missing, so -1 marks an absent extra. A
        // null or empty solarTime is rejected too, and the screen closes.
        if (sex == -1 || TextUtils.isEmpty(solarTime)) {
            Toast.makeText(this, "请重新选择您的信息", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Form POST with the user id from UserManager plus the intent values; reportId goes out
        // under the name reportType.
        val request = RxHttp
            .postForm("api/baZi/getPaiPanReportOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", solarTime)
            .add("sex", sex)
            .add("reportType", reportId)
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the callbacks can touch views directly.
        request.asClass(ReportDetailResp::class.java)
            .to(RxLife.toMain(this)) // 关联监听器，生命周期感知
            .subscribe(Consumer { resp -> onReportLoaded(resp) },
                Consumer {e ->  onReportError(e) })
    }

    private fun onReportLoaded(resp: ReportDetailResp) {
        hideLoading()
        // Only code 200 is treated as success. Any other code shows the server's msg and leaves
        // reportModel and the views unchanged.
        when (resp.code) {
            200 -> {
                reportModel = resp.obj
                bindReport(resp.obj)
                setupTabLayout()
                bindWuXingValues(0) // 默认展示五行能量
            }
            else -> showErrorTip(topBar, resp.msg)
        }
    }

    /**
     * The throwable is not inspected. Every request failure shows the same fixed message.
     */
    private fun onReportError(e: Throwable) {
        hideLoading()
        showErrorTip(topBar, "未获取到报告数据，请退出重试")
    }

    private fun bindReport(data: ReportDetailModel) {
        /* ================ 日历信息 ================ */
        tvCalenderDate.text = "阳历：${data.dateFormat}"
        tvZodiac.text = "生肖：${data.animal}"
        tvLunarCalenderDate.text = "农历：${data.baZi.lunarDateFormat}"
        /* ================ 阴阳五行 ================ */
        try {
            // Both counts arrive as strings. A value that is not an integer throws here, and the
            // catch resets the bar to 0 and 0.
            val tongDang = data.baZiOpinion.accomplice.toInt()
            val yiDang = data.baZiOpinion.differentAccomplice.toInt()
            val total = tongDang + yiDang
            // Shares are computed in floating point. For accomplice "3" and differentAccomplice
            // "5", total is 8, the shares are 0.375 and 0.625, and they are multiplied by 100
            // through MathUtils.mul with a last argument of 0 before toInt.
            val tongDangShare: Double = tongDang / total.toDouble()
            val yiDangShare: Double = yiDang / total.toDouble()
            val tongDangPercent = MathUtils.mul(tongDangShare, 100.0, 0).toInt()
            val yiDangPercent = MathUtils.mul(yiDangShare, 100.0, 0).toInt()
            tvTongDangPercent.text = "同党 $tongDangPercent%"
            tvYiDangPercent.text = "异党 $yiDangPercent%"
            // The bar gets the raw integer counts, not the percentages computed above.
            progressBarWXSystem.setRatios(
                data.baZiOpinion.accomplice.toInt(),
                data.baZiOpinion.differentAccomplice.toInt()
            )
        } catch (e: Exception) {
            progressBarWXSystem.setRatios(0, 0)
        }
        /* ================ 得令分析 ================ */
        val deLingResult = DeLingUtils.getDeLing(data.baZi.diZhiMonth)
        val deLingArray = deLingResult.split("；")
        when {
            deLingArray.isEmpty() -> {
                viewDeLing?.visibility = View.GONE
            }
            else -> {
                // Indexes 0 to 4 are read, so the result must hold at least five segments.
                viewDeLing?.visibility = View.VISIBLE
                bindDeLingTag(tvDeLing1, deLingArray[0])
                bindDeLingTag(tvDeLing2, deLingArray[1])
                bindDeLingTag(tvDeLing3, deLingArray[2])
                bindDeLingTag(tvDeLing4, deLingArray[3])
                bindDeLingTag(tvDeLing5, deLingArray[4])
            }
        }
        /* ================ 排盘列表 ================ */
        val list = arrayListOf<BaZiListOnSiZhuModel>()
        // The header goes in first, so adapter position 0 is the header and the pillars follow in
        // baZiVos order.
        list.add(buildHeaderRow())
        list.addAll(data.baZiVos)
        adapter.setList(list)
        /* ================ 排盘图表 ================ */
        var listSiZhuLiuTong = arrayListOf<SiZhuLiuTongModel>()
        // One chart entry per pillar, carrying stem, branch, main star, the first line of fuXin
        // and the restrictive relation between that stem and branch.
        for(itemVo in data.baZiVos){
            listSiZhuLiuTong.add(
                SiZhuLiuTongModel(
                    itemVo.tianGan,
                    itemVo.diZhi,
                    itemVo.zhuXin,
                    itemVo.fuXin.split("\n").let {
                        // split always returns at least one element. An empty fuXin therefore
                        // yields "", and "A\nB" yields "A".
                        if(it.isEmpty()) ""
                        else it[0]
                    },
                    SiZhuLiuTongRelationsUtils
                        .getRestrictiveRelation(itemVo.tianGan, itemVo.diZhi)
                ))
        }
        viewFourPillars.setListSiZhu(listSiZhuLiuTong, false)
        /* ================ HTML文本信息 ================ */
        loadWebContent(data.paiPanReport.report)
    }

    /**
     * Null-safe on the view, because synthetic view references are nullable types here.
     */
    private fun bindDeLingTag(textView: TextView?, result: String) {
        textView?.text = result

        // The background colour is chosen from the first character of the segment. substring(0, 1)
        // requires a non-empty segment.
        textView?.setBackgroundColor(
            ContextCompat.getColor(mContext,
                DialogHelper.colorRes(result.substring(0, 1))))
    }

    private fun loadWebContent(content: String) {
        // When there is no HTML, only a toast is shown and the WebView keeps whatever it already
        // displays.
        if(TextUtils.isEmpty(content)) {
           Toast.makeText(this, "未获取到详情内容", Toast.LENGTH_SHORT).show()
            return
        }
        // Parsing runs on the IO dispatcher inside lifecycleScope, so the work is cancelled if the
        // activity is destroyed before it finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            val doc = Jsoup.parse(content)
            doc.run {
                // Inline styles are dropped and width is forced to 100% with auto height, so
                // images scale to the WebView width and keep their aspect ratio.
                getElementsByTag("img")?.forEach {
                    if(it.hasAttr("style"))
                        it.removeAttr("style")
                    it.attr("width", "100%")
                    it.attr("height", "auto")
                }
                // Anchors keep their text but lose href, so links in the report cannot be
                // followed.
                getElementsByTag("a")?.forEach {
                    if(it.hasAttr("href"))
                        it.removeAttr("href")
                }
            }
            // Serialises the modified document, not the original content string.
            val inputContent = doc.html()
            withContext(Dispatchers.Main) {
                // The HTML is passed Base64-encoded with the "base64" encoding argument, so
                // characters such as '#' or '%' in it are not read as URL syntax by loadData.
                wvInformation.loadData(
                    Base64.encodeToString(inputContent.toByteArray(), Base64.DEFAULT),
                    "text/html; charset=utf-8",
                    "base64")
            }
        }
    }

    /**
     * type matches the tab positions set in setupTabLayout: 0 for energy, 1 for count, 2 for
     * hidden-stem count. Any other value changes nothing.
     */
    private fun bindWuXingValues(type: Int) {
        if(reportModel== null) return
        when (type) {
            0 -> {
            /* ================ 五行能量 ================ */
                tvGoldValue?.text = "${reportModel!!.baZiOpinion.jingEnergy}% ${reportModel!!.baZiOpinion.jingName}"
                tvWoodValue?.text = "${reportModel!!.baZiOpinion.muEnergy}% ${reportModel!!.baZiOpinion.muName}"
                tvWaterValue?.text = "${reportModel!!.baZiOpinion.shuiEnergy}% ${reportModel!!.baZiOpinion.shuiName}"
                tvFireValue?.text = "${reportModel!!.baZiOpinion.huoEnergy}% ${reportModel!!.baZiOpinion.huoName}"
                tvEarthValue?.text = "${reportModel!!.baZiOpinion.tuEnergy}% ${reportModel!!.baZiOpinion.tuName}"
                // Energies are shown as percentages, so each bar's max is 100 and a value of 25
                // fills a quarter of it.
                progressBarGold?.max = 100
                progressBarWood?.max = 100
                progressBarWater?.max = 100
                progressBarFire?.max = 100
                progressBarEarth?.max = 100
                progressBarGold?.progress = reportModel!!.baZiOpinion.jingEnergy
                progressBarWood?.progress = reportModel!!.baZiOpinion.muEnergy
                progressBarWater?.progress = reportModel!!.baZiOpinion.shuiEnergy
                progressBarFire?.progress = reportModel!!.baZiOpinion.huoEnergy
                progressBarEarth?.progress = reportModel!!.baZiOpinion.tuEnergy
            }
            1 -> { /* ================ 五行个数 ================ */
                tvGoldValue?.text = "${reportModel!!.baZiOpinion.jingCount}个 ${reportModel!!.baZiOpinion.jingName}"
                tvWoodValue?.text = "${reportModel!!.baZiOpinion.muCount}个 ${reportModel!!.baZiOpinion.muName}"
                tvWaterValue?.text = "${reportModel!!.baZiOpinion.shuiCount}个 ${reportModel!!.baZiOpinion.shuiName}"
                tvFireValue?.text = "${reportModel!!.baZiOpinion.huoCount}个 ${reportModel!!.baZiOpinion.huoName}"
                tvEarthValue?.text = "${reportModel!!.baZiOpinion.tuCount}个 ${reportModel!!.baZiOpinion.tuName}"
                // Counts use a fixed max of 8, so a count of 4 fills half the bar.
                progressBarGold?.max = 8
                progressBarWood?.max = 8
                progressBarWater?.max = 8
                progressBarFire?.max = 8
                progressBarEarth?.max = 8
                progressBarGold?.progress = reportModel!!.baZiOpinion.jingCount
                progressBarWood?.progress = reportModel!!.baZiOpinion.muCount
                progressBarWater?.progress = reportModel!!.baZiOpinion.shuiCount
                progressBarFire?.progress = reportModel!!.baZiOpinion.huoCount
                progressBarEarth?.progress = reportModel!!.baZiOpinion.tuCount
            }
            2 -> { /* ================ 藏干个数 ================ */
                tvGoldValue?.text = "${reportModel!!.baZiOpinion.jingCangGanCount}个 ${reportModel!!.baZiOpinion.jingName}"
                tvWoodValue?.text = "${reportModel!!.baZiOpinion.muCangGanCount}个 ${reportModel!!.baZiOpinion.muName}"
                tvWaterValue?.text = "${reportModel!!.baZiOpinion.shuiCangGanCount}个 ${reportModel!!.baZiOpinion.shuiName}"
                tvFireValue?.text = "${reportModel!!.baZiOpinion.huoCangGanCount}个 ${reportModel!!.baZiOpinion.huoName}"
                tvEarthValue?.text = "${reportModel!!.baZiOpinion.tuCangGanCount}个 ${reportModel!!.baZiOpinion.tuName}"
                try{
                    // The max comes from the model. With cangGanTotal 10 and a count of 3, that
                    // bar shows 30%. Exceptions thrown while setting the bars are only printed.
                    val progressMax = reportModel!!.baZiOpinion.cangGanTotal
                    progressBarGold?.max = progressMax
                    progressBarWood?.max = progressMax
                    progressBarWater?.max = progressMax
                    progressBarFire?.max = progressMax
                    progressBarEarth?.max = progressMax
                    progressBarGold?.progress = reportModel!!.baZiOpinion.jingCangGanCount
                    progressBarWood?.progress = reportModel!!.baZiOpinion.muCangGanCount
                    progressBarWater?.progress = reportModel!!.baZiOpinion.shuiCangGanCount
                    progressBarFire?.progress = reportModel!!.baZiOpinion.huoCangGanCount
                    progressBarEarth?.progress = reportModel!!.baZiOpinion.tuCangGanCount
                }catch (e: Exception){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 构造表头行
     */
    private fun buildHeaderRow(): BaZiListOnSiZhuModel {
        // isTitle marks this item as the header, and its fields hold the column labels instead of
        // pillar data.
        val model = BaZiListOnSiZhuModel()
        model.isTitle = true
        model.title = "日期"
        model.zhuXin = "主星"
        model.tianGan = "天干"
        model.diZhi = "地支"
        model.kongWang = "空亡"
        model.naYin = "纳音"
        return model
    }

    private fun showSystemTips() {
        SystemTipsDialog(mContext).show()
    }

    private fun setupTabLayout() {
        // Tab order must match the type values handled in bindWuXingValues.
        tabLayoutWuXing.setTabData(arrayOf("五行能量", "五行个数", "藏干数"))
        tabLayoutWuXing.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                bindWuXingValues(position)
            }
            // Reselecting the current tab does not rebind.
            override fun onTabReselect(position: Int) {}
        })
    }

    /**
     * The extra keys written here are the ones init and loadReport read. reportType is stored
     * under key_report_id.
     */
    companion object {
        /**
         * @param solarTime 时间
         * @param sex 性别
         * @param isExample 是否是示例
         * @param reportType 排盘 type
         */
        fun start(context: Context,
                  solarTime: String,
                  sex: Int,
                  isExample: Boolean = false,
                  reportType: String = "0") = context.startActivity<CSReportDetailActivity>(
            "key_solar_time"  to solarTime,
            "key_sex"         to sex,
            "key_is_example"  to isExample,
            "key_report_id"   to reportType
        )
    }

    /**
     * 返回按钮点击监听
     */
    class BackClickListener(private val target: View,
                            private val interval: Long,
                            private val activity: CSReportDetailActivity
    ) : View.OnClickListener {
        /**
         * A tap counts only if more than interval ms have passed since the last recorded tap on
         * target (400 from init), or if target is Checkable. Only a counted tap updates the
         * timestamp.
         */
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 防止重复点击
            if (currentTimeMillis - ClickUtils.getLastClickTime(target) > interval || target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTimeMillis)
                activity.finish()
            }
        }
    }

    /**
     * 反馈按钮点击监听
     */
    class FeedbackClickListener(private val target: View,
                                private val interval: Long,
                                private val activity: CSReportDetailActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            val currentTimeMillis = System.currentTimeMillis()
            // 防止重复点击
            if (currentTimeMillis - ClickUtils.getLastClickTime(target) > interval || target is Checkable) {
                ClickUtils.setLastClickTime(target, currentTimeMillis)
                // Opens the feedback screen using the activity's mContext. This listener is wired
                // up in both modes, but its view is hidden in example mode.
                FeedbackCenterActivity.start(activity.mContext)
            }
        }
    }
}
