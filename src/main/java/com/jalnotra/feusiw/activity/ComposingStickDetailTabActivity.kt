/*
 * Loads one case's chart from the server and shows it in three tabs: 简, 中 and 高. The request uses
 * the solar time, the sex, the case id and the name from the intent. On success, showChart stores
 * the chart as JSON in shared preferences, which CSGeJuDetailActivity and
 * IntelligentSiZhuTabActivity read later. It also adds one to today's chart count in LitePal. Then
 * it builds the tab fragments and shows the requested tab, adding each fragment on first use and
 * hiding the others.
 */
package com.jalnotra.feusiw.activity

import android.content.Context
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.entity.CSBasicResp
import com.jalnotra.feusiw.entity.ComposingStickCountModel
import com.jalnotra.feusiw.fragment.CSMiddleInfoFragment
import com.jalnotra.feusiw.fragment.CSSeniorInfoFragment
import com.jalnotra.feusiw.fragment.CSSimpleInfoFragment
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.DateUtils
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SharedPrefs
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_composing_stick_detail_tab.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

/** The chart of one case in tabs (简/中/高 …). */
class ComposingStickDetailTabActivity : BaseActivity() {
    companion object {
        fun start(
            context: Context, type: Int, solarTime: String, trueSolarTime: String, province: String, city: String, area: String,
            sex: String, caseName: String, isDst: Boolean, caseId: Long, isSplitZiShi: Boolean, groupId: Long, tab: Int
        ) = context.startActivity<ComposingStickDetailTabActivity>(
            "key_type" to type, "key_solar_time" to solarTime, "key_true_solar_time" to trueSolarTime,
            "key_province" to province, "key_city" to city, "key_area" to area, "key_sex" to sex, "key_name" to caseName,
            "key_is_dst" to isDst, "key_id" to caseId, "key_is_split_zi_shi" to isSplitZiShi, "key_group_id" to groupId, "key_tab" to tab
        )
    }

    override fun getLayoutId(): Int = R.layout.activity_composing_stick_detail_tab

    override fun init() {
        val name = intent.getStringExtra("key_name") ?: ""
        topBar.setTitle(name)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        showLoading()
        // Sex is converted through DialogHelper.getSexParam; a missing case id is sent as 0.
        RxHttp.postForm("api/baZi/getPaiPanInfo")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("solarTime", intent.getStringExtra("key_solar_time"))
            .add("sex", DialogHelper.getSexParam(intent.getStringExtra("key_sex") ?: ""))
            .add("caseId", intent.getLongExtra("key_id", 0))
            .add("caseName", name)
            .asClass(CSBasicResp::class.java).to(RxLife.toMain(this)).subscribe({ resp ->
                hideLoading()
                // showChart runs only on code 200; anything else shows the message and leaves the
                // tabs empty.
                if (resp.code == 200) showChart(resp.obj) else showErrorTip(topBar, resp.msg)
            }, {
                hideLoading()
                showErrorTip(topBar, "网络异常，请稍后重试")
            })
    }

    /** Stores the chart for the tabs, counts today's charts, then opens the tab asked for (the first if there is none such). */
    private fun showChart(model: CSBasicModel) {
        // Overwrites the single stored chart, so the detail screens opened afterwards always read
        // the chart loaded last.
        SharedPrefs(mContext, "sp_name_cs_detail_data").putString("key_composing_stick_model", GsonUtil.toJson(model))
        // Takes the row whose time equals today, or a new row for today, and adds one per
        // successful load; so three loads today make todayCount 3.
        val count = LitePal.where("time = ?", DateUtils.today()).findFirst(ComposingStickCountModel::class.java)
            ?: ComposingStickCountModel().apply { time = DateUtils.today() }
        count.todayCount++
        count.save()

        val name = intent.getStringExtra("key_name") ?: ""
        val sex = intent.getStringExtra("key_sex") ?: ""
        // An id of 0 means no saved case, and the 中 tab gets an empty string instead of "0".
        val id = intent.getLongExtra("key_id", 0)
        // The list order is the tab order, so index 0, 1 and 2 match 简, 中 and 高.
        val fragments = listOf(
            CSSimpleInfoFragment(),
            CSMiddleInfoFragment.newInstance(name, sex, if (id == 0L) "" else id.toString(), intent.getBooleanExtra("key_is_split_zi_shi", false)),
            CSSeniorInfoFragment.newInstance(name, sex)
        )
        // A tab's fragment is added when first shown, then hidden and shown again.
        val show = { position: Int ->
            val transaction = supportFragmentManager.beginTransaction()
            fragments.filter { it.isAdded }.forEach { transaction.hide(it) }
            val fragment = fragments[position]
            if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.flContainer, fragment)
            transaction.commitNow()
        }
        tabLayout.setTabData(arrayOf("简", "中", "高"))
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            // Reselecting the current tab does nothing, since its fragment is already shown.
            override fun onTabSelect(position: Int) = show(position)
            override fun onTabReselect(position: Int) {}
        })
        // An index outside 0..2 falls back to the first tab; for example, a tab of 5 fails takeIf,
        // which gives null, so 0 is used.
        val tab = intent.getIntExtra("key_tab", 0).takeIf { it in fragments.indices } ?: 0
        tabLayout.currentTab = tab
        // Shown explicitly so the chosen tab's fragment is on screen without waiting for a tap.
        show(tab)
    }
}
