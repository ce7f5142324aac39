package com.jalnotra.feusiw.cases

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.jalnotra.feusiw.TestSupport.dialogTexts
import com.jalnotra.feusiw.TestSupport.pass
import com.jalnotra.feusiw.TestSupport.texts
import com.jalnotra.feusiw.TestSupport.waitUntil
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.activity.*
import com.jalnotra.feusiw.adapter.CaseAdapter
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.entity.ComposingStickCaseModel
import com.jalnotra.feusiw.entity.event.EventBusBean
import com.jalnotra.feusiw.fragment.RecordDetailFragment
import com.jalnotra.feusiw.loginAndVip.model.UserEvent
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_add_composing_stick.*
import kotlinx.android.synthetic.main.activity_select_composing_stick_case.rvCase
import kotlinx.android.synthetic.main.activity_select_composing_stick_case.tvAddCase
import kotlinx.android.synthetic.main.activity_select_composing_stick_case.tvCommit
import kotlinx.android.synthetic.main.activity_type.*
import kotlinx.android.synthetic.main.fragment_record_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import rxhttp.wrapper.param.RxHttp

@RunWith(RobolectricTestRunner::class)
class CasesTest {
    private var server = TestSupport.startServer()
    private val events = mutableListOf<EventBusBean>()

    @Subscribe
    fun on(event: EventBusBean) {
        events.add(event)
    }

    @Before
    fun setUp() {
        TestSupport.signIn(server, "alice")
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        server.stop()
    }

    private fun main(): RecordDetailFragment = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        .supportFragmentManager.findFragmentById(R.id.fragment_container) as RecordDetailFragment

    /** The fragment with alice's default group loaded. */
    private fun loaded() = main().also { f -> waitUntil { tabs(f.rv_tab).size == 3 && names(f.rv_list).size == 3 } }

    private fun tabs(rv: RecyclerView) = (rv.adapter as RecordDetailFragment.TabAdapter).data.map { it.groupName }
    private fun rows(rv: RecyclerView) = (rv.adapter as CaseAdapter).data
    private fun names(rv: RecyclerView) = rows(rv).map { it.caseName }
    private fun started(f: RecordDetailFragment) = shadowOf(f.requireActivity()).nextStartedActivity

