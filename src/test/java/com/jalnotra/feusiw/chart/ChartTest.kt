/*
 * Drives the chart detail screen under Robolectric against a test server, signing in with a given
 * account or none and starting ComposingStickDetailTabActivity at a chosen tab for a fixed solar
 * time. The chart the screen computes is read back as JSON from shared preferences through Gson.
 * Tests can then compare pillars, stars, shen sha and da yun with both the visible widgets and the
 * lunar library. The helpers open, shown, middle and pickGeJu chain launching, waiting for
 * fragments or adapters to fill, and answering dialogs. Later steps rely on those waits, because
 * the fragment list and the pillar rows are not ready when setup() returns.
 */
package com.jalnotra.feusiw.chart

import android.app.AlertDialog
import android.text.Spanned
import android.view.View
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.TestSupport.dialogTexts
import com.jalnotra.feusiw.TestSupport.pass
import com.jalnotra.feusiw.TestSupport.texts
import com.jalnotra.feusiw.TestSupport.waitUntil
import com.jalnotra.feusiw.activity.CSGeJuDetailActivity
import com.jalnotra.feusiw.activity.ComposingStickDetailTabActivity
import com.jalnotra.feusiw.activity.IntelligentSiZhuTabActivity
import com.jalnotra.feusiw.entity.CSBasicModel
import com.jalnotra.feusiw.entity.ComposingStickCountModel
import com.jalnotra.feusiw.fragment.CSMiddleInfoFragment
import com.jalnotra.feusiw.fragment.CSSimpleInfoFragment
import com.jalnotra.feusiw.util.DateUtils
import com.jalnotra.feusiw.util.SharedPrefs
import com.nlf.calendar.Solar
import com.yewsu.fhebdi.vjfn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ChartTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server and
     * tearDown stops it.
     */
    private val server = TestSupport.startServer()
    /**
     * Passed as both time arguments of start(); pillarsMatchTheLunarLibrary rebuilds the same
     * moment as Solar.fromYmdHms(1988, 2, 20, 8, 0, 0).
     */
    private val time = "1988-02-20 08:00"

    @After
    fun tearDown() = server.stop()

    /**
     * Signs in before the activity exists so the screen sees that account from onCreate. start()
     * only records an intent on the application, which is taken back through the shadow's
     * nextStartedActivity and built with setup(). tab picks the page; these tests use 0, 1 and 4.
     */
    private fun open(tab: Int, account: String?, solarTime: String = time): ComposingStickDetailTabActivity {
        TestSupport.signIn(server, account)
        val app = RuntimeEnvironment.getApplication()
        ComposingStickDetailTabActivity.start(app, 0, solarTime, solarTime, "", "", "", "女", "小芳", false, 7, false, 0, tab)
        return Robolectric.buildActivity(ComposingStickDetailTabActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Waits for at least one attached fragment, then requires exactly one that is not hidden;
     * single throws if none or several are visible.
     */
    private fun shown(activity: ComposingStickDetailTabActivity): Fragment {
        waitUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity.supportFragmentManager.fragments.single { !it.isHidden }
    }

    /**
     * Reads the model the screen saved under key_composing_stick_model, so it is only meaningful
     * after an open() has produced a chart.
     */
    private fun stored() = Gson().fromJson(
        SharedPrefs(RuntimeEnvironment.getApplication(), "sp_name_cs_detail_data").getString("key_composing_stick_model", ""),
        CSBasicModel::class.java
    )

    /** The middle tab once its pillar table is filled. */
    private fun middle(account: String?): Pair<ComposingStickDetailTabActivity, CSMiddleInfoFragment> {
        // Tab 1 is the middle page; its pillar list is ready when the adapter reports 5 rows, and
        // pass() runs before the pair is handed back so callers can click rows.
        val activity = open(1, account)
        val fragment = shown(activity) as CSMiddleInfoFragment
        waitUntil { fragment.requireView().findViewById<RecyclerView>(R.id.rvComposingStick).adapter!!.itemCount == 5 }
        pass()
        return activity to fragment
    }

    @Test
    fun opensTheChartStoresItAndCountsIt() {
        // Opening tab 4 twice must land on the simple fragment both times and leave today's
        // counter row at 2, one increment per open.
        repeat(2) { assertTrue(shown(open(4, null)) is CSSimpleInfoFragment) }
        assertEquals("小芳", stored().baZiUserCase.caseName)
        assertEquals(2, LitePal.where("time = ?", DateUtils.today()).findFirst(ComposingStickCountModel::class.java)!!.todayCount)

        // A time string that cannot be parsed shows an error dialog quoting the input and attaches
        // no fragment at all.
        val failed = open(1, null, "昨天")
        waitUntil { "时间格式错误：昨天" in dialogTexts() }
        assertTrue(failed.supportFragmentManager.fragments.isEmpty())
    }

    @Test
    fun chartHasStarsShenShaAndDaYun() {
        shown(open(0, null))
        val model = stored()
        // Destructuring takes only the first three pillars, year, month and day; the hour pillar
        // is not checked here.
        val (year, month, day) = model.baZiListOnSiZhu
        assertEquals("正财", year.zhuXin)
        assertEquals("元女", day.zhuXin)
        assertTrue("华盖" in year.shenSha && "驿马" in month.shenSha)
        assertEquals("月刃格", model.baZiOpinion.geJu)
        // Requires at least 8 da yun and steps of exactly 10 between consecutive start years, e.g.
        // 1995 then 2005; toInt throws if a year is not numeric.
        assertTrue(model.daYunYearMap.size >= 8 && model.daYunYearMap.zipWithNext().all { (a, b) -> b.daYunYear.toInt() - a.daYunYear.toInt() == 10 })
    }

    @Test
    fun pillarsMatchTheLunarLibrary() {
        shown(open(0, null))
        val e = Solar.fromYmdHms(1988, 2, 20, 8, 0, 0).lunar.eightChar
        // The stored pillars must equal the library's year, month, day and time pillars, in that
        // order, as stem plus branch.
        assertEquals(listOf(e.year, e.month, e.day, e.time), stored().baZiListOnSiZhu.map { it.tianGan + it.diZhi })
    }

    @Test
    fun middleInfoShowsPillarsParaphrasesAndHidesName() {
        val (_, fragment) = middle("alice")
        val view = fragment.requireView()
        // The four stems are expected in one text view, separated by two spaces each.
        assertTrue("戊  甲  乙  庚" in texts(view))
        // Row 1 of the list opens the paraphrase of pillar 0 of the stored model, so adapter
        // positions run one ahead of pillar indices.
        val row = view.findViewById<RecyclerView>(R.id.rvComposingStick).findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<TextView>(R.id.tvXingYun).performClick()
        assertTrue(stored().baZiListOnSiZhu[0].paraphrase in dialogTexts())
        val shenSha = row.findViewById<TextView>(R.id.tvShenSha)
        (shenSha.text as Spanned).getSpans(0, shenSha.text.length, ClickableSpan::class.java)[0].onClick(shenSha)
        assertTrue("华盖主聪慧孤高，喜艺术、宗教与玄学。" in dialogTexts())
        // The eye icon masks the name as three asterisks.
        view.findViewById<View>(R.id.iconVisible1).performClick()
        assertEquals("***", view.findViewById<TextView>(R.id.tvName).text.toString())
    }

    @Test
    fun eyeBeforeTheChartIsLoadedOnlyTogglesItself() {
        // A bare AppCompatActivity hosts the fragment, so no chart is ever loaded; two clicks on
        // the eye must not throw and leave it selected.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = CSMiddleInfoFragment.newInstance("小芳", "女", "", false)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val eye = fragment.requireView().findViewById<View>(R.id.iconVisible1)
        repeat(2) { eye.performClick() }
        assertTrue(eye.isSelected)
    }

    @Test
    fun ancientBooksShowTranslationsForMembers() {
        val view = middle("carol").second.requireView()
        // For a member account the classic text loads with the vernacular switch already on, and
        // translated lines appear alongside.
        waitUntil { texts(view).any { it.startsWith("正月乙木") } }
        assertTrue(view.findViewById<SwitchCompat>(R.id.switchVernacularChinese).isChecked)
        assertTrue(texts(view).any { it.startsWith("正月的乙木") })
    }

    @Test
    fun vernacularSwitchIsRefusedForNonMembers() {
        // For a non-member, clicking the switch leaves it unchecked and shows the enterprise
        // membership prompt.
        val switch = middle("alice").second.requireView().findViewById<SwitchCompat>(R.id.switchVernacularChinese)
        switch.performClick()
        assertFalse(switch.isChecked)
        assertTrue("开通企业会员后可使用该功能" in dialogTexts())
    }

    @Test
    fun siZhuAndGeJuButtonsFollowMembership() {
        // Starts signed out, where the pattern button opens a dialog titled as an example. signIn
        // then changes the account without reopening the screen, so each button must read the
        // current account at click time. A non-member gets the membership prompt and no started
        // activity, while a member starts both target activities.
        val (activity, fragment) = middle(null)
        val siZhu = fragment.requireView().findViewById<TextView>(R.id.tvIntelligentSiZhu)
        val geJu = fragment.requireView().findViewById<TextView>(R.id.tvGeJu)
        siZhu.performClick()
        assertEquals("示例", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        TestSupport.signIn(server, "alice")
        geJu.performClick()
        assertEquals("开通企业会员后可使用该功能", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        TestSupport.signIn(server, "carol")
        pass()
        siZhu.performClick()
        pass()
        assertEquals(IntelligentSiZhuTabActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        geJu.performClick()
        pass()
        // Builds the pattern detail screen from the captured intent to check it shows the same
        // pattern as the chart.
        val detail = Robolectric.buildActivity(CSGeJuDetailActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(texts(detail.window.decorView).any { it.startsWith("格局：月刃格") })
    }

    /**
     * Opens the pattern chooser, checks the list item at index, then presses the positive or
     * negative button, with pass() after each step so the dialog callbacks run.
     */
    private fun pickGeJu(fragment: CSSimpleInfoFragment, index: Int, confirm: Boolean) {
        fragment.requireView().findViewById<TextView>(R.id.tvChangeGeJu).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
        pass()
        ShadowAlertDialog.getLatestAlertDialog().getButton(if (confirm) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        pass()
    }

    private fun geJuShown(fragment: Fragment) = fragment.requireView().findViewById<TextView>(R.id.tvGeJuName).text.toString()

    @Test
    fun geJuPickIsShownOnlyWhenConfirmed() {
        // In this chooser index 2 gives 七杀格; cancelling keeps the chart's own label, confirming
        // replaces it.
        val fragment = shown(open(0, "alice")) as CSSimpleInfoFragment
        assertEquals("格局：月刃格", geJuShown(fragment))
        pickGeJu(fragment, 2, false)
        assertEquals("格局：月刃格", geJuShown(fragment))
        pickGeJu(fragment, 2, true)
        assertEquals("格局：七杀格", geJuShown(fragment))
    }

    @Test
    fun emptyGeJuPickShowsTheChartsOwn() {
        val fragment = shown(open(0, "alice")) as CSSimpleInfoFragment
        // Confirming index 0 after another choice brings back the chart's own pattern, which the
        // test name calls an empty pick.
        pickGeJu(fragment, 2, true)
        pickGeJu(fragment, 0, true)
        assertEquals("格局：月刃格", geJuShown(fragment))
    }
}
