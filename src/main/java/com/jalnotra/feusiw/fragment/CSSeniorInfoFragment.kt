/*
 * Shows a chart screen whose central grid (the "stick") is one list of BaZiListOnSiZhuModel rows
 * shared by basicAdapter1 and basicAdapter2, and lets the user drill down through horizontal lists
 * of 大运, 流年, 流月, 流日 and 流时. initKotlinWidget wires every list, then reads a saved CSBasicModel as
 * JSON on an IO coroutine and binds it on the main thread. Each selection prepends its row to the
 * stick with updateBasicStick, rebuilds the stem and branch strings in updateHeaderText, and posts
 * a form request whose response fills the next list down and clears the lists below it. switchTms
 * swaps the selection rows for three fixed rows of the model, and switchDaYun swaps rvLiuNian
 * between liuNianAdapter and liuNian2Adapter, which groups ten years under each 大运. The state
 * shared across these paths is the stick list, each adapter's checked position,
 * currentLiuNianIndex and daYunDataList.
 */
package com.jalnotra.feusiw.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout
import com.google.gson.Gson
import com.jalnotra.feusiw.App
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.adapter.BasicAdapter1
import com.jalnotra.feusiw.adapter.BasicAdapter2
import com.jalnotra.feusiw.adapter.BirthplaceAdapter
import com.jalnotra.feusiw.adapter.DaYunAdapter
import com.jalnotra.feusiw.adapter.DaYunHourAdapter
import com.jalnotra.feusiw.adapter.DaYunMonthAdapter
import com.jalnotra.feusiw.adapter.LiuNian2Adapter
import com.jalnotra.feusiw.adapter.LiuNianAdapter
import com.jalnotra.feusiw.adapter.LiuRiAdapter
import com.jalnotra.feusiw.adapter.ShenShaAdapter
import com.jalnotra.feusiw.adapter.XiYongShenAdapter
import com.jalnotra.feusiw.base.BaseFragment
import com.jalnotra.feusiw.dialog.NounParaphraseDialog
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.BirthplaceModel
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.jalnotra.feusiw.entity.DaYunDataResp
import com.jalnotra.feusiw.entity.LiuNianChildModel
import com.jalnotra.feusiw.entity.LiuNianModel
import com.jalnotra.feusiw.entity.SeniorShenShaChildModel
import com.jalnotra.feusiw.entity.SeniorShenShaModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SharedPrefs
import com.jalnotra.feusiw.util.SpanUtils
import com.jalnotra.feusiw.util.data.DeLingUtils
import com.nlf.calendar.Lunar
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rxhttp.wrapper.param.RxHttp

/**
 * The lint suppression covers the string concatenations passed to setText, such as the 阳历 and 农历
 * labels in refreshCaseInfo.
 */
@SuppressLint("SetTextI18n")
class CSSeniorInfoFragment : BaseFragment() {
    /**
     * Chart data read by the internal init and update methods; it is lateinit, so calling any of
     * them before it is assigned throws UninitializedPropertyAccessException.
     */
    internal lateinit var model: CSBasicModel
    /**
     * Owns the stick list: every offset such as data.size - 4 is counted on its data, and
     * basicAdapter2 is always given the same list right after it.
     */
    internal lateinit var basicAdapter1: BasicAdapter1

    /**
     * Its baseCheckPosition marks the chosen 大运 and is also used as an index into
     * liuNian2Adapter.data, which buildLiuNianList fills with one entry per daYunYearMap element.
     */
    internal lateinit var daYunAdapter: DaYunAdapter
    private lateinit var liuNianAdapter: LiuNianAdapter
    private lateinit var liuNian2Adapter: LiuNian2Adapter
    private lateinit var liuYueAdapter: DaYunMonthAdapter
    private lateinit var liuRiAdapter: LiuRiAdapter
    private lateinit var liuShiAdapter: DaYunHourAdapter
    /**
     * Read from the key_sex argument and passed through DialogHelper.getSexParam in every request.
     */
    private var sex = ""
    /**
     * Built by updateHeaderText from the current stick and sent as siZhuTianGanArr; diZhiStr below
     * goes out as diZhiArr.
     */
    internal var tianGanStr = ""
    internal var diZhiStr = ""
    /**
     * Sent as naYinYear with every request.
     */
    internal var naYinYear = ""

    internal lateinit var basicAdapter2: BasicAdapter2
    /**
     * The full 流月 response, kept by requestLiuMonth before its last entry is dropped from the
     * display, so that requestLiuRi can read entry position + 1 as the end bound of the chosen
     * month.
     */
    private var daYunDataList: List<DaYunDataModel>? = null//用于流日数据
    private lateinit var shenShaAdapter: ShenShaAdapter

    //当前选中的流年位置
    private var currentLiuNianIndex = -1

    companion object {
        /**
         * key_name is the fallback display name in refreshCaseInfo; key_sex is the sex sent with
         * requests.
         */
        fun newInstance(name: String, sex: String): BaseFragment {
            val args = Bundle().apply {
                putString("key_name", name)//用户名
                putString("key_sex", sex)
            }
            return CSSeniorInfoFragment().apply {
                arguments = args
            }
        }
    }

