/*
 * Shows the signed-in user's reports in a paged list, with pull-to-refresh and automatic
 * load-more, and lets each row be opened, renamed or deleted. Refresh and load-more both go
 * through loadReportList, which reads and advances the shared pageNum; refresh first resets it to
 * 1, and each trigger returns early while the other is running. Row taps and the more-icon dialog
 * lead to openReport, updateReportName or deleteReport, and the last two change the adapter at the
 * tapped position only after the server answers with code 200. Each request uses RxLife.toMain, so
 * results arrive on the main thread and are tied to this activity's lifecycle.
 */
package com.jalnotra.feusiw.activity

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnotra.feusiw.adapter.ReportAdapter
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.dialog.ReportFuncDialog
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.entity.ComposingStickReportModel
import com.jalnotra.feusiw.entity.ComposingStickReportResp
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.manager.UserManager
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_cs_report_list.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 报告列表页
 */
@SuppressLint("SetTextI18n")
class CSReportListActivity : BaseActivity() {
    /**
     * 用于分页的参数，当前页
     */
    private var pageNum = 1

    /**
     * 用于分页的参数，每页数量
     */
    private var pageSize = 15

    /**
     * 报告列表适配器
     */
    private lateinit var reportAdapter: ReportAdapter

    /**
     * This layout supplies topBar, swipeRefreshLayout and rvReport, which are reached through the
     * synthetic import.
     */
    override fun getLayoutId(): Int = R.layout.activity_cs_report_list