    /** The app's click throttles read the real clock. */
    private fun pause() = Thread.sleep(450)

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun click(rv: RecyclerView, position: Int, id: Int = View.NO_ID) {
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == View.NO_ID) item else item.findViewById(id)).performClick()
    }

    /** Taps the entry [text] of the dialog on top. */
    private fun tap(text: String) =
        views(ShadowDialog.getLatestDialog().window!!.decorView).first { it is TextView && it.text == text }.performClick()

    /** Types [text] into the AlertDialog on top (if given) and confirms it. */
    private fun ok(text: String? = null) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        if (text != null) (views(dialog.window!!.decorView).first { it is EditText } as EditText).setText(text)
        dialog.getButton(BUTTON_POSITIVE).performClick()
    }

    private fun call(url: String, vararg params: Pair<String, Any>) = RxHttp.postForm(url).add("userId", "u1001")
        .apply { params.forEach { add(it.first, it.second) } }.asClass(CommonResultResp::class.java).blockingFirst()

    @Test
    fun launcherShowsMyCases() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(MainActivity::class.java.name, app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        assertEquals(listOf("王芳", "李娜", "张伟"), names(loaded().rv_list))
    }

    @Test
    fun signedOutAsksForSignInThenLoads() {
        TestSupport.signIn(server, null)
        val f = main()
        val empty = f.rv_list.adapter.let { it as CaseAdapter }.emptyLayout!!
        waitUntil { "去登录" in texts(empty) }
        assertTrue("未登录，登录后可查看我的案例" in texts(empty))
        views(empty).first { it is TextView && it.text == "去登录" }.performClick()
        assertEquals(LoginIndexActivity::class.java.name, started(f).component!!.className)
        TestSupport.signIn(server, "alice")
        EventBus.getDefault().post(UserEvent())
        waitUntil { tabs(f.rv_tab).size == 3 && names(f.rv_list).size == 3 }
    }

    @Test
    fun groupTabsShowTheirCasesAndAFailedReplyKeepsTheDefault() {
        val f = loaded()
        assertEquals(listOf("默认分组", "亲友", "客户"), tabs(f.rv_tab))
        click(f.rv_tab, 1)
        waitUntil { names(f.rv_list) == listOf("陈刚") }
        server.stop()
        val g = main()
        waitUntil { tabs(g.rv_tab) == listOf("默认分组") && "暂无排盘数据" in texts((g.rv_list.adapter as CaseAdapter).emptyLayout!!) }
    }

    @Test
    fun casesPageAndRefresh() {
        val f = loaded()
        click(f.rv_tab, 2)
        waitUntil { rows(f.rv_list).size == 15 }
        assertEquals("客户18", names(f.rv_list)[0])
        (f.rv_list.adapter as CaseAdapter).loadMoreModule.loadMoreToLoading()
        waitUntil { names(f.rv_list).last() == "客户1" }
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(f.refreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { rows(f.rv_list).size == 15 && !f.refreshLayout.isRefreshing }
    }

    @Test
    fun pagingStopsAtTheLastPageAndRetriesAFailedPage() {
        val f = loaded()
        click(f.rv_tab, 2)
        waitUntil { rows(f.rv_list).size == 15 }
        val loadMore = (f.rv_list.adapter as CaseAdapter).loadMoreModule
        server.stop()
        loadMore.loadMoreToLoading()
        waitUntil { loadMore.loadMoreStatus == LoadMoreStatus.Complete }
        assertEquals(15, rows(f.rv_list).size)
        server = TestSupport.startServer()
        loadMore.loadMoreToLoading()
        waitUntil { loadMore.loadMoreStatus == LoadMoreStatus.End }
        assertEquals((18 downTo 1).map { "客户$it" }, names(f.rv_list))
    }

    @Test
    fun searchFiltersAndCancelRestores() {
        val f = loaded()
        f.btn_search.performClick()
        assertTrue("请输入搜索内容" in dialogTexts())
        pause()
        f.et_search.setText("李")
        f.btn_search.performClick()
        waitUntil { names(f.rv_list) == listOf("李娜") }
        f.btn_cancel.performClick()
        waitUntil { names(f.rv_list).size == 3 }
        pause()
        f.et_search.setText("无此人")
        f.btn_search.performClick()
        waitUntil { "暂无排盘数据" in texts((f.rv_list.adapter as CaseAdapter).emptyLayout!!) }
    }

    @Test
    fun renameRemarkAndDeleteACase() {
        val f = loaded()
        click(f.rv_list, 0, R.id.ivMore)
        tap("修改名称")
        ok("王芳芳")
        waitUntil { names(f.rv_list)[0] == "王芳芳" }
        click(f.rv_list, 0, R.id.ivMore)
        tap("备注")
        ok("问婚姻")
        waitUntil { rows(f.rv_list)[0].caseRemark == "问婚姻" }
        click(f.rv_list, 0, R.id.ivMore)
        tap("删除")
        ok()
        waitUntil { names(f.rv_list) == listOf("李娜", "张伟") }
    }

    @Test
    fun duanShiReportAndMoveACase() {
        val f = loaded()
        click(f.rv_list, 1, R.id.ivMore)
        tap("断事")
        assertEquals(4, started(f).getIntExtra("key_tab", -1))
        click(f.rv_list, 1, R.id.ivMore)
        tap("报告")
        assertEquals(3, started(f).getIntExtra("key_tab", -1))
        click(f.rv_list, 1, R.id.ivMore)
        tap("移动分组")
        tap("客户")
        waitUntil { names(f.rv_list) == listOf("王芳", "张伟") }
        assertTrue("移动成功" in dialogTexts())
    }

    @Test
    fun moveOrDeleteRefusedByTheServerLeavesTheRow() {
        val f = loaded()
        call("api/baZi/DelUserCase", "caseId" to 13L)
        click(f.rv_list, 0, R.id.ivMore)
        tap("删除")
        ok()
        waitUntil { "删除失败：案例不存在" in dialogTexts() }
        click(f.rv_list, 0, R.id.ivMore)
        tap("移动分组")
        tap("亲友")
        waitUntil { "移动失败：案例不存在" in dialogTexts() }
        assertEquals(listOf("王芳", "李娜", "张伟"), names(f.rv_list))
    }

    @Test
    fun tappingACaseOpensItsChart() {
        val f = loaded()
        click(f.rv_list, 2)
        val intent = started(f)
        assertEquals(ComposingStickDetailTabActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("张伟", "男", "1990-05-12 08:30"), listOf("key_name", "key_sex", "key_solar_time").map(intent::getStringExtra))
        assertEquals(11L, intent.getLongExtra("key_id", 0))
        assertEquals(0, intent.getIntExtra("key_tab", -1))
    }

    @Test
    fun editGroupsAndTheTabsFollow() {
        val f = loaded()
        click(f.rv_tab, 2)
        f.btn_edit.performClick()
        val type = Robolectric.buildActivity(TypeActivity::class.java, started(f)).setup().get()
        val groups = type.rvGroup.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        waitUntil { groups.data.size == 2 }
        type.btnAdd.performClick()
        assertTrue("请输入分组名称" in dialogTexts())
        pause()
        type.etGroupName.setText("同事")
        type.btnAdd.performClick()
        waitUntil { tabs(f.rv_tab) == listOf("默认分组", "亲友", "客户", "同事") && groups.data.size == 3 }
        assertEquals(10008, events.last().tag)
        click(type.rvGroup, 0, R.id.tvRename)
        ok("家人")
        waitUntil { tabs(f.rv_tab)[1] == "家人" }
        click(type.rvGroup, 0, R.id.tvDelete)
        ok()
        waitUntil { tabs(f.rv_tab) == listOf("默认分组", "客户", "同事") }
        assertEquals(1, (f.rv_tab.adapter as RecordDetailFragment.TabAdapter).baseCheckPosition)
    }

    @Test
    fun pickACase() {
        TestSupport.signIn(server, null)
        SelectComposingStickCaseActivity.start(RuntimeEnvironment.getApplication(), 2)
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
        TestSupport.signIn(server, "alice")
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectComposingStickCaseActivity::class.java).putExtra("key_type", 2)
        val a = Robolectric.buildActivity(SelectComposingStickCaseActivity::class.java, intent).setup().get()
        waitUntil { tabs(a.findViewById(R.id.rv_tab)).size == 3 && names(a.rvCase).size == 3 }
        a.tvCommit.performClick()
        assertTrue("请先选择案例" in dialogTexts())
        pause()
        click(a.rvCase, 1)
        a.tvCommit.performClick()
        val event = events.single { it.tag == 10001 }
        assertEquals("李娜" to 2, (event.object1 as ComposingStickCaseModel).caseName to event.type)
        assertTrue(a.isFinishing)
    }

    @Test
    fun addACaseAndItsGroupReloads() {
        val a = Robolectric.buildActivity(SelectComposingStickCaseActivity::class.java).setup().get()
        waitUntil { names(a.rvCase).size == 3 }
        a.tvAddCase.performClick()
        val add = Robolectric.buildActivity(AddComposingStickActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        add.btnSave.performClick()
        assertTrue("请输入姓名" in dialogTexts())
        pause()
        add.etName.setText("周丽")
        add.rbFemale.isChecked = true
        add.tvDate.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1995, 2, 8) }.getButton(BUTTON_POSITIVE).performClick()
        pass()
        add.btnSave.performClick()
        waitUntil { names(a.rvCase).size == 4 }
        assertTrue(add.isFinishing)
        assertEquals(listOf("周丽", "女"), rows(a.rvCase)[0].let { listOf(it.caseName, it.sex) })
        assertTrue(rows(a.rvCase)[0].solarTime.startsWith("1995-03-08 "))
    }

    @Test
    fun casesOfAnotherGroupDoNotReload() {
        val f = loaded()
        call("api/baZi/addUserCase", "caseName" to "孙琳", "sex" to "女", "solarTime" to "2000-01-01 12:00", "isDst" to false, "groupId" to 0L)
        EventBus.getDefault().post(EventBusBean(10009, 2L, 0))
        assertEquals(3, rows(f.rv_list).size)
        EventBus.getDefault().post(EventBusBean(10009, 0L, 0))
        waitUntil { names(f.rv_list).firstOrNull() == "孙琳" }
    }
}