    override fun initKotlinWidget() {
        // Falls back to 男 when the argument is missing.
        sex = arguments?.getString("key_sex") ?: "男"
        // 初始化各类适配器
        initBasicAdapter()
        initBasic2Adapter()
        initDaYunAdapter()
        // Every init call uses requireView(), so this runs only once the fragment view exists.
        // liuNian2Adapter is set on rvLiuNian first and then replaced by liuNianAdapter, which
        // stays the shown adapter until switchDaYun is turned on.
        initLiuNian2Adapter()
        initLiuNianAdapter()
        initLiuYueAdapter()
        initLiuRiAdapter()
        initLiuShiAdapter()
        // Reading SharedPrefs and parsing with Gson run on the IO dispatcher; binding switches
        // back to Main because it touches views. lifecycleScope cancels the job when the
        // fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            val json = SharedPrefs(mContext, "sp_name_cs_detail_data").getString("key_composing_stick_model", "")
            val model = Gson().fromJson(json, CSBasicModel::class.java)
            withContext(Dispatchers.Main) {
                bindModel(model)
            }
        }

    }

    //时柱进行流时预测
    private fun initLiuShiAdapter() {
        // Lowest level of the drill-down: a 流时 click only changes the stick and sends no further
        // request.
        liuShiAdapter = DaYunHourAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuShi).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = liuShiAdapter
        }
        liuShiAdapter.setOnItemClickListener { _, _, position ->
            if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {// 如果已经选中，手动关闭它
                // Turning switchTms off fires its listener, which rebuilds the stick from the
                // checked rows without the three switchTms rows, so the offset below is counted on
                // that stick.
                requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false

            }
            // Acts only when updateCheckPosition returns true. size - 8 keeps 流日, 流月, 流年, 大运 and
            // the four pillars. For example, a stick of 9 (header plus eight rows) gives
            // subList(1, 9); the 流时 row then makes nine rows, and no 日期 header is added.
            if (liuShiAdapter.updateCheckPosition(position)) {
                val model = liuShiAdapter.getItem(position)
                updateBasicStick(basicAdapter1.data.size - 8, model.baZiShenShaVo)
            }
        }
    }

    //月柱进行流月预测
    private fun initLiuYueAdapter() {
        // Selecting a 流月 adds its row at offset size - 6 and asks requestLiuRi for that month's
        // days.
        liuYueAdapter = DaYunMonthAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuYue).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = liuYueAdapter
        }

        liuYueAdapter.setOnItemClickListener { _, _, position ->
            if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            }
            if (liuYueAdapter.updateCheckPosition(position)) {
                val model = liuYueAdapter.getItem(position)
                // size - 6 on a stick of 7 (header, 流年, 大运, four pillars) keeps six rows; the 流月
                // row and a new header make 8 columns.
                updateBasicStick(basicAdapter1.data.size - 6, model.baZiShenShaVo)
                // position indexes both liuYueAdapter and daYunDataList, because the displayed
                // list is daYunDataList minus its last entry.
                requestLiuRi(position)
            }
        }
    }

    //初始化喜用神适配器
    internal fun initXiYongShenAdapter() {
        // Fills rvLoveGod from model.xiYonShenList; the adapter is not kept in a field.
        val xiYongShenAdapter = XiYongShenAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLoveGod)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvLoveGod)?.adapter = xiYongShenAdapter
        xiYongShenAdapter.setList(model.xiYonShenList)
    }

    //初始化神煞
    internal fun initShenShaAdapter() {
        // Creates the adapter that updateShenShaList writes to. Every stick update calls
        // updateShenShaList, so this must run before any selection.
        shenShaAdapter = ShenShaAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvShenSha)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvShenSha)?.adapter = shenShaAdapter
        updateShenShaList()
    }

    /**
     * Wires the header toggles and both switches. performClick right after the iconVisible
     * listener is set runs that listener once, so the initial visible state is applied at once.
     */
    internal fun initClickListeners() {
        requireView().findViewById<TextView>(R.id.tvShowStatus).let { it.setOnClickListener(ExpandToggleClickListener(it, 400, this)) }
        // 处理流年开关切换：切换不同显示模式
        requireView().findViewById<SwitchCompat>(R.id.switchDaYun).setOnCheckedChangeListener { _, isChecked ->
            if (UserManager.getInstance().isVip().not() && AppSettings.isReviewMode().not()) {
                // Setting the switch back to false does not call this listener again: the switch
                // holds back its listener while the listener runs.
                requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked = false
                // Shows the VIP dialog with the example image, and the switch stays off.
                DialogHelper.showVipDialog(mContext, listOf(com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun), "开通会员查看流月、流日、流时")
                return@setOnCheckedChangeListener
            }
            // When on, builds liuNian2Adapter data once, shows it in rvLiuNian and marks the
            // current 流年. When off, puts liuNianAdapter back and resets its list to its own data
            // so rows rebind. Both branches call refreshLiuNianSelection, which needs a checked
            // 大运.
            if (isChecked) {
                if (liuNian2Adapter.data.isEmpty()) buildLiuNianList()
                requireView().findViewById<RecyclerView>(R.id.rvLiuNian).adapter = liuNian2Adapter
                refreshLiuNianSelection()
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvLiuNian).adapter = liuNianAdapter
                liuNianAdapter.setList(liuNianAdapter.data)
                refreshLiuNianSelection()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.viewDaYunOpenVip).let { it.setOnClickListener(VipPayClickListener(it, 400, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).let { it.setOnClickListener(IconToggleClickListener(it, 400, this)) }
        requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).performClick()
        // Any toggle of switchTms rebuilds the stick from its last four rows. The selection
        // listeners turn the switch off before they make their own update.
        requireView().findViewById<SwitchCompat>(R.id.switchTms).setOnCheckedChangeListener { _, _ ->
            updateBasicStickForCheckedItems(basicAdapter1.data.size - 4)
        }
    }

    /**
     * Rebuilds the 神煞 list from scratch on every call. The 四柱神煞 section is always present; the
     * other sections appear only while tvShowStatus is not selected.
     */
    internal fun updateShenShaList() {
        val list = mutableListOf<SeniorShenShaModel>()
        // 四柱神煞固定项
        val fixedSection = SeniorShenShaModel().apply {
            title = "四柱神煞"

            this.list = model.baZiListOnSiZhu.map {
                SeniorShenShaChildModel().apply {
                    tianGanDiZhi = "${it.tianGan}${it.diZhi}: "
                    shenShaVoList = it.shenShaVoList
                }
            }
        }
        list.add(fixedSection)
        //大运神煞逻辑
        if (!requireView().findViewById<TextView>(R.id.tvShowStatus).isSelected) {
            // 大运神煞项

            val dayunSection = SeniorShenShaModel().apply {
                title = "大运神煞"
                // One child per daYunYearMap entry, using the shenShaVoList of its yunPaiPanData.
                this.list = model.daYunYearMap.map {
                    SeniorShenShaChildModel().apply {
                        tianGanDiZhi = "${it.yunTianGan}${it.yunDiZhi}: "
                        shenShaVoList = it.yunPaiPanData.shenShaVoList
                    }
                }
            }
            list.add(dayunSection)
            // Walks the stick from its last row to its first and skips rows titled 年柱, 月柱, 日柱, 时柱,
            // 日期 or 大运. Every other row gets its own section, titled with its title plus 神煞.
            // Because the walk runs in reverse stick order, rows that were prepended earlier come
            // first.
            if (basicAdapter1.data.isNotEmpty()) {
                for (i in basicAdapter1.data.size - 1 downTo 0) {
                    val row = basicAdapter1.data[i]
                    if (!TextUtils.equals("年柱", row.title) &&
                        !TextUtils.equals("月柱", row.title) &&
                        !TextUtils.equals("日柱", row.title) &&
                        !TextUtils.equals("时柱", row.title) &&
                        !TextUtils.equals("日期", row.title) &&
                        !TextUtils.equals("大运", row.title)
                    ) {// 非四柱、日期、大运项
                        list.add(SeniorShenShaModel().apply {
                            title = "${row.title}神煞"
                            this.list = listOf(
                                SeniorShenShaChildModel().apply {
                                    tianGanDiZhi = "${row.tianGan}${row.diZhi}: "
                                    shenShaVoList = row.shenShaVoList
                                }
                            )
                        })
                    }
                }
            }
        }
        shenShaAdapter.setList(list)
    }

    /**
     * Replaces the stick with model prepended to data.subList(position, size). It adds a 日期 header
     * when fewer than nine rows remain and the first row is not a title, then sets both grids'
     * span to the new row count, one span per entry. The callers' offsets (4 for 大运, 5 for 流年, 6
     * for 流月, 7 for 流日, 8 for 流时) expect the pillars to be the final four rows, with each level
     * sitting just before the level above it. A negative position returns with nothing changed.
     */
    private fun updateBasicStick(position: Int, model: BaZiListOnSiZhuModel) {
        if (position < 0) return
        val tempData = basicAdapter1.data
        val linshiList = ArrayList<BaZiListOnSiZhuModel>()
        // Example: selecting a 大运 on a base stick of 日期 plus four pillars (size 5) uses position
        // 1. The pillars are kept, the 大运 row is prepended and then a new header, giving 6
        // columns.
        linshiList.addAll(tempData.subList(position, tempData.size))
        linshiList.add(0, model)
        // This is the nine-row cap: with 流时 selected there are nine rows, and the header is left
        // out.
        if (linshiList.isNotEmpty() && linshiList.size < 9 && !linshiList[0].isTitle) linshiList.add(0, createDateHeader())
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick1).layoutManager = GridLayoutManager(mContext, linshiList.size)
        basicAdapter1.setList(linshiList)
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick2).layoutManager = GridLayoutManager(mContext, linshiList.size)
        basicAdapter2.setList(linshiList)
        updateShenShaList()// 更新神煞列表
    }

    // 根据选中状态更新基础信息
    private fun updateBasicStickForCheckedItems(position: Int) {
        // Always called with size - 4, so only the four pillars are kept before the chosen rows
        // are stacked on top of them.
        if (position < 0) return
        val tempData = basicAdapter1.data
        val linshiList = ArrayList<BaZiListOnSiZhuModel>()
        linshiList.addAll(tempData.subList(position, tempData.size))
        // 根据开关状态确定添加的数据
        if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
            // Each add(0, …) goes on top, so the order ends as shenGong, mingGong, taiYuan, then
            // the pillars; with the header that is 8 columns.
            linshiList.add(0, model.taiYuanPaiPanData)
            linshiList.add(0, model.mingGongPaiPanData)
            linshiList.add(0, model.shenGongPaiPanData)
        } else {
            // Rows are added from 大运 down to 流时, each at index 0. This leaves 流时 first and 大运 next
            // to the pillars, the same order the selection listeners build. A level whose
            // baseCheckPosition is negative is skipped.
            if (daYunAdapter.baseCheckPosition >= 0) {
                linshiList.add(0, daYunAdapter.getItem(daYunAdapter.baseCheckPosition).yunPaiPanData)
            }
            if (liuNianAdapter.baseCheckPosition >= 0) {
                linshiList.add(0, liuNianAdapter.getItem(liuNianAdapter.baseCheckPosition).baZiShenShaVo)
            }
            if (liuYueAdapter.baseCheckPosition >= 0) {
                linshiList.add(0, liuYueAdapter.getItem(liuYueAdapter.baseCheckPosition).baZiShenShaVo)
            }
            if (liuRiAdapter.baseCheckPosition >= 0) {
                linshiList.add(0, liuRiAdapter.getItem(liuRiAdapter.baseCheckPosition).baZiShenShaVo)
            }
            if (liuShiAdapter.baseCheckPosition >= 0) {
                linshiList.add(0, liuShiAdapter.getItem(liuShiAdapter.baseCheckPosition).baZiShenShaVo)
            }
        }
        // 确保列表不为空且数量符合条件
        if (linshiList.isNotEmpty() && linshiList.size < 9 && !linshiList[0].isTitle) {
            // With all five levels checked the list has nine rows and gets no header.
            linshiList.add(0, createDateHeader())
        }
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick1).layoutManager = GridLayoutManager(mContext, linshiList.size)
        basicAdapter1.setList(linshiList)
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick2).layoutManager = GridLayoutManager(mContext, linshiList.size)
        basicAdapter2.setList(linshiList)
        updateShenShaList()// 更新神煞列表
    }

    // 创建日期标题行
    internal fun createDateHeader(): BaZiListOnSiZhuModel {
        // isTitle marks this row so that updateHeaderText and the header checks skip it.
        return BaZiListOnSiZhuModel().apply {
            isTitle = true
            title = "日期"
            tianGan = "天干"
            zhuXin = "主星"
            diZhi = "地支"
            zangGan = "藏干"
            xinYun = "星运"
            kongWang = "空亡"
            naYin = "纳音"
            xun = "旬"
        }
    }

    /**
     * Builds one LiuNianModel per daYunYearMap entry for the switchDaYun view; daYunYear must
     * parse as an integer, or parseInt throws NumberFormatException. Example: daYunYear 1990 gives
     * the years 1990 to 1999 with yearEnd 1999, then a leading entry made from 1990 and a trailing
     * one from 1999, twelve entries in all. The ten years sit at indices 1 to 10, so child
     * positions are one more than liuNianAdapter positions.
     */
    private fun buildLiuNianList() {
        val res = ArrayList<LiuNianModel>()
        model.daYunYearMap.forEach {
            var beginYear = Integer.parseInt(it.daYunYear)
            val liuNianModel = LiuNianModel()
            val linshiList = ArrayList<LiuNianChildModel>()
            for (i in 0..9) {
                val nowYear = beginYear + i
                // Lunar.fromYmd builds the lunar date month 12, day 1 of nowYear, and
                // yearInGanZhiByLiChun gives its 干支 year counted from 立春.
                val year = Lunar.fromYmd(nowYear, 12, 1).yearInGanZhiByLiChun
                linshiList.add(LiuNianChildModel(year, nowYear.toString()))
            }
            liuNianModel.listYear = linshiList
            liuNianModel.yearStart = it.daYunYear
            // Adding 9 gives the last of the ten years, which becomes yearEnd.
            beginYear += 9
            liuNianModel.yearEnd = beginYear.toString()
            liuNianModel.listYear.add(0, LiuNianChildModel(it.daYunYear, it.daYunYear))
            liuNianModel.listYear.add(LiuNianChildModel(liuNianModel.yearEnd, liuNianModel.yearEnd))
            res.add(liuNianModel)
        }
        liuNian2Adapter.setList(res)
    }

    // 按当前流年位置刷新两种流年列表的选中状态
    private fun refreshLiuNianSelection() {
        // The listYear index is the liuNianAdapter index plus one. With no 流年 chosen (-1) it is 0,
        // which updateLiuNianChecked does not mark. daYunAdapter.baseCheckPosition must be a valid
        // index into liuNian2Adapter.data.
        val childPosition = currentLiuNianIndex + 1
        updateLiuNianChecked(liuNian2Adapter.data[daYunAdapter.baseCheckPosition], childPosition)
        liuNianAdapter.updateCheckPosition(currentLiuNianIndex)
    }

    private fun initBasicAdapter() {
        // The adapter gets the current sticky state of rvComposingStick1, plus a callback that
        // writes a new isSticky into its ConsecutiveScrollerLayout.LayoutParams. checkLayoutChange
        // then makes the scroller lay out again with that value.
        val consecutiveScrollerLayout = requireView().findViewById<ConsecutiveScrollerLayout>(R.id.consecutineScrollerLayout)
        basicAdapter1 = BasicAdapter1(consecutiveScrollerLayout.isStickyView(requireView().findViewById<RecyclerView>(R.id.rvComposingStick1))) {
            val layoutParams = requireView().findViewById<RecyclerView>(R.id.rvComposingStick1).layoutParams as ConsecutiveScrollerLayout.LayoutParams
            layoutParams.isSticky = it
            requireView().findViewById<RecyclerView>(R.id.rvComposingStick1).layoutParams = layoutParams
            requireView().findViewById<ConsecutiveScrollerLayout>(R.id.consecutineScrollerLayout).checkLayoutChange()
        }
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick1).apply {
            // Starts with five columns; updateBasicStick resets the span to the row count on every
            // change.
            layoutManager = GridLayoutManager(mContext, 5)
            adapter = basicAdapter1
        }
    }

    private fun initBasic2Adapter() {
        basicAdapter2 = BasicAdapter2()
        requireView().findViewById<RecyclerView>(R.id.rvComposingStick2).apply {
            layoutManager = GridLayoutManager(mContext, 5)
            adapter = basicAdapter2
        }
        // tvXingYun is the only child view registered for clicks in this method.
        basicAdapter2.addChildClickViewIds(com.yewsu.fhebdi.vjfn.R.id.tvXingYun)
        basicAdapter2.setOnItemChildClickListener { _, view, position ->
            if (ClickUtils.isFastClick() || App.getInstance().canShowDialog().not()) return@setOnItemChildClickListener
            // Clicks are dropped while isFastClick() is true or canShowDialog() is false. For
            // tvXingYun, the dialog shows the row's xinYun and paraphrase.
            val row = basicAdapter2.getItem(position)
            var word = "星运"
            var paraphrase = "暂无更多"
            if (view.id == com.yewsu.fhebdi.vjfn.R.id.tvXingYun) {
                word = row.xinYun
                paraphrase = row.paraphrase
            }
            NounParaphraseDialog(mContext, word, paraphrase).show()
        }
    }

    internal fun initBirthplaceAdapter() {
        // Fills rvBirthplace from model.baZi.birthdayJiSheng; the adapter is not kept in a field.
        val birthplaceAdapter = BirthplaceAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvBirthplace)?.layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvBirthplace)?.adapter = birthplaceAdapter
        birthplaceAdapter.setList(buildBirthplaceList())
    }

    /**
     * Splits birthdayJiSheng into lines, then splits each line at the full-width colon. Lines
     * without that colon are dropped, and only the first two parts are kept, so 'A：B：C' becomes
     * the label 'A：' and the value 'B'. The colon is put back on the label.
     */
    private fun buildBirthplaceList(): List<BirthplaceModel> {
        val result = ArrayList<BirthplaceModel>()
        model.baZi.birthdayJiSheng.split("\n").forEach {
            val split = it.split("：")
            if (split.size >= 2) result.add(BirthplaceModel(split[0] + "：", split[1]))
        }
        return result
    }

    private fun initDaYunAdapter() {
        // Top level of the drill-down.
        daYunAdapter = DaYunAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvDaYun).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = daYunAdapter
        }
        daYunAdapter.setOnItemClickListener { _, _, position ->
            if (UserManager.getInstance().isVip().not() && AppSettings.isReviewMode().not()) {
                // Unless the user is VIP or isReviewMode() is true, the click shows the VIP dialog
                // and changes nothing.
                DialogHelper.showVipDialog(mContext, listOf(com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun), "开通会员查看流月、流日、流时")
                return@setOnItemClickListener
            }
            if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            }
            // On a new 大运, no 流年 is chosen any more. The stick keeps only the four pillars under
            // the 大运 row, and requestLiuNian loads that 大运's years.
            if (daYunAdapter.updateCheckPosition(position)) {
                currentLiuNianIndex = -1 // 重置当前流年位置
                val model = daYunAdapter.getItem(position)
                updateBasicStick(basicAdapter1.data.size - 4, model.yunPaiPanData)
                requestLiuNian(position)
            }
        }
    }

    /**
     * Posts the daYunYear of the 大运 at position, along with the stem, branch and sex fields.
     * updateHeaderText runs first so that tianGanStr and diZhiStr match the stick the caller just
     * set. RxLife.toMain delivers the response on the main thread, tied to this fragment's
     * lifecycle. A non-200 code shows the server's msg.
     */
    private fun requestLiuNian(position: Int, needToast: Boolean = true) {
        showLoading("正在加载")
        updateHeaderText()
        val url = "api/baZi/getDaYunLiuNianOnNew"
        RxHttp.postForm(url).apply {
            add("appid", "YOUR_APP_ID")
            val item = daYunAdapter.getItem(position)
            add("year", item.daYunYear)
            add("siZhuTianGanArr", tianGanStr)
            add("diZhiArr", diZhiStr)
            add("naYinYear", naYinYear)
            add("sex", DialogHelper.getSexParam(sex))
        }.asClass(DaYunDataResp::class.java)//配置接收的数据类型为DaYunDataResp
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe {//请求成功时处理响应数据
                // On success the response is handled according to switchDaYun, and afterwards the
                // 流月, 流日 and 流时 lists are cleared.
                if (it.code == 200) {
                    if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
                        // currentLiuNianIndex is the chosen 流年 inside this 大运. -1 (none chosen)
                        // always passes, and an index past the end of the returned list ends with
                        // a toast.
                        if (currentLiuNianIndex < it.obj.size) {
                            // With a 流年 chosen, the loading stays up, because updateDaYunSelection
                            // goes on to requestLiuMonth, and that response hides it.
                            if (currentLiuNianIndex < 0) hideLoading()
                            updateDaYunSelection(it.obj, needToast)
                            // liuNianAdapter gets this 大运's years even while it is not shown, so
                            // switching back shows them with the same 流年 checked.
                            liuNianAdapter.setList(it.obj)
                            liuNianAdapter.updateCheckPosition(currentLiuNianIndex)
                        } else {
                            hideLoading()
                            Toast.makeText(requireActivity(), "暂无当前流年数据.", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        // With switchDaYun off, the list is reset with no selection. The 流年2 marks
                        // then follow currentLiuNianIndex + 1, which is 0 after a 大运 click, so
                        // nothing is marked.
                        updateLiuNianAdapter(it.obj)
                        hideLoading()
                        if (liuNian2Adapter.data.isNotEmpty()) {
                            updateLiuNianChecked(liuNian2Adapter.data[daYunAdapter.baseCheckPosition], currentLiuNianIndex + 1)
                        }
                    }
                    // These clears run now. A requestLiuMonth started by updateDaYunSelection
                    // answers later and refills 流月 after them.
                    updateLiuYueAdapter(null)
                    updateLiuRiAdapter(null)
                    updateLiuShiAdapter(null)
                } else {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                    hideLoading()
                }
            }
    }

    private fun updateLiuNianAdapter(list: List<DaYunDataModel>?) {
        // Shows viewLiuNian only when there is data, scrolls back to the start and clears the
        // selection before setting the list; an empty or null list also shows a toast.
        requireView().findViewById<LinearLayout>(R.id.viewLiuNian).isVisible = !list.isNullOrEmpty()
        requireView().findViewById<RecyclerView>(R.id.rvLiuNian).scrollToPosition(0)
        liuNianAdapter.updateCheckPosition(-1)
        liuNianAdapter.setList(list)
        if (list.isNullOrEmpty()) Toast.makeText(requireActivity(), "暂无当前流年数据", Toast.LENGTH_SHORT).show()
    }

    private fun initLiuNianAdapter() {
        liuNianAdapter = LiuNianAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuNian).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = liuNianAdapter
        }

        liuNianAdapter.setOnItemClickListener { _, _, position ->
            if (AppSettings.isReviewMode()) {
                // While isReviewMode() is true a 流年 click does nothing. Otherwise the feature flag
                // and then VIP status are checked, and each failing check ends in its own dialog.
                return@setOnItemClickListener
            }
            if (AppSettings.isFeatureOpen().not()) {
                DialogHelper.showExampleDialog(mContext, com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun)
                return@setOnItemClickListener
            }

            if (UserManager.getInstance().isVip().not()) {
                DialogHelper.showVipDialog(mContext, listOf(com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun), "开通会员查看流月、流日、流时")
                return@setOnItemClickListener
            }
            if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            }
            if (liuNianAdapter.updateCheckPosition(position)) {
                // currentLiuNianIndex holds this position so that requestLiuNian and
                // refreshLiuNianSelection can restore it; -1 means no 流年 is chosen.
                currentLiuNianIndex = position // 记录当前选中的流年位置
                val model = liuNianAdapter.getItem(position)
                // size - 5 keeps the 大运 row and the four pillars under the new 流年 row. Example: a
                // stick of 6 (header, 大运, pillars) gives subList(1, 6); the 流年 row and a header
                // then make 7 columns.
                updateBasicStick(basicAdapter1.data.size - 5, model.baZiShenShaVo)
                requestLiuMonth(position)
            }
        }
    }

    private fun initLiuNian2Adapter() {
        // Set on rvLiuNian here, then replaced by initLiuNianAdapter right after; the switchDaYun
        // listener swaps it back in.
        liuNian2Adapter = LiuNian2Adapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuNian).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = liuNian2Adapter
        }
        liuNian2Adapter.setOnLiuNianSelectListener(object : LiuNian2Adapter.OnLiuNianSelectListener {
            // parentPos indexes the 大运 and childPos the entry in its listYear, where index 0 is
            // the leading 大运 entry.
            override fun onLiuNianSelect(parentPos: Int, childPos: Int, model: LiuNianModel) {
                if (AppSettings.isReviewMode()) {
                    return
                }
                if (AppSettings.isFeatureOpen().not()) {
                    DialogHelper.showExampleDialog(mContext, com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun)
                    return
                }
                if (UserManager.getInstance().isVip().not()) {
                    DialogHelper.showVipDialog(mContext, listOf(com.yewsu.fhebdi.vjfn.R.mipmap.img_example_da_yun), "开通会员查看流月、流日、流时")
                    return
                }
                if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
                    requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
                }
                // The listYear index minus one is the liuNianAdapter index; for example, childPos
                // 3 gives currentLiuNianIndex 2.
                currentLiuNianIndex = childPos - 1
                updateLiuNianChecked(model, childPos)
                // Resets the stick to this 大运 over the pillars. With switchDaYun on, the 流年 row is
                // added back once requestLiuNian's response reaches updateDaYunSelection.
                updateBasicStick(basicAdapter1.data.size - 4, daYunAdapter.data[parentPos].yunPaiPanData)
                // Checks the tapped group's 大运 so that later lookups by baseCheckPosition land on
                // this group.
                daYunAdapter.updateCheckPosition(parentPos)
                // needToast false is passed on to requestLiuMonth, which then shows no loading of
                // its own. The loading shown by requestLiuNian stays up until requestLiuMonth's
                // response hides it.
                requestLiuNian(parentPos, false)
            }
        })
    }

    /**
     * Clears isSelect on every child of every group, then sets it on model.listYear[pos] only when
     * pos > 0, so index 0 and -1 leave everything unmarked. Calling setList with the same data
     * redraws the marks.
     */
    private fun updateLiuNianChecked(model: LiuNianModel, pos: Int) {
        liuNian2Adapter.data.forEach {
            it.listYear.forEach { child -> child.isSelect = false }
        }
        if (pos > 0) model.listYear[pos].isSelect = true
        liuNian2Adapter.setList(liuNian2Adapter.data)
    }

    private fun initLiuRiAdapter() {
        // A 流日 click adds its row at size - 7 and requests that day's hours.
        liuRiAdapter = LiuRiAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvLiuRi).apply {
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            adapter = liuRiAdapter
        }
        liuRiAdapter.setOnItemClickListener { _, _, position ->
            if (requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked) {
                requireView().findViewById<SwitchCompat>(R.id.switchTms).isChecked = false
            }
            if (liuRiAdapter.updateCheckPosition(position)) {
                val model = liuRiAdapter.getItem(position)
                // On a stick of 8 (header, 流月, 流年, 大运, pillars), size - 7 keeps seven rows; the 流日
                // row and a header make 9 columns.
                updateBasicStick(basicAdapter1.data.size - 7, model.baZiShenShaVo)
                requestLiuHour(position)
            }
        }
    }

    /**
     * Visibility follows whether the list has items. The list then scrolls to the start, the
     * selection is reset to -1, and a toast shows on an empty list only when needToast is true.
     * Passing null hides the section without a toast.
     */
    private fun updateLiuYueAdapter(list: List<DaYunDataModel>?, needToast: Boolean = false) {
        //显示流月区域
        requireView().findViewById<LinearLayout>(R.id.viewLiuYue).isVisible = !list.isNullOrEmpty()
        requireView().findViewById<RecyclerView>(R.id.rvLiuYue).scrollToPosition(0)
        liuYueAdapter.updateCheckPosition(-1)
        liuYueAdapter.setList(list)
        if (list.isNullOrEmpty() && needToast) Toast.makeText(requireActivity(), "暂无当前流月数据", Toast.LENGTH_SHORT).show()
    }

    /**
     * Same steps as updateLiuYueAdapter, for the 流日 section.
     */
    private fun updateLiuRiAdapter(list: List<DaYunDataModel>?, needToast: Boolean = false) {
        requireView().findViewById<LinearLayout>(R.id.viewLiuRi).isVisible = !list.isNullOrEmpty()
        requireView().findViewById<RecyclerView>(R.id.rvLiuRi).scrollToPosition(0)
        liuRiAdapter.updateCheckPosition(-1)
        liuRiAdapter.setList(list)
        if (list.isNullOrEmpty() && needToast) Toast.makeText(requireActivity(), "暂无当前流日数据", Toast.LENGTH_SHORT).show()
    }

    /**
     * Posts the chosen 流日's year, month and day; the response fills the 流时 list, with a toast if
     * it is empty.
     */
    private fun requestLiuHour(i: Int) {
        showLoading("正在加载")
        updateHeaderText()
        val url = "api/baZi/getDaYunLiuHourOnNew"
        RxHttp.postForm(url).apply {
            add("appid", "YOUR_APP_ID")
            val item = liuRiAdapter.getItem(i)
            add("year", item.year)
            add("month", item.month)
            add("day", item.day)
            add("siZhuTianGanArr", tianGanStr)
            add("diZhiArr", diZhiStr)
            add("naYinYear", naYinYear)
            add("sex", DialogHelper.getSexParam(sex))
        }.asClass(DaYunDataResp::class.java)
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe {
                // Loading is hidden before the code is checked, so it closes on both success and
                // error codes.
                hideLoading()
                if (it.code == 200) {
                    updateLiuShiAdapter(it.obj, true)
                } else {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Same steps as updateLiuYueAdapter, for the 流时 section.
     */
    private fun updateLiuShiAdapter(list: List<DaYunDataModel>?, needToast: Boolean = false) {
        requireView().findViewById<LinearLayout>(R.id.viewLiuShi).isVisible = !list.isNullOrEmpty()
        requireView().findViewById<RecyclerView>(R.id.rvLiuShi).scrollToPosition(0)
        liuShiAdapter.updateCheckPosition(-1)
        liuShiAdapter.setList(list)
        if (list.isNullOrEmpty() && needToast) Toast.makeText(requireActivity(), "暂无当前流时数据", Toast.LENGTH_SHORT).show()
    }

    /**
     * needToast false skips showLoading; that is the chain from updateDaYunSelection, where
     * requestLiuNian's loading is still up. needToast is not passed on to updateLiuYueAdapter,
     * which here always toasts on an empty list.
     */
    private fun requestLiuMonth(position: Int, needToast: Boolean = true) {
        if (needToast) showLoading("正在加载")
        updateHeaderText()
        var year = ""
        if (requireView().findViewById<SwitchCompat>(R.id.switchDaYun).isChecked) {
            // With switchDaYun on, the year comes from the chosen 大运's listYear at position + 1,
            // which skips the leading 大运 entry.
            year = liuNian2Adapter.data[daYunAdapter.baseCheckPosition].listYear[position + 1].year
        } else {
            val item = liuNianAdapter.getItem(position)
            year = item.year
        }
        val url = "api/baZi/getDaYunLiuMonthOnNew"
        RxHttp.postForm(url).apply {
            add("appid", "YOUR_APP_ID")
            add("year", year)
            add("siZhuTianGanArr", tianGanStr)
            add("diZhiArr", diZhiStr)
            add("naYinYear", naYinYear)
            add("sex", DialogHelper.getSexParam(sex))
        }.asClass(DaYunDataResp::class.java)
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe {
                hideLoading()
                if (it.code == 200) {
                    // The full list is copied into daYunDataList before its last entry is removed
                    // from the displayed list. Example: 13 entries come back and 12 are shown;
                    // picking the last one shown (position 11) lets requestLiuRi use entries 11
                    // and 12 as start and next.
                    daYunDataList = it.obj.toList()
                    if (it.obj.isNotEmpty()) it.obj.removeAt(it.obj.size - 1)
                    updateLiuYueAdapter(it.obj, true)
                    // A new 流年 clears any 流日 and 流时 that were shown.
                    updateLiuRiAdapter(null)
                    updateLiuShiAdapter(null)
                } else {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                }
            }
    }

    private fun requestLiuRi(position: Int) {
        // Needs a loaded 流月 list and an entry after position; each missing case ends with its own
        // toast and sends no request.
        if (daYunDataList.isNullOrEmpty()) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(01)", Toast.LENGTH_SHORT).show()
            return
        }
        val nextPos = position + 1
        if (nextPos >= (daYunDataList?.size ?: 0)) {
            Toast.makeText(requireActivity(), "暂无对应流日数据(02)", Toast.LENGTH_SHORT).show()
            return
        }
        showLoading("正在加载")
        updateHeaderText()
        // model1 is the chosen month's start and model2 the next entry, which is sent as the
        // nextTime fields.
        val model1 = daYunDataList!![position]
        val model2 = daYunDataList!![nextPos]
        val url = "api/baZi/getDaYunLiuDayOnNew"
        RxHttp.postForm(url).apply {
            add("appid", "YOUR_APP_ID")
            add("year", model1.year)
            add("month", model1.month)
            add("day", model1.day)
            add("nextTimeYear", model2.year)
            add("nextTimeMonth", model2.month)
            add("nextTimehDay", model2.day)
            add("siZhuTianGanArr", tianGanStr)
            add("diZhiArr", diZhiStr)
            add("naYinYear", naYinYear)
            add("sex", DialogHelper.getSexParam(sex))
        }.asClass(DaYunDataResp::class.java)
            .to(com.rxjava.rxlife.RxLife.toMain(this))
            .subscribe {
                hideLoading()
                if (it.code == 200) {
                    updateLiuRiAdapter(it.obj, true)
                    updateLiuShiAdapter(null)
                } else {
                    Toast.makeText(requireActivity(), it.msg, Toast.LENGTH_SHORT).show()
                }
            }
    }

    // 更新天干地支头部文本
    private fun updateHeaderText() {
        // Rebuilds tianGanStr and diZhiStr from every non-title stick row, from the last row to
        // the first, with each value followed by '-'. Example: rows header, X, A, B with stems x,
        // a, b give 'b-a-x-'. The DeLingUtils-formatted forms go to the two header TextViews. Each
        // request calls this before building its form, so the arrays match the stick.
        val tianGanSpan = SpanUtils()
        val diZhiSpan = SpanUtils()
        // 倒序收集所有非标题行的天干地支
        for (i in basicAdapter1.data.size - 1 downTo 0) {
            val item = basicAdapter1.getItem(i)
            if (!item.isTitle) {
                tianGanSpan.append(item.tianGan)
                diZhiSpan.append(item.diZhi)
                tianGanSpan.append("-")
                diZhiSpan.append("-")
            }
        }
        tianGanStr = tianGanSpan.create().toString()
        diZhiStr = diZhiSpan.create().toString()
        requireView().findViewById<TextView>(R.id.tvHeavenlyStem).text     = DeLingUtils.formatTianGan(tianGanStr)
        requireView().findViewById<TextView>(R.id.tvEarthlyBranches).text  = DeLingUtils.formatDiZhi(diZhiStr)
    }

    //设置文本及按首字取色的背景
    internal fun setTextWithColor(textView: TextView?, text: String) {
        // text must be non-empty, since substring(0, 1) throws on an empty string; its first
        // character picks the background color through DialogHelper.colorRes.
        textView?.text = text
        textView?.setBackgroundColor(ContextCompat.getColor(mContext, DialogHelper.colorRes(text.substring(0, 1))))
    }

    /**
     * A negative currentLiuNianIndex only clears the 流年2 marks; data[0] must exist but is not
     * marked. Otherwise the chosen 流年 row goes back on the stick and its 流月 is requested.
     */
    private fun updateDaYunSelection(list: List<DaYunDataModel>?, needToast: Boolean) {
        // viewLiuNian is shown only when the list has items.
        requireView().findViewById<LinearLayout>(R.id.viewLiuNian).isVisible = !list.isNullOrEmpty()
        if (currentLiuNianIndex < 0) {
            // liuNian2Adapter.data must not be empty here; passing -1 leaves every year unmarked.
            updateLiuNianChecked(liuNian2Adapter.data[0], currentLiuNianIndex)
        } else {
            // The caller has checked currentLiuNianIndex < list.size, so get stays in range. size
            // - 5 leaves the 大运 row and the pillars under the 流年 row.
            list?.get(currentLiuNianIndex)?.let {
                basicAdapter1.run {
                    updateBasicStick(data.size - 5, it.baZiShenShaVo)
                }
            }
            requestLiuMonth(currentLiuNianIndex, needToast)
        }
    }

    // 大运列表滚动到预选的大运
    internal fun scrollToDaYunPosition(position: Int) {
        // Scrolls rvDaYun so the item at position is visible, without changing the selection.
        requireView().findViewById<RecyclerView>(R.id.rvDaYun).scrollToPosition(position)
    }

    // 根据显示开关展示或隐藏命主信息
    internal fun refreshCaseInfo() {
        // iconVisible's selected state decides between real data and masked text. The name is
        // caseName when that is non-empty, otherwise the key_name argument; if both are null,
        // toString writes 'null'.
        if (requireView().findViewById<QMUIAlphaImageButton>(R.id.iconVisible).isSelected) {
            val caseName = model.baZiUserCase?.caseName
            val name = if (!caseName.isNullOrEmpty()) {
                model.baZiUserCase?.caseName
            } else {
                arguments?.getString("key_name")
            }
            requireView().findViewById<TextView>(R.id.tvName).text = name.toString()
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.text = "阳历：" + model.dateFormat
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：" + model.baZi.lunarDateFormat
        } else {
            requireView().findViewById<TextView>(R.id.tvName).text = "***"
            requireView().findViewById<TextView>(R.id.tvCalenderDate)?.text = "阳历：****年**月**日 **:**"
            requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.text = "农历：****年*月** *时"
        }
    }

    override fun getLayoutId(): Int {
        // Layout id that this fragment's views are looked up in.
        return com.yewsu.fhebdi.vjfn.R.layout.fragment_senior_info
    }
}