    override fun init() {
        // 标题
        topBar.setTitle("报告列表")
        val backButton = topBar.addLeftBackImageButton()
        // The back button ignores repeat taps within 400 ms and finishes this activity.
        backButton.setOnClickListener(ThrottleClickListener(backButton, 400, this))
        // 初始化列表
        initRecyclerView()
        // 加载列表
        showLoading("正在加载")
        // pageNum starts at 1, so this first response replaces the adapter's list rather than
        // appending to it.
        loadReportList()
        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // 加载更多的时候不允许下拉刷新
            if (reportAdapter.loadMoreModule.isLoading) {
                // Returning here leaves pageNum untouched, so the pending load-more response still
                // fits the page it requested.
                return@setOnRefreshListener
            }
            swipeRefreshLayout.setRefreshing(true)
            // Resetting to 1 sends the response through setList, so the refreshed first page
            // replaces every loaded row instead of being appended.
            pageNum = 1
            loadReportList()
        }
    }

    /**
     * 初始化报告列表
     */
    private fun initRecyclerView() {
        reportAdapter = ReportAdapter()
        // 设置空布局
        reportAdapter.setEmptyView(createEmptyView())
        rvReport.layoutManager = LinearLayoutManager(mContext)
        rvReport.adapter = reportAdapter
        // With auto load-more on, the listener below fires when the end of the list is reached.
        reportAdapter.loadMoreModule.isAutoLoadMore = true
        reportAdapter.loadMoreModule.setOnLoadMoreListener {
            // 正在下拉刷新，不处理
            if (swipeRefreshLayout.isRefreshing) {
                // This check and the one in the refresh listener keep the two triggers from
                // starting requests together.
                return@setOnLoadMoreListener
            }
            loadReportList()
        }
        reportAdapter.setOnItemClickListener { _, _, i ->
            val report = reportAdapter.getItem(i)
            openReport(report)
        }
        // Child clicks on ivMore reach the listener below only after its id is registered here.
        reportAdapter.addChildClickViewIds(R.id.ivMore)
        reportAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.ivMore) {
                val report = reportAdapter.getItem(i)
                val dialog =
                    ReportFuncDialog(mContext, report.id, report.paiPanReportName)
                dialog.setOnFuncListener(object : ReportFuncDialog.OnFuncListener {
                    override fun onDelete(id: Long, name: String) {
                        // The position i from the original tap is kept and used once the delete
                        // succeeds.
                        deleteReport(id, i)
                    }

                    override fun onEditName(id: Long, name: String) {
                        updateReportName(id, name, i)
                    }

                    override fun onReport(id: Long, name: String) {
                        // This opens the row model captured at tap time, not the id and name
                        // passed in by the dialog.
                        openReport(report)
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * 创建列表为空时展示的页面
     */
    private fun createEmptyView(): View {
        val imageView = ImageView(mContext)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.setImageResource(R.mipmap.icon_empty)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }

    /**
     * 加载报告列表
     */
    private fun loadReportList() {
        // The current page number is sent in the pageSize field, and the page size of 15 is sent
        // in the limit field.
        val request = RxHttp.postForm("api/baZi/getUserPaiPanReportList")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("pageSize", pageNum)
            .add("limit", pageSize)
            .asClass(ComposingStickReportResp::class.java)
            .to(RxLife.toMain(this))
        request.subscribe({
            // 结束加载
            hideLoading()
            swipeRefreshLayout.setRefreshing(false)
            // 加载成功，设置数据
            if (it.code == 200 && !it.data.isEmpty()) {
                if (pageNum == 1) {
                    reportAdapter.setList(it.data)
                } else {
                    reportAdapter.addData(it.data)
                }
                // 已到最后一页，没有更多数据
                if (it.pageCount <= pageNum) {
                    reportAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    pageNum++
                    reportAdapter.loadMoreModule.loadMoreComplete()
                }
                // 再次结束加载
                hideLoading()
            } else {
                // 加载失败
                handleLoadError()
            }
        }, {
            // 加载失败
            handleLoadError()
        })
    }

    /**
     * 加载报告失败时的处理
     */
    private fun handleLoadError() {
        swipeRefreshLayout.setRefreshing(false)
        // 结束加载
        hideLoading()
        // pageNum still names the page that failed, so the loaded rows stay and a retry asks for
        // that page again. A failure at page 1 clears the list.
        if (pageNum == 1) {
            // 清空列表，显示空布局
            reportAdapter.setList(null)
        } else {
            // This leaves load-more in its failed state, and a retry calls the load-more listener
            // again with the same pageNum.
            reportAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * 更名
     */
    private fun updateReportName(reportId: Long, name: String, position: Int) {
        // 开始加载
        showLoading("正在修改")
        val request = RxHttp.postForm("api/baZi/updateUserPaiPanReportName")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .add("paiPanReportName", name)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
        request.subscribe({
            // 结束加载
            hideLoading()
            if (it.code == 200) {
                // 修改成功，设置数据
                val report = reportAdapter.getItem(position)
                report.paiPanReportName = name
                reportAdapter.setData(position, report)
                // 再次结束加载
                hideLoading()
            } else {
                // 修改失败
                showErrorTip(topBar, "修改失败：${it.msg}")
            }
        }, {
            // 修改失败
            hideLoading()
            showErrorTip(topBar, "修改失败：${it.message}")
        })
    }

    /**
     * 删除报告
     */
    private fun deleteReport(reportId: Long, position: Int) {
        // 开始加载
        showLoading("正在删除")
        val request = RxHttp.postForm("api/baZi/DelUserPaiPanReport")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("reportId", reportId)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
        request.subscribe({
            // 结束加载
            hideLoading()
            if (it.code == 200) {
                // 删除成功，移除报告
                reportAdapter.removeAt(position)
                // 再次结束加载
                hideLoading()
            } else {
                // 删除失败
                showErrorTip(topBar, "删除失败：${it.msg}")
            }
        }, {
            // 删除失败
            hideLoading()
            showErrorTip(topBar, "删除失败：${it.message}")
        })
    }

    /**
     * 打开报告
     */
    private fun openReport(report: ComposingStickReportModel) {
        // A status of 1 opens the detail page, 0 means the report is still being generated, and -1
        // means generation failed; any other value does nothing.
        when (report.reportStatus) {
            1 -> {
                // reportType is passed to the detail page as a string.
                CSReportDetailActivity.start(
                    mContext,
                    report.dateFormat,
                    report.sex,
                    reportType = report.reportType.toString()
                )
            }

            0 -> {
                showTip(topBar, "正在生成报告中，请稍后进行查看")
            }

            -1 -> {
                showTip(topBar, "报告生成失败，消耗的次数已返还至您账户")
            }
        }
    }

    companion object {
        /**
         * 跳转报告列表，未登录时跳转登录页
         */
        fun start(context: Context) {
            // The list needs a user id for every request, so a user who is not signed in is sent
            // to the login page instead.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<CSReportListActivity>()
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }
}
