/*
 * Shows a saved chart's basic info. initKotlinWidget builds two lists, then reads a JSON-encoded
 * CSBasicModel from shared preferences on an IO coroutine and parses it with Gson. Back on the
 * main thread it fills the name, date, stem and branch views and the pillar grid. When a setting
 * allows, it posts a form request for ancient-book text keyed by the day stem and month branch and
 * shows it in a second list. Click handlers gate two features and the vernacular switch on login
 * and membership, and store the chosen feature in funcName for navigateToFunc, which onLazyLoad
 * runs.
 */
package com.jalnotra.feusiw.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.activity.CSGeJuDetailActivity
import com.jalnotra.feusiw.activity.IntelligentSiZhuTabActivity
import com.jalnotra.feusiw.adapter.BaZiInfoAdapter
import com.jalnotra.feusiw.adapter.QiongTongBaoJianAdapter
import com.jalnotra.feusiw.base.BaseFragment
import com.jalnotra.feusiw.dialog.FuncTipsExampleVipDialog
import com.jalnotra.feusiw.dialog.NounParaphraseDialog
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.entity.QiongTongBaoJianResp
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SharedPrefs
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.click.FastClickChecker
import com.jalnotra.feusiw.util.data.DeLingUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R as AppR
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

@SuppressLint("SetTextI18n")
class CSMiddleInfoFragment : BaseFragment() {

    companion object {
        /**
         * Packs the arguments under fixed keys that navigateToFunc and the name fallback read
         * back, so the key strings must match exactly; "key_is_split_zi_shi" is read with a
         * default of true.
         */
        fun newInstance(
            name: String, sex: String, baZiCelebrityId: String,
            isSplitZiShi: Boolean
        ): BaseFragment =
            CSMiddleInfoFragment().apply {
                val bundle = Bundle()
                bundle.putString("key_name", name)
                bundle.putString("key_sex", sex)
                bundle.putString("key_id", baZiCelebrityId)
                bundle.putBoolean("key_is_split_zi_shi", isSplitZiShi)
                this.arguments = bundle
            }
    }

    /**
     * Builds a fresh header row on every access, with isTitle set and the column labels as values;
     * initKotlinWidget puts it at index 0 of the list given to mAdapter so the grid's first row
     * labels each field.
     */
    private val headerModel: BaZiListOnSiZhuModel
        get() {
            val p = BaZiListOnSiZhuModel()
            p.isTitle = true
            p.setTitle("日期")
            p.setTianGan("天干")
            p.setZhuXin("主星")
            p.setDiZhi("地支")
            p.setZangGan("藏干")
            p.setFuXin("副星")
            p.setXinYun("星运")
            p.setKongWang("空亡")
            p.setNaYin("纳音")
            p.setShenSha("神煞")
            return p
        }

    private lateinit var mAdapter: BaZiInfoAdapter
    private lateinit var mAdapterQTBJ: QiongTongBaoJianAdapter
    /**
     * Starts false; it becomes true only for logged-in members, either from initKotlinWidget or
     * from the switch listener.
     */
    private var vernacularChinese: Boolean = false // 是否使用白话
    private lateinit var mModel: CSBasicModel
    /**
     * Holds "funcIntelligentSiZhu" or "funcGeJu", set just before checkFuncPermission; any other
     * value, including the empty default, makes navigateToFunc do nothing.
     */
    private var funcName: String = ""

    private fun navigateToFunc() {
        if (funcName == "funcIntelligentSiZhu") {
            IntelligentSiZhuTabActivity.start(mContext)
        } else if (funcName == "funcGeJu") {
            // A missing or empty id means the chart has no stored record, so the detail screen is
            // started from mModel.solarTime and the split flag; a non-empty id starts it by id
            // alone.
            var id = arguments?.getString("key_id") ?: ""
            if(TextUtils.isEmpty(id)){
                // Same default as the bundle read below, so a missing flag and a missing bundle
                // both give true.
                var isSplitZiShi = true
                arguments?.let { bundle ->
                    isSplitZiShi = bundle.getBoolean("key_is_split_zi_shi", true)
                }
                // mModel is lateinit, so this branch needs the async load in initKotlinWidget to
                // have parsed a model first.
                CSGeJuDetailActivity.start(
                    mContext, mModel.solarTime, isSplitZiShi
                )
            }else{
                CSGeJuDetailActivity.startById(
                    mContext, id
                )
            }
        }
    }

