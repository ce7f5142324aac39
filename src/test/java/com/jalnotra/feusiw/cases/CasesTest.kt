package com.jalnotra.feusiw.cases

import android.app.*
import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.TestSupport.dialogTexts
import com.jalnotra.feusiw.TestSupport.texts
import com.jalnotra.feusiw.TestSupport.waitUntil
import com.jalnotra.feusiw.activity.*
import com.jalnotra.feusiw.adapter.CaseAdapter
import com.jalnotra.feusiw.entity.ComposingStickCaseModel
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.fragment.RecordDetailFragment
import com.jalnotra.feusiw.loginAndVip.model.UserEvent
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_add_composing_stick.*
import kotlinx.android.synthetic.main.activity_type.*
import kotlinx.android.synthetic.main.fragment_record_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CasesTest {
    private var server = TestSupport.startServer()
    private val events = mutableListOf<EventBusBean>()

    @Subscribe
    fun on(event: EventBusBean) = events.add(event)

    @Before
    fun setUp() {
        TestSupport.signIn(server, "alice")
        // Registered after signing in, so only events from the test's own actions are recorded.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // Unregistered so the default bus does not keep this instance and feed it events from
        // later tests.
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    private fun main() = buildActivity(MainActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.fragment_container) as RecordDetailFragment

    private fun loaded() = main().also { f -> waitUntil { f.tabs.size == 3 && f.rows.size == 3 } }
    private fun cases(rv: RecyclerView) = rv.adapter as CaseAdapter
    private fun names(rv: RecyclerView) = cases(rv).data.map { it.caseName }
    private val RecordDetailFragment.tabs get() = (rv_tab.adapter as RecordDetailFragment.TabAdapter).data.map { it.groupName }
    private val RecordDetailFragment.rows get() = names(rv_list)
    /**
     * ivMore opens the per-case action menu.
     */
    private fun RecordDetailFragment.more(position: Int) = click(rv_list, position, R.id.ivMore)
    private fun started(f: RecordDetailFragment) = shadowOf(f.requireActivity()).nextStartedActivity

    /**
     * Lists the view and all its descendants depth-first, hidden ones included, unlike
     * TestSupport.texts.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: listOf())
    private fun click(rv: RecyclerView, position: Int, id: Int = View.NO_ID) =
        rv.findViewHolderForAdapterPosition(position)!!.itemView.let { if (id == View.NO_ID) it else it.findViewById(id) }.performClick()

    /**
     * Clicks the first TextView in the latest dialog whose text matches exactly; it throws if none
     * is found.
     */
    private fun tap(text: String) = views(getLatestDialog().window!!.decorView).first { it is TextView && it.text == text }.performClick()

    /**
     * Fills the dialog's first EditText only when text is given, then presses the positive button.
     */
    private fun ok(text: String? = null) = (getLatestDialog() as AlertDialog).run {
        if (text != null) views(window!!.decorView).filterIsInstance<EditText>()[0].setText(text)
        getButton(BUTTON_POSITIVE).performClick()
    }

    @Test
    fun launcherShowsMyCases() {
        assertEquals(listOf("王芳", "李娜", "张伟"), loaded().rows)
    }

    @Test
    fun signedOutThenSignedIn() {
        TestSupport.signIn(server, null)
        val f = main()
        // The signed-out state is shown in the adapter's empty layout, whose last view is the
        // sign-in button.
        val empty = cases(f.rv_list).emptyLayout!!
        waitUntil { texts(empty) == listOf("未登录，登录后可查看我的案例", "去登录") }
        views(empty).last().performClick()
        assertEquals(LoginIndexActivity::class.java.name, started(f).component!!.className)
        TestSupport.signIn(server, "alice")
        // Signing in does not refresh the list by itself; the posted UserEvent makes the fragment
        // load the tabs and rows.
        EventBus.getDefault().post(UserEvent())
        waitUntil { f.tabs.size == 3 && f.rows.size == 3 }
    }

    @Test
    fun groupTabsAndFailedGroups() {
        val f = loaded()
        assertEquals(listOf("默认分组", "亲友", "客户"), f.tabs)
        click(f.rv_tab, 1)
        // Tab 1 (亲友) holds a single case.
        waitUntil { f.rows == listOf("陈刚") }
        server.stop()
        val g = main()
        waitUntil { g.tabs.size == 1 && "暂无排盘数据" in texts(cases(g.rv_list).emptyLayout!!) }
    }

    @Test
    fun pagingKeepsTheRowsOnAFailedPageAndEndsAtTheLast() {
        val f = loaded()
        click(f.rv_tab, 2)
        // Tab 2 (客户) holds 18 cases, of which the first page shows 15.
        waitUntil { f.rows.size == 15 }
        val lm = cases(f.rv_list).loadMoreModule
        server.stop()
        lm.loadMoreToLoading()
        waitUntil { lm.loadMoreStatus == LoadMoreStatus.Fail }
        // A failed next page keeps the 15 rows already shown.
        assertEquals(15, f.rows.size)
        server = TestSupport.startServer()
        // The SwipeRefreshLayout's private listener is read by reflection so onRefresh can be
        // fired as a pull gesture would.
        val l = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (l.get(f.refreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh reloads the first page only, so the count is again 15.
        waitUntil { f.rows.size == 15 && !f.refreshLayout.isRefreshing }
        lm.loadMoreToLoading()
        waitUntil { lm.loadMoreStatus == LoadMoreStatus.End }
        // The second page adds the last 3 and ends paging; the cases come newest first, 客户18 down
        // to 客户1.
        assertEquals((18 downTo 1).map { "客户$it" }, f.rows)
    }

    @Test
    fun userEventAfterTheShownGroupWentLoadsTheDefaultGroupOnce() {
        val f = loaded()
        click(f.rv_tab, 2)
        waitUntil { f.rows.size == 15 }
        // 客户 is deleted elsewhere; its 18 cases fall back to 默认分组
        URL("${server.url}api/baZi/delUserCaseGroup?userId=u1001&groupId=2").readText()
        EventBus.getDefault().post(UserEvent())
        waitUntil { f.tabs.size == 2 }
        TestSupport.pass()
        // The default group now holds its own three cases plus the 18 moved ones, and exactly one
        // first page of 15 is expected, 客户18 down to 客户4.
        assertEquals((18 downTo 4).map { "客户$it" }, f.rows)
    }

    @Test
    fun searchAndCancel() {
        val f = loaded()
        f.btn_search.performClick()
        // An empty search only shows a prompt; pass lets the throttled button take the next click.
        assertTrue("请输入搜索内容" in dialogTexts())
        TestSupport.pass()
        f.et_search.setText("李")
        f.btn_search.performClick()
        waitUntil { f.rows == listOf("李娜") }
        f.btn_cancel.performClick()
        // Cancel brings back the full list of three.
        waitUntil { f.rows.size == 3 }
    }

    @Test
    fun caseActions() {
        val f = loaded()
        f.more(0)
        tap("修改名称")
        ok("王芳芳")
        // Renaming updates the first row once the server accepts it.
        waitUntil { f.rows[0] == "王芳芳" }
        f.more(0)
        tap("备注")
        ok("问婚姻")
        waitUntil { cases(f.rv_list).data[0].caseRemark == "问婚姻" }
        f.more(0)
        tap("删除")
        ok()
        waitUntil { f.rows.size == 2 }
        for ((action, tab) in listOf("断事" to 4, "报告" to 3)) {
            f.more(1)
            tap(action)
            // The 断事 and 报告 actions open the chart screen on tabs 4 and 3.
            assertEquals(tab, started(f).getIntExtra("key_tab", -1))
        }
        f.more(1)
        tap("移动分组")
        tap("客户")
        // Moving 张伟 (now row 1) out of the default group leaves only 李娜 there.
        waitUntil { f.rows == listOf("李娜") && "移动成功" in dialogTexts() }
    }

    @Test
    fun refusedMoveOrDeleteKeepsTheRow() {
        val (f, g) = loaded() to loaded()
        g.more(0)
        tap("删除")
        ok()
        waitUntil { g.rows.size == 2 }
        f.more(0)
        tap("删除")
        ok()
        waitUntil { "删除失败：案例不存在" in dialogTexts() }
        f.more(0)
        tap("移动分组")
        tap("亲友")
        waitUntil { "移动失败：案例不存在" in dialogTexts() }
        // Both refused actions leave f's three rows in place.
        assertEquals(3, f.rows.size)
    }

    @Test
    fun tapACaseToOpenItsChart() {
        val f = loaded()
        click(f.rv_list, 2)
        val i = started(f)
        assertEquals(ComposingStickDetailTabActivity::class.java.name, i.component!!.className)
        // Row 2 is 张伟; the chart intent carries the name, solar time, case id 11 and tab 0.
        assertEquals("张伟 1990-05-12 08:30 11 0", i.run { "${getStringExtra("key_name")} ${getStringExtra("key_solar_time")} ${getLongExtra("key_id", 0)} ${getIntExtra("key_tab", 9)}" })
    }

    @Test
    fun editGroups() {
        val f = loaded()
        click(f.rv_tab, 2)
        f.btn_edit.performClick()
        // The intent started by the edit button is used to build the group screen.
        val type = buildActivity(TypeActivity::class.java, started(f)).setup().get()
        val groups = type.rvGroup.adapter!!
        // The group screen lists 亲友 and 客户 but not the default group.
        waitUntil { groups.itemCount == 2 }
        type.btnAdd.performClick()
        assertTrue("请输入分组名称" in dialogTexts())
        TestSupport.pass()
        type.etGroupName.setText("同事")
        type.btnAdd.performClick()
        // A new group appears both on the group screen and as a tab in the main list.
        waitUntil { f.tabs == listOf("默认分组", "亲友", "客户", "同事") && groups.itemCount == 3 }
        click(type.rvGroup, 0, R.id.tvRename)
        ok("家人")
        waitUntil { f.tabs[1] == "家人" }
        // Deleting 家人 shifts 客户 to index 1, and the main list's selection follows it there.
        click(type.rvGroup, 0, R.id.tvDelete)
        ok()
        waitUntil { f.tabs == listOf("默认分组", "客户", "同事") }
        assertEquals(1, (f.rv_tab.adapter as RecordDetailFragment.TabAdapter).baseCheckPosition)
    }

    @Test
    fun addAndPickACase() {
        val f = loaded()
        // The second argument is expected back as the type of the posted pick event.
        SelectComposingStickCaseActivity.start(f.requireActivity(), 2)
        val a = buildActivity(SelectComposingStickCaseActivity::class.java, started(f)).setup().get()
        val (rv, commit) = a.findViewById<RecyclerView>(R.id.rvCase) to a.findViewById<View>(R.id.tvCommit)
        waitUntil { names(rv).size == 3 }
        commit.performClick()
        // Committing before any pick shows a prompt instead of posting.
        assertTrue("请先选择案例" in dialogTexts())
        click(rv, 1)
        a.findViewById<View>(R.id.tvAddCase).performClick()
        val add = buildActivity(AddComposingStickActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        add.etName.setText("周丽")
        add.rbFemale.isChecked = true
        add.tvDate.performClick()
        (getLatestDialog() as DatePickerDialog).apply { updateDate(1995, 2, 8) }.getButton(BUTTON_POSITIVE).performClick()
        TestSupport.pass()
        add.btnSave.performClick()
        // Saving reloads both the picker and the main list, each now with four cases.
        waitUntil { names(rv).size == 4 && f.rows.size == 4 }
        assertTrue(add.isFinishing)
        // the reloaded list forgot the pick
        commit.performClick()
        // The reloaded list dropped the earlier pick, so no event is posted.
        assertTrue(events.none { it.tag == 10001 })
        click(rv, 0)
        TestSupport.pass()
        commit.performClick()
        // The new case is first in the list; committing it posts exactly one pick event and closes
        // the picker.
        val event = events.single { it.tag == 10001 }
        assertEquals("周丽 女 1995-03-08 2", (event.object1 as ComposingStickCaseModel).run { "$caseName $sex ${solarTime.take(10)} ${event.type}" })
        assertTrue(a.isFinishing)
    }

    @Test
    fun pickingForgetsThePickWhenItsGroupGoesAndKeepsRowsOnAFailedPage() {
        val f = loaded()
        SelectComposingStickCaseActivity.start(f.requireActivity())
        val a = buildActivity(SelectComposingStickCaseActivity::class.java, started(f)).setup().get()
        val (rv, tabs) = a.findViewById<RecyclerView>(R.id.rvCase) to a.findViewById<RecyclerView>(R.id.rv_tab)
        waitUntil { names(rv).size == 3 }
        click(tabs, 2)
        waitUntil { names(rv).size == 15 }
        // Picks the first case of 客户 before that group is deleted from the group screen.
        click(rv, 0)
        a.findViewById<View>(R.id.btn_edit).performClick()
        val type = buildActivity(TypeActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        waitUntil { type.rvGroup.adapter!!.itemCount == 2 }
        click(type.rvGroup, 1, R.id.tvDelete)
        ok()
        // The picker's tabs shrink to two once the group is gone.
        waitUntil { tabs.adapter!!.itemCount == 2 }
        TestSupport.pass()
        a.findViewById<View>(R.id.tvCommit).performClick()
        // The pick belonged to the deleted group, so commit posts nothing.
        assertTrue(events.none { it.tag == 10001 })
        server.stop()
        cases(rv).loadMoreModule.loadMoreToLoading()
        waitUntil { cases(rv).loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail }
        // A failed next page keeps the 15 rows already shown.
        assertEquals(15, names(rv).size)
    }

    @Test
    fun tag10009OfAnotherGroupDoesNotReload() {
        val f = loaded()
        // An event with tag 10009 and value 2L leaves the list untouched; the check runs right
        // after post, which delivers synchronously.
        EventBus.getDefault().post(EventBusBean(10009, 2L, 0))
        assertEquals(3, f.rows.size)
    }
}
