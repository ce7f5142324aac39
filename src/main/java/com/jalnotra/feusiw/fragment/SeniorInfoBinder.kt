/*
 * Fills CSSeniorInfoFragment's screen from a CSBasicModel. It stores the model and its stem,
 * branch and NaYin strings on the fragment, then writes the header texts. Next it sets the VIP tip
 * and the ShenSha section by app settings and user status. It then feeds the DaYun and pillar
 * adapters and finally sets up the remaining adapters and click listeners. It must run after the
 * fragment view exists, because every step calls requireView().
 */
package com.jalnotra.feusiw.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.DateUtils
import com.jalnotra.feusiw.util.DialogHelper
import com.jalnotra.feusiw.util.SpanUtils
import com.jalnotra.feusiw.util.data.DeLingUtils
import com.jalnotra.feusiw.view.FuncTipsVipView

internal fun CSSeniorInfoFragment.bindModel(model: CSBasicModel?) {

    // A null model leaves the screen and the fragment's stored fields as they were.
    if (model == null) {
        return
    }

    //初始化展示信息
    this.model = model

    // baZi is force-unwrapped here and again below, so a model without baZi throws at this point,
    // before any view is touched.
    tianGanStr = model.baZi!!.siZhuTianGan
    diZhiStr = model.baZi!!.siZhuDiZhi
    naYinYear = model.baZi!!.naYinYear

    /**
     * 设置姓名
     * */
    requireView().findViewById<TextView>(R.id.tvName).text = (if (model.baZiUserCase?.caseName.isNullOrEmpty()) {
        // When the case name is null or empty, the name passed in arguments under "key_name" is
        // used instead.
        arguments?.getString("key_name")
    } else {
        model.baZiUserCase?.caseName
    }).toString()

    /**
     * 设置阳历
     * */
    requireView().findViewById<TextView>(R.id.tvCalenderDate)?.let {
        it.text = "阳历：" + model.dateFormat
    }

    /**
     * 设置生肖
     * */
    requireView().findViewById<TextView>(R.id.tvZodiac)?.let {
        it.text = "生肖：" + model.animal
    }

    /**
     * 设置农历
     * */
    requireView().findViewById<TextView>(R.id.tvLunarCalenderDate)?.let {
        it.text = "农历：" + model.baZi!!.lunarDateFormat
    }


    // There are three exclusive states. If the version is locked, the version tip shows and the
    // DaYun VIP row is hidden. If it is unlocked but the user is not VIP, the VIP tip and the row
    // both show. Otherwise both are hidden.
    if (!AppSettings.isVersionUnlocked()) {
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).dialogType = requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).TYPE_VERSION_TIP
        requireView().findViewById<LinearLayout>(R.id.viewDaYunOpenVip).visibility = View.GONE

    } else if (!UserManager.getInstance().isVip()) {
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).dialogType = requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2).TYPE_VIP_TIP
        requireView().findViewById<LinearLayout>(R.id.viewDaYunOpenVip).visibility = View.VISIBLE
    } else {
        requireView().findViewById<FuncTipsVipView>(R.id.viewVipUnlock2)?.let {
            it.visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.viewDaYunOpenVip).visibility = View.GONE
    }

    if (AppSettings.Display.isShenShaHidden()) {
        requireView().findViewById<ConstraintLayout>(R.id.clShenSha).visibility = View.GONE
    } else {
        requireView().findViewById<ConstraintLayout>(R.id.clShenSha).visibility = View.VISIBLE
    }


    /**
     * 设置天干、地支
     * */
    requireView().findViewById<TextView>(R.id.tvHeavenlyStem)?.let {
        it.text = DeLingUtils.formatTianGan(tianGanStr)
    }

    requireView().findViewById<TextView>(R.id.tvEarthlyBranches)?.let {
        it.text = DeLingUtils.formatDiZhi(diZhiStr)
    }


    /**
     * 设置起运时间
     * */
    requireView().findViewById<TextView>(R.id.tvSolarTerms)?.let {
        it.text = "起运：" + model.daYunDesc
    }


    /**
     * 设置交运时间
     * */
    if (!TextUtils.isEmpty(model.jiaoYun)) {
        requireView().findViewById<View>(R.id.tvJiaoYun)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvJiaoYun)?.let {
            it.text = "交运：" + model.jiaoYun
        }
    }


    /**
     * 设置空亡
     * */
    if (!TextUtils.isEmpty(model.kongWang)) {
        requireView().findViewById<View>(R.id.tvKongWang)?.let {
            it.visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvKongWang)?.let {
            it.text = model.kongWang
        }
    }


    /**
     * 设置司令
     * */
    if (!TextUtils.isEmpty(model.siLing)) {
        val spanUtils = SpanUtils()
        spanUtils.append("司令：")
            .append(model.siLing!!)
        spanUtils.setForegroundColor(DialogHelper.getSiLingColor(model.siLing!!))

        requireView().findViewById<TextView>(R.id.tvSiLing)?.let {
            it.text = spanUtils.create()
        }

        requireView().findViewById<TextView>(R.id.tvSiLing)?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * 根据月支设置 DeLing 各项
     * */
    val delingContent = DeLingUtils.getDeLing(model.baZi!!.diZhiMonth)
    // Only the first five parts are shown. Any extra parts are ignored, and fewer than five hide
    // the whole row.
    val arr = delingContent.split("；")
    if (arr.size < 5) {
        requireView().findViewById<View>(R.id.viewDeLing)?.let {

            it.visibility = View.GONE
        }
    } else {
        requireView().findViewById<View>(R.id.viewDeLing)?.let {
            it.visibility = View.VISIBLE

        }
        // Five parts separated by "；" are shown; a month branch without them hides the row.
        setTextWithColor(requireView().findViewById(R.id.tvDeLing1), arr[0])
        setTextWithColor(requireView().findViewById(R.id.tvDeLing2), arr[1])
        setTextWithColor(requireView().findViewById(R.id.tvDeLing3), arr[2])
        setTextWithColor(requireView().findViewById(R.id.tvDeLing4), arr[3])
        setTextWithColor(requireView().findViewById(R.id.tvDeLing5), arr[4])
    }

    // 预先设置最大藏干和神煞数量
    basicAdapter1.setMaxCangGanValue(model.maxCangGanValue())
    basicAdapter1.setMaxShenShaValue(model.maxShenShaValue())

    //初始化大运预选
    var preSelectIndex = 0
    // This picks the last entry whose daYunYear is not greater than the current year key. With
    // years 1990, 2000, 2010 and key 2005, the result is index 1. If no entry matches, the index
    // stays 0.
    for ((index, daYun) in model.daYunYearMap.withIndex()) {
        if (DateUtils.getCurrentYearKey() >= daYun.daYunYear) {
            preSelectIndex = index
        }
    }

    val dataList = ArrayList<BaZiListOnSiZhuModel>()


    //初始化大运排盘结构
    if (model.daYunYearMap.isNotEmpty()) {
        requireView().findViewById<View>(R.id.viewDaYun).visibility = View.VISIBLE

        daYunAdapter.setList(model.daYunYearMap)

        // Both inserts go to index 0. The header added below therefore ends up first, then the
        // selected DaYun data, then the SiZhu entries.
        dataList.add(0, model.daYunYearMap[preSelectIndex].yunPaiPanData)
    } else {
        requireView().findViewById<View>(R.id.viewDaYun)?.let {
            it.visibility = View.GONE
        }
    }

    dataList.add(0, createDateHeader())

    dataList.addAll(model.baZiListOnSiZhu)


    //初始化数据
    val rv1 = requireView().findViewById<RecyclerView>(R.id.rvComposingStick1)
    // The span count equals the list size, so every item sits in one row. Both grids get the same
    // list.
    rv1.layoutManager = GridLayoutManager(mContext, dataList.size)
    basicAdapter1.setList(dataList)

    val rv2 = requireView().findViewById<RecyclerView>(R.id.rvComposingStick2)
    rv2.layoutManager = GridLayoutManager(mContext, dataList.size)
    basicAdapter2.setList(dataList)


    // The DaYun selection and scroll run only after the adapter lists are set, so preSelectIndex
    // points at an existing item.
    if (model.daYunYearMap.isNotEmpty()) {
        //默认选中当前大运
        daYunAdapter.updateCheckPosition(preSelectIndex)
        scrollToDaYunPosition(preSelectIndex)
    }


    //神煞
    initShenShaAdapter()

    //设置诞生地
    initBirthplaceAdapter()

    //初始化喜用神
    initXiYongShenAdapter()


    //点击
    initClickListeners()
}