    // 加载穷通宝鉴信息
    private fun loadAncientBooks() {
        // Sends three form fields and parses the JSON reply into QiongTongBaoJianResp;
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // fragment's lifecycle.
        val param = RxHttp.postForm("api/baZi/getAncientBooksData")
        param.add(
            "appid","YOUR_APP_ID"
        )
        param.add(
            "tianGanDay",
            mModel.baZi.tianGanDay
        )
        param.add(
            "diZhiMonth",
            mModel.baZi.diZhiMonth
        )
        param.asClass(
            QiongTongBaoJianResp::class.java
        ).to(RxLife.toMain(this)).subscribe({ resp ->
            if (resp.code == 200) {
                requireView().findViewById<View>(R.id.viewQiongTongBaoJian).visibility =
                    View.VISIBLE
                mAdapterQTBJ.setList(resp.obj)
            } else {
                requireView().findViewById<View>(R.id.viewQiongTongBaoJian).visibility =
                    View.GONE
            }
        }, { _ -> // handle failure
            requireView().findViewById<View>(R.id.viewQiongTongBaoJian).visibility =
                View.GONE
        })
    }

    private fun initComposingStickList() {
        // Created here because the coroutine in initKotlinWidget calls setLineCount and setList on
        // it, so this must run before that coroutine resumes.
        mAdapter = BaZiInfoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick).layoutManager =
            GridLayoutManager(mContext, 5)
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick)
            .adapter = mAdapter
        // Only tvXingYun is registered, so the child-click listener receives taps on that view;
        // the else branch below gives a fixed title and text for any other id.
        mAdapter.addChildClickViewIds(AppR.id.tvXingYun)
        mAdapter.setOnItemChildClickListener { _, view, position ->
            if (FastClickChecker.isFastClick()) return@setOnItemChildClickListener
            if (App.getInstance().checkLogin()) {
                val item = mAdapter.getItem(position)

                val content: String
                val title: String
                if (view.id == AppR.id.tvXingYun) {
                    // The dialog title is the item's xinYun value and its body is the item's
                    // paraphrase text.
                    title = item.xinYun
                    content = item.paraphrase
                } else {
                    title = "星运"
                    content = "暂无更多"
                }

                NounParaphraseDialog(mContext, title, content).show()
            }
        }
    }

    private fun initClickListeners() {
        requireView().findViewById<TextView>(R.id.tvIntelligentSiZhu).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // 预防view快速双击
                val currentTimeMillis = System.currentTimeMillis()
                // Accepts a click only if more than 400 ms passed since the last accepted one;
                // e.g. last at 1000 ms, a tap at 1300 ms gives 300 and is ignored, one at 1500 ms
                // gives 500 and passes. Checkable views skip the check.
                if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                    ClickUtils.setLastClickTime(v, currentTimeMillis)

                    // Three tiers: guests see example images, logged-in non-members see the VIP
                    // tips dialog with the same images, and members record funcName and go on to
                    // checkFuncPermission.
                    if (!UserManager.getInstance().isLogin()) {
                        DialogHelper.showExampleImages(
                            mContext, listOf(
                                AppR.mipmap.img_example_si_zhu1,
                                AppR.mipmap.img_example_si_zhu2,
                                AppR.mipmap.img_example_si_zhu3
                            )
                        )
                    } else {
                        if (!UserManager.getInstance().membershipEnterprise()) {
                            FuncTipsExampleVipDialog.showDialog(
                                mContext, listOf(
                                    AppR.mipmap.img_example_si_zhu1,
                                    AppR.mipmap.img_example_si_zhu2,
                                    AppR.mipmap.img_example_si_zhu3
                                )
                            )
                        } else {
                            funcName = "funcIntelligentSiZhu"
                            checkFuncPermission()
                        }
                    }


                }
            }
        })

        requireView().findViewById<TextView>(R.id.tvGeJu).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // 预防view快速双击
                val currentTimeMillis = System.currentTimeMillis()
                // Same 400 ms gate and the same three tiers as the handler above, with the two
                // pattern example images.
                if (currentTimeMillis - ClickUtils.getLastClickTime(v) > 400 || v is Checkable) {
                    ClickUtils.setLastClickTime(v, currentTimeMillis)

                    if (!UserManager.getInstance().isLogin()) {
                        DialogHelper.showExampleImages(
                            mContext, listOf(
                                AppR.mipmap.img_example_ge_ju1,
                                AppR.mipmap.img_example_ge_ju2
                            )
                        )
                    } else {
                        if (!UserManager.getInstance().membershipEnterprise()) {
                            FuncTipsExampleVipDialog.showDialog(
                                mContext, listOf(
                                    AppR.mipmap.img_example_ge_ju1,
                                    AppR.mipmap.img_example_ge_ju2
                                )
                            )
                        } else {
                            funcName = "funcGeJu"
                            checkFuncPermission()
                        }
                    }
                }
            }
        })

        // The listener also fires when code changes isChecked, so the initial value set in
        // initKotlinWidget passes through here.
        requireView().findViewById<SwitchCompat>(R.id.switchVernacularChinese)
            .setOnCheckedChangeListener { _, isChecked ->
                if (UserManager.getInstance().isLogin()) {
                    if (UserManager.getInstance().membershipEnterprise()) {
                        vernacularChinese = isChecked

                        mAdapterQTBJ.setShowTranslation(vernacularChinese)
                    } else if (isChecked) {
                        // Resets the switch so vernacularChinese stays false for non-members. The
                        // switch does not call this listener for the reset made inside it.
                        checkFuncPermission()
                        requireView().findViewById<SwitchCompat>(R.id.switchVernacularChinese).isChecked = false
                    }
                } else if (isChecked) {
                    DialogHelper.showExampleDialog(
                        mContext, AppR.mipmap.img_example_qtbj
                    )
                    requireView().findViewById<SwitchCompat>(R.id.switchVernacularChinese).isChecked = false
                }
            }

        val visibleName1 = requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
        // Toggles between showing and masking personal details; the isInitialized check keeps a
        // tap before the model loads from touching the lateinit mModel.
        visibleName1!!.setOnClickListener { _: View? ->
            val icon = requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1)
            icon.isSelected = !icon.isSelected
            if (::mModel.isInitialized) refreshPersonInfo()
        }
        // Starts selected, so details show unmasked until the user taps; setSelected does not
        // trigger the click listener.
        visibleName1.setSelected(true)
    }

    private fun initQiongTongBaoJian() {
        mAdapterQTBJ = QiongTongBaoJianAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQiongTongBaoJian).layoutManager =
            LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvQiongTongBaoJian).adapter = mAdapterQTBJ
    }

    private fun refreshPersonInfo() {
        // Selected shows the real name and dates; unselected replaces them with asterisk
        // placeholders. The name falls back to the "key_name" argument when the case name is null
        // or empty.
        if (requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible1).isSelected) {
            requireView().findViewById<TextView>(R.id.tvName).text =
                if (mModel.baZiUserCase?.caseName.isNullOrEmpty()) arguments?.getString(
                    "key_name"
                ).toString() else {
                    mModel.baZiUserCase?.caseName.toString()
                }
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.let {
                it.text = "阳历：${mModel.dateFormat}"
            }
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.let {
                it.text = "农历：${mModel.baZi.lunarDateFormat}"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvName).text = "***"
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.let {
                it.text = "阳历：****年**月**日 **:**"
            }
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.let {
                it.text = "农历：****年*月** *时"
            }
        }
    }

    override fun initKotlinWidget() {
        initQiongTongBaoJian()
        initComposingStickList()

        // The preference read and JSON parse run off the main thread; the UI work is switched back
        // to Main below.
        lifecycleScope.launch(Dispatchers.IO) {
            val rJson = SharedPrefs(mContext, "sp_name_cs_detail_data").getString(
                "key_composing_stick_model",
                ""
            )
            // Gson returns null for an empty string, so when nothing was saved the null check
            // below leaves the views empty and mModel uninitialized.
            val model = Gson().fromJson(
                rJson,
                CSBasicModel::class.java
            )
            withContext(Dispatchers.Main) {
                if (model == null) return@withContext
                mModel = model
                // Only logged-in members get vernacular text by default.
                vernacularChinese = if (UserManager.getInstance().isLogin()) {
                    UserManager.getInstance().membershipEnterprise()
                } else {
                    false
                }
                // initClickListeners was registered before this main-thread block runs, so for a
                // member the change from false to true fires the switch listener, which passes the
                // flag to mAdapterQTBJ; for others the value stays false and nothing fires.
                requireView().findViewById<SwitchCompat>(R.id.switchVernacularChinese)?.isChecked =
                    vernacularChinese
                // An app setting can hide the four-pillar pattern entry row.
                requireView().findViewById<LinearLayout>(R.id.viewSiZhuGeJu).visibility =
                    if (AppSettings.isSiZhuGeJuHidden()) View.GONE else View.VISIBLE

                // 穷通宝鉴
                if (AppSettings.isAncientBooksEnabled()) {
                    requireView().findViewById<View>(R.id.viewQiongTongBaoJian)?.visibility =
                        View.VISIBLE
                    loadAncientBooks()
                } else {
                    requireView().findViewById<View>(R.id.viewQiongTongBaoJian)?.visibility =
                        View.GONE
                }

                requireView().findViewById<TextView>(R.id.tvName).text =
                    if (mModel.baZiUserCase?.caseName.isNullOrEmpty()) arguments?.getString(
                        "key_name"
                    ).toString() else {
                        mModel.baZiUserCase?.caseName.toString()
                    }
                requireView().findViewById<TextView>(R.id.tvCalenderDate)
                    ?.let {
                        it.text = "阳历：${mModel.dateFormat}"
                    }
                requireView().findViewById<TextView>(R.id.tvZodiac)?.let {
                    it.text = "生肖：${mModel.animal}"
                }
                requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)
                    ?.let {
                        it.text = "农历：${mModel.baZi.lunarDateFormat}"
                    }

                // 天干
                val heavenlyStem =
                    mModel.baZi.tianGanYear + '-' + mModel.baZi.tianGanMonth + '-' + mModel.baZi.tianGanDay + '-' + mModel.baZi.tianGanHour
                requireView().findViewById<TextView>(R.id.tvHeavenlyStem)?.text =
                    DeLingUtils.formatTianGan(heavenlyStem)
                // 地支
                val earthlyBranches =
                    mModel.baZi.diZhiYear + '-' + mModel.baZi.diZhiMonth + '-' + mModel.baZi.diZhiDay + '-' + mModel.baZi.diZhiHour
                requireView().findViewById<TextView>(R.id.tvEarthlyBranches)?.text =
                    DeLingUtils.formatDiZhi(earthlyBranches)
                // 藏干、神煞的最大行数
                mAdapter.setLineCount(mModel.maxCangGanValue())
                mAdapter.setShenShaLineCount(mModel.maxShenShaValue())
                // The header comes first, then the model's pillar entries in their stored order.
                val models = arrayListOf<BaZiListOnSiZhuModel>()
                models.add(headerModel)
                models.addAll(mModel.baZiListOnSiZhu)
                mAdapter.setList(models)
            }
        }
        // Runs synchronously right after the launch, so the listeners exist before the coroutine's
        // main-thread block fills the views.
        initClickListeners()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Posting to the view's queue delays navigateToFunc until the current main-thread work has
        // finished, and it does nothing while funcName is empty.
        requireView().findViewById<TextView>(R.id.tvIntelligentSiZhu).apply {
            post {
                navigateToFunc()
            }
        }
    }

    override fun getLayoutId(): Int {
        return AppR.layout.fragment_middle_info
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
