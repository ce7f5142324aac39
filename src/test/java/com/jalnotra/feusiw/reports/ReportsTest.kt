/*
 * Exercises the report list, report detail and feedback screens against a test server. The list
 * opens signed in with a first page of 15 rows. Paging runs through the adapter's load-more
 * module, pull-to-refresh through the layout's private listener, and per-row actions through the
 * more-dialog. Detail tests start CSReportDetailActivity with extras for solar time, sex, example
 * flag and report id, then read labels, progress bars and the HTML loaded into the WebView. One
 * test reroutes the report endpoint to an edited copy of the bundled example JSON.
 */
package com.jalnotra.feusiw.reports

import android.content.Intent
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.google.gson.JsonParser
import com.jalnotra.feusiw.TestSupport.dialogTexts
import com.jalnotra.feusiw.TestSupport.pass
import com.jalnotra.feusiw.TestSupport.signIn
import com.jalnotra.feusiw.TestSupport.startServer
import com.jalnotra.feusiw.TestSupport.waitUntil
import com.jalnotra.feusiw.activity.CSReportDetailActivity
import com.jalnotra.feusiw.activity.CSReportListActivity
import com.jalnotra.feusiw.activity.FeedbackCenterActivity
import com.jalnotra.feusiw.adapter.ReportAdapter
import com.jalnotra.feusiw.dialog.SystemTipsDialog
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.yewsu.fhebdi.vjfn.R
import java.io.File
import kotlinx.android.synthetic.main.activity_cs_report_detail.*
import kotlinx.android.synthetic.main.activity_cs_report_list.*
import kotlinx.android.synthetic.main.activity_feedback_center.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.ok

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    private val server = startServer()
    /**
     * Set by open(); row() and more() read it, so any test using them must call open() first.
     */
    private lateinit var activity: CSReportListActivity
    private lateinit var adapter: ReportAdapter

    @After
    fun tearDown() = server.stop()

    private fun open() {
        signIn(server, "alice")
        activity = Robolectric.buildActivity(CSReportListActivity::class.java).setup().get()
        adapter = activity.rvReport.adapter as ReportAdapter
        // The first page holds 15 rows; waiting here means later row lookups find data.
        waitUntil { adapter.data.size == 15 }
    }

    /**
     * The !! fails if the row at that position has no bound view holder yet.
     */
    private fun row(i: Int): View = activity.rvReport.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * pass() runs first so the list binds its rows before ivMore is tapped. When name is given it
     * is typed into the dialog's etReportName before the button with that id is clicked.
     */
    private fun more(i: Int, button: Int, name: String? = null) {
        pass()
        row(i).findViewById<View>(R.id.ivMore).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        name?.let { dialog.findViewById<EditText>(R.id.etReportName).setText(it) }
        dialog.findViewById<View>(button).performClick()
    }

    @Test
    fun pagesToTheEndRefreshesAndCloses() {
        signIn(server, null)
        val app = RuntimeEnvironment.getApplication()
        // Signed out, start() sends the user to the login screen instead of the list.
        CSReportListActivity.start(app)
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        open()
        adapter.loadMoreModule.loadMoreToLoading()
        // The second page adds 3 rows, 15 + 3 = 18, and the module then reports End.
        waitUntil { adapter.data.size == 18 }
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
        // SwipeRefreshLayout keeps its listener in the private field mListener; reflection reads
        // it so onRefresh can be called without a swipe gesture.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.swipeRefreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { !activity.swipeRefreshLayout.isRefreshing }
        // A refresh reloads only the first page, so the count drops back from 18 to 15.
        assertEquals(15, adapter.data.size)
        pass()
        activity.findViewById<View>(R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun moreRenamesAndDeletesOrShowsTheRefusal() {
        open()
        // Renaming updates row 0, deleting takes the count from 15 to 14, and an empty name is
        // refused with an error dialog.
        more(0, R.id.tvEditName, "我的报告")
        waitUntil { adapter.data[0].paiPanReportName == "我的报告" }
        more(0, R.id.tvDelete)
        waitUntil { adapter.data.size == 14 }
        more(0, R.id.tvEditName, "")
        waitUntil { "修改失败：报告名称不能为空" in dialogTexts() }
        // With the server stopped, deletion fails with a message starting with its failure prefix,
        // and the progress text must no longer be in any dialog.
        server.stop()
        more(0, R.id.tvDelete)
        waitUntil { dialogTexts().any { it.startsWith("删除失败：") } }
        assertTrue("正在删除" !in dialogTexts())
    }

    @Test
    fun opensAReportByItsStatus() {
        open()
        // The report action on row 0 opens the detail screen with that row's time, sex 1 and id
        // "0"; tapping rows 1 and 2 instead shows the messages for a report still being generated
        // and for one that failed.
        more(0, R.id.tvReport)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(CSReportDetailActivity::class.java.name, intent.component!!.className)
        assertEquals("1975-01-01 00:00", intent.getStringExtra("key_solar_time"))
        assertEquals(1, intent.getIntExtra("key_sex", -1))
        assertEquals("0", intent.getStringExtra("key_report_id"))
        row(1).performClick()
        row(2).performClick()
        assertTrue("正在生成报告中，请稍后进行查看" in dialogTexts())
        assertTrue("报告生成失败，消耗的次数已返还至您账户" in dialogTexts())
    }

    @Test
    fun aFailedPageKeepsTheRowsAndIsAskedAgain() {
        open()
        signIn(server, null)
        adapter.loadMoreModule.loadMoreToLoading()
        // page 2 refused: page 1 stays and the load-more row offers a retry
        waitUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        assertEquals(15, adapter.data.size)
        signIn(server, "alice")
        adapter.loadMoreModule.loadMoreToLoading()
        waitUntil { adapter.data.size == 18 }
    }

    /**
     * Builds the detail activity directly from extras; passing time as null covers a missing time.
     */
    private fun openDetail(example: Boolean = false, time: String? = "1990-05-12 08:30"): CSReportDetailActivity {
        signIn(server, "alice")
        val intent = Intent(RuntimeEnvironment.getApplication(), CSReportDetailActivity::class.java)
            .putExtra("key_solar_time", time).putExtra("key_sex", 1).putExtra("key_is_example", example).putExtra("key_report_id", "0")
        return Robolectric.buildActivity(CSReportDetailActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsTheComputedReport() {
        val a = openDetail()
        // The first dialog shown is a SystemTipsDialog, before the report has arrived.
        assertTrue(ShadowDialog.getShownDialogs()[0] is SystemTipsDialog)
        waitUntil { shadowOf(a.wvInformation).lastLoadData != null }
        assertEquals("阳历：1990年05月12日 08:30", a.tvCalenderDate.text.toString())
        assertEquals("同党 50%", a.tvTongDangPercent.text.toString())
        assertEquals(4, a.progressBarWXSystem.first)
        assertEquals("火旺", a.tvDeLing1.text.toString())
        // loadData receives Base64 content; the decoded HTML must set width to 100% and contain no
        // href or style.
        val html = String(Base64.decode(shadowOf(a.wvInformation).lastLoadData.data, Base64.DEFAULT))
        assertTrue("width=\"100%\"" in html && "href" !in html && "style" !in html)
        pass()
        // pass() lets the screen settle before the feedback link is tapped, which must start
        // FeedbackCenterActivity.
        a.tvErrorFeedback.performClick()
        assertEquals(FeedbackCenterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun missingTimeClosesAndARefusalShowsItsMessage() {
        // With no time the screen finishes at once with a toast; a time of only a year instead
        // shows a format error naming the input.
        assertTrue(openDetail(time = null).isFinishing)
        assertEquals("请重新选择您的信息", ShadowToast.getTextOfLatestToast())
        openDetail(time = "1990")
        waitUntil { "时间格式错误：1990" in dialogTexts() }
    }

    @Test
    fun exampleIsReadFromTheAsset() {
        // In example mode the report is read from the bundled asset, the example marker shows and
        // the error feedback link is hidden.
        val a = openDetail(example = true)
        assertEquals("阳历：1990年05月12日 08:30", a.tvCalenderDate.text.toString())
        assertEquals(View.VISIBLE, a.ivExample1.visibility)
        assertEquals(View.GONE, a.tvErrorFeedback.visibility)
    }

    @Test
    fun eachWuXingTabSetsItsOwnMaxima() {
        val a = openDetail(example = true)
        // The TabLayout's first child holds the tab views; tabs 1 and 2 set the gold bar's max to
        // 8 and 11, and tab 0 restores 100.
        val tabs = a.tabLayoutWuXing.getChildAt(0) as ViewGroup
        assertEquals(100, a.progressBarGold.max)
        tabs.getChildAt(1).performClick()
        assertEquals(8, a.progressBarGold.max)
        assertEquals("2个 财才", a.tvGoldValue.text.toString())
        tabs.getChildAt(2).performClick()
        assertEquals(11, a.progressBarGold.max)
        tabs.getChildAt(0).performClick()
        assertEquals(100, a.progressBarGold.max)
    }

    @Test
    fun partySharesRoundAHalfDownAndANonNumericCountLeavesTheBarEmpty() {
        // With accomplice 3 and differentAccomplice 5 the total is 8, so 3/8 = 37.5 shows as 37%
        // and 5/8 = 62.5 as 62%, both halves rounded down.
        val example = JsonParser.parseString(File("src/main/assets/json_data/cs_report_example.json").readText()).asJsonObject
        example.getAsJsonObject("baZiOpinion").apply { addProperty("accomplice", "3"); addProperty("differentAccomplice", "5") }
        // The route builds its reply from this same JsonObject, so changing accomplice afterwards
        // changes what the second open receives.
        server.route("api/baZi/getPaiPanReportOnNew") { ok("obj" to example) }
        val a = openDetail()
        waitUntil { a.tvCalenderDate.text.isNotEmpty() }
        assertEquals("同党 37%" to "异党 62%", a.tvTongDangPercent.text.toString() to a.tvYiDangPercent.text.toString())
        example.getAsJsonObject("baZiOpinion").addProperty("accomplice", "未知")
        val b = openDetail()
        waitUntil { b.tvCalenderDate.text.isNotEmpty() }
        // A non-numeric count leaves both bar values at 0 and the same-party label empty.
        assertEquals(0, b.progressBarWXSystem.first + b.progressBarWXSystem.second)
        assertEquals("", b.tvTongDangPercent.text.toString())
    }

    @Test
    fun feedbackRefusesEmptyTextThenSends() {
        signIn(server, "alice")
        val a = Robolectric.buildActivity(FeedbackCenterActivity::class.java).setup().get()
        pass()
        // An empty text is refused with a dialog; after text is entered, the send succeeds and two
        // pass() calls let the screen finish.
        a.tvCommit.performClick()
        assertTrue("请输入反馈内容" in dialogTexts())
        a.etFeedback.setText("日柱有误")
        pass()
        a.tvCommit.performClick()
        waitUntil { "提交成功，感谢您的反馈" in dialogTexts() }
        pass()
        pass()
        assertTrue(a.isFinishing)
    }
}
