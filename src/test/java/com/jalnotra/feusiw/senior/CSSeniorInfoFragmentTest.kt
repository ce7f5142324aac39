/*
 * Tests the senior chart fragment with a chart that the test server's calculator builds for a
 * fixed 1990 male birth. The chart is optionally edited, then written into the shared preferences
 * the fragment reads. The fragment sits in a plain AppCompatActivity, and list taps call each
 * adapter's item-click listener directly. The stacked pillar grid is then checked, since its
 * leading titles grow as da yun, liu nian, liu yue, liu ri and liu shi are picked and shrink when
 * a higher level changes. Switches for decades and for the extra palace rows, the shen sha
 * collapse, the name eye and the member gate are covered too.
 */
package com.jalnotra.feusiw.senior

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.adapter.*
import com.jalnotra.feusiw.fragment.CSSeniorInfoFragment
import com.jalnotra.feusiw.loginAndVip.ui.VipCenterActivity
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.view.FuncTipsVipView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CSSeniorInfoFragmentTest {
    private val server = TestSupport.startServer()
    /**
     * Set by open(); every view helper reads through it, so open() must run first.
     */
    private lateinit var f: CSSeniorInfoFragment

    @After
    fun tearDown() = server.stop()

    /** Stores the server's chart of 1990-05-17 10:30 (男), changed by [edit], and shows the tab for [account]. */
    private fun open(account: String, edit: (JsonObject) -> Unit = {}) {
        TestSupport.signIn(server, account)
        // edit runs on the JSON tree before it is saved, so a test can blank a field such as
        // diZhiMonth; commit() writes synchronously before the fragment is added.
        val chart = server.gson.toJsonTree(server.calc.chart("1990-05-17 10:30", 1)).asJsonObject.also(edit)
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_cs_detail_data", 0).edit()
            .putString("key_composing_stick_model", chart.toString()).commit()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        f = CSSeniorInfoFragment.newInstance("张三", "男") as CSSeniorInfoFragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        // The zodiac line being filled marks that the stored chart has been loaded and bound.
        TestSupport.waitUntil { text(R.id.tvZodiac).isNotEmpty() }
        TestSupport.pass()
    }

    private fun <T : View> v(id: Int): T = f.requireView().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    /**
     * The cast is unchecked, so asking for the wrong adapter type only fails where the result is
     * used.
     */
    private fun <A> rv(id: Int) = v<RecyclerView>(id).adapter as A
    private fun stick() = rv<BasicAdapter1>(R.id.rvComposingStick1).data
    /**
     * Expected titles are the given leading rows followed by the four pillars in fixed order.
     */
    private fun assertStick(vararg top: String) = assertEquals(listOf(*top, "年柱", "月柱", "日柱", "时柱"), stick().map { it.title })
    private val vipTip = "开通会员查看流月、流日、流时"

    /** A tap past the listeners' throttle. */
    private fun click(id: Int) {
        ClickUtils.setLastClickTime(v(id), 0)
        v<View>(id).performClick()
    }

    private fun tap(id: Int, pos: Int) {
        val a = rv<BaseQuickAdapter<*, *>>(id)
        // Calling the listener directly skips layout, so any index inside the adapter's data can
        // be tapped.
        a.getOnItemClickListener()!!.onItemClick(a, v(id), pos)
    }

    /** Taps a 大运 other than the preselected one and waits for its 流年. */
    private fun tapDaYun(): Int {
        val daYun = rv<DaYunAdapter>(R.id.rvDaYun)
        // Picks the next entry, wrapping to 0 from the last, e.g. 7 → 0 with 8 entries; a tapped
        // da yun fills 10 liu nian years.
        val pos = (daYun.baseCheckPosition + 1) % daYun.data.size
        tap(R.id.rvDaYun, pos)
        TestSupport.waitUntil { rv<LiuNianAdapter>(R.id.rvLiuNian).data.size == 10 }
        return pos
    }

    @Test
    fun showsTheChartWithTheCurrentDaYun() {
        open("bob")
        assertEquals("张三", text(R.id.tvName))
        assertEquals("生肖：马", text(R.id.tvZodiac))
        assertStick("日期", "大运")
        val daYun = rv<DaYunAdapter>(R.id.rvDaYun)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // The preselected da yun is the last one whose start year is not after the current year.
        assertEquals(daYun.data.indexOfLast { it.daYunYear.toInt() <= year }, daYun.baseCheckPosition)
        assertEquals(listOf("四柱神煞", "大运神煞"), rv<ShenShaAdapter>(R.id.rvShenSha).data.map { it.title })
        assertEquals(3, rv<BirthplaceAdapter>(R.id.rvBirthplace).data.size)
        assertEquals(listOf("喜用神", "忌神"), rv<XiYongShenAdapter>(R.id.rvLoveGod).data.map { it.title })
        assertEquals(View.GONE, v<View>(R.id.viewVipUnlock2).visibility)
    }

    @Test
    fun aMonthBranchWithoutDeLingHidesItsRow() {
        // A blank month branch gives no DeLing value, and the whole row is hidden.
        open("bob") { it.getAsJsonObject("baZi").addProperty("diZhiMonth", "") }
        assertEquals(View.GONE, v<View>(R.id.viewDeLing).visibility)
    }

    @Test
    fun nonMembersGetTheTipsAndTheVipGate() {
        open("alice")
        // A non-member tapping a da yun gets the member tip and no liu nian rows; the gate view
        // uses the tip type and opens VipCenterActivity.
        tap(R.id.rvDaYun, 0)
        assertTrue(vipTip in TestSupport.dialogTexts())
        assertTrue(rv<LiuNianAdapter>(R.id.rvLiuNian).data.isEmpty())
        val tip = v<FuncTipsVipView>(R.id.viewVipUnlock2)
        assertEquals(tip.TYPE_VIP_TIP, tip.dialogType)
        click(R.id.viewDaYunOpenVip)
        assertEquals(VipCenterActivity::class.java.name, shadowOf(f.requireActivity()).nextStartedActivity.component!!.className)
    }

    @Test
    fun daYunTapStacksItAndFillsLiuNian() {
        open("bob")
        val pos = tapDaYun()
        val daYun = rv<DaYunAdapter>(R.id.rvDaYun).data[pos]
        assertStick("日期", "大运")
        // Row 1 of the grid becomes the tapped da yun's stem, and its first liu nian year equals
        // the da yun start year.
        assertEquals(daYun.yunPaiPanData.tianGan, stick()[1].tianGan)
        val liuNian = rv<LiuNianAdapter>(R.id.rvLiuNian).data
        assertEquals(daYun.daYunYear, liuNian[0].year)
        assertEquals("流年", liuNian[0].baZiShenShaVo.title)
    }

    @Test
    fun eachLevelStacksOnTheOnesAboveAndClearsTheOnesBelow() {
        open("bob")
        tapDaYun()
        tap(R.id.rvLiuNian, 0)
        TestSupport.waitUntil { rv<DaYunMonthAdapter>(R.id.rvLiuYue).data.isNotEmpty() }
        assertStick("日期", "流年", "大运")
        val liuYue = rv<DaYunMonthAdapter>(R.id.rvLiuYue)
        assertEquals(12, liuYue.data.size)
        assertEquals("立春", liuYue.data[0].lunarCalendarTime)
        // A month without a next start is refused.
        liuYue.addData(liuYue.data.last())
        // Position 12 is the copy appended after the last month, and the toast text is what the
        // refusal shows.
        tap(R.id.rvLiuYue, 12)
        assertEquals("暂无对应流日数据(02)", ShadowToast.getTextOfLatestToast())
        tap(R.id.rvLiuYue, 0)
        TestSupport.waitUntil { rv<LiuRiAdapter>(R.id.rvLiuRi).data.isNotEmpty() }
        assertStick("日期", "流月", "流年", "大运")
        tap(R.id.rvLiuRi, 0)
        TestSupport.waitUntil { rv<DaYunHourAdapter>(R.id.rvLiuShi).data.size == 12 }
        assertStick("日期", "流日", "流月", "流年", "大运")
        tap(R.id.rvLiuShi, 0)
        assertStick("流时", "流日", "流月", "流年", "大运")
        // Choosing another year clears every level below it: liu ri empties, liu shi is hidden and
        // the grid drops back to year and da yun.
        tap(R.id.rvLiuNian, 1)
        TestSupport.waitUntil { rv<LiuRiAdapter>(R.id.rvLiuRi).data.isEmpty() }
        assertStick("日期", "流年", "大运")
        assertEquals(View.GONE, v<View>(R.id.viewLiuShi).visibility)
    }

    @Test
    fun decadeSwitchPicksAYear() {
        open("bob")
        tapDaYun()
        // Checking the switch swaps the year list to LiuNian2Adapter with one row per da yun.
        v<SwitchCompat>(R.id.switchDaYun).isChecked = true
        val decades = rv<LiuNian2Adapter>(R.id.rvLiuNian)
        assertEquals(rv<DaYunAdapter>(R.id.rvDaYun).data.size, decades.data.size)
        TestSupport.pass()
        v<RecyclerView>(R.id.rvLiuNian).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<LinearLayout>(R.id.llYears).getChildAt(2).performClick()
        TestSupport.waitUntil { rv<DaYunMonthAdapter>(R.id.rvLiuYue).data.isNotEmpty() }
        assertStick("日期", "流年", "大运")
        val year = decades.data[0].listYear[2]
        assertTrue(year.isSelect)
        assertEquals(year.ganZhi, stick()[1].let { it.tianGan + it.diZhi })
    }

    @Test
    fun tmsSwitchStacksItsRowsAndRestores() {
        open("bob")
        v<SwitchCompat>(R.id.switchTms).isChecked = true
        assertStick("日期", "身宫", "命宫", "胎元")
        v<SwitchCompat>(R.id.switchTms).isChecked = false
        assertStick("日期", "大运")
    }

    @Test
    fun dateColumnPinsTheGridWhileThePageScrolls() {
        open("bob")
        val page = f.requireView() as NestedScrollView
        val grid = v<View>(R.id.rvComposingStick1)
        // Distance of the grid's top from the page's top in window coordinates; 0 means the grid
        // is pinned to the top.
        fun gridTop() = IntArray(2).also(grid::getLocationInWindow)[1] - IntArray(2).also(page::getLocationInWindow)[1]
        // Tapping grid position 0 pins the grid, so it stays at 0 after scrolling past its bottom
        // and 40 more; tapping again unpins it and it scrolls fully above.
        tap(R.id.rvComposingStick1, 0)
        page.scrollTo(0, grid.bottom + 10)
        assertEquals(0, gridTop())
        page.scrollBy(0, 40)
        assertEquals(0, gridTop())
        tap(R.id.rvComposingStick1, 0)
        assertTrue(gridTop() + grid.height < 0)
    }

    @Test
    fun shenShaToggleAndEye() {
        open("bob")
        // The first toggle collapses the shen sha list to its four-pillar entry and shows 展开; the
        // eye masks the name, and toggling both again restores them.
        click(R.id.tvShowStatus)
        assertEquals("展开", text(R.id.tvShowStatus))
        assertEquals(listOf("四柱神煞"), rv<ShenShaAdapter>(R.id.rvShenSha).data.map { it.title })
        click(R.id.iconVisible)
        assertEquals("***", text(R.id.tvName))
        click(R.id.tvShowStatus)
        click(R.id.iconVisible)
        assertEquals("收起", text(R.id.tvShowStatus))
        assertEquals(2, rv<ShenShaAdapter>(R.id.rvShenSha).data.size)
        assertEquals("张三", text(R.id.tvName))
    }
}
