/*
 * Robolectric tests of the VIP centre and privilege screens, run against a local test server
 * started for each test. open() signs an account in, launches an activity with a "key_index" extra
 * and, unless told not to, waits until the goods list is filled and the "正在加载" dialog is gone. The
 * tests then click views and dialog buttons and read the resulting dialogs and started intents.
 * PayClient.paying decides whether a purchase is answered paid, so tearDown resets it and also
 * stops the server.
 */
package com.jalnotra.feusiw.vip

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.jalnotra.feusiw.TestSupport.pass
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.dialog.*
import com.jalnotra.feusiw.entity.ComposingStickCountModel
import com.jalnotra.feusiw.loginAndVip.ui.*
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.DateUtils
import com.jalnotra.feusiw.view.VipPrivilegeDetailsView
import com.jalnotra.pay.PayClient
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.VipSeed
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class VipTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own server.
     */
    private val server = TestSupport.startServer()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        PayClient.paying = false
        server.stop()
    }

    /**
     * Passing loaded = false skips the wait, for tests where goods never arrive.
     */
    private fun <T : BasePayActivity> open(account: String?, cls: Class<T>, index: Int = 0, loaded: Boolean = true): T {
        TestSupport.signIn(server, account)
        val a = Robolectric.buildActivity(cls, Intent(app, cls).putExtra("key_index", index)).setup().get()
        // && binds tighter than ||, so a false loaded ends the wait at once.
        TestSupport.waitUntil { !loaded || a.vipGoodsList.isNotEmpty() && "正在加载" !in TestSupport.dialogTexts() }
        pass()
        return a
    }

    private fun latestTexts() = TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    private fun tapDialog(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Robolectric removes the intent it returns, so each call consumes one started activity.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun centreShowsUserCountGoodsAndSelects() {
        TestSupport.signIn(server, null)
        VipCenterActivity.start(app)
        // Opening the centre while signed out is expected to start an activity with "flag" set.
        assertTrue(started().getBooleanExtra("flag", false))
        // Today's count is saved before the screen opens, so tvDesc can show 3.
        ComposingStickCountModel().apply { time = DateUtils.today(); todayCount = 3 }.save()
        val a = open("alice", VipCenterActivity::class.java)
        assertEquals(listOf("alice", "你今日已经完成3次起盘！", "¥98", "原价¥198"),
            listOf(a.tvPersonal, a.tvDesc, a.tvTotalPrice, a.tvOriginPrice).map { it.text.toString() })
        assertTrue(a.tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        // Position 2 is the forever plan: ¥198, with no original price shown.
        a.rvVipConfig.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("vip_forever", a.productId)
        assertEquals("¥198", a.tvTotalPrice.text.toString())
        assertEquals(View.GONE, a.tvOriginPrice.visibility)
        a.rvVipContent.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VipPrivilegeActivity::class.java.name, started().component!!.className)
        // The first span toggles agreement, selecting buyNow; the second starts a page with type
        // 2.
        val spans = (a.buyNow.text as Spanned).getSpans(0, a.buyNow.text.length, ClickableSpan::class.java)
        spans[0].onClick(a.buyNow)
        assertTrue(a.buyNow.isSelected)
        spans[1].onClick(a.buyNow)
        assertEquals(2, started().getIntExtra("type", 0))
    }

    @Test
    fun purchaseRefusalsInOrder() {
        // With the server down, the goods request fails. The refusals are then checked in order:
        // membership first, then a second click that adds no dialog, then a missing pay way, then
        // the failed load.
        server.stop()
        val a = open("carol", VipCenterActivity::class.java, loaded = false)
        TestSupport.waitUntil { "会员数据加载失败" in TestSupport.dialogTexts() }
        a.rbWechat.isChecked = false
        a.openVip.performClick()
        assertTrue("您已经是永久会员了" in latestTexts())
        val shown = ShadowDialog.getShownDialogs().size
        a.openVip.performClick()
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        pass()
        TestSupport.signIn(server, "alice")
        a.openVip.performClick()
        assertTrue("请选择支付方式" in latestTexts())
        pass()
        a.rbAlipay.isChecked = true
        a.openVip.performClick()
        assertTrue("会员数据加载失败" in latestTexts())
        // Only the pay-way and load-failure dialogs were added after the count was taken.
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun billingAnswersUnpaidByDefault() {
        val a = open("alice", VipCenterActivity::class.java)
        a.openVip.performClick()
        tapDialog(R.id.tvRight)
        assertTrue(a.buyNow.isSelected)
        assertTrue("支付未完成" in latestTexts())
        assertFalse(UserManager.getInstance().isVip)
    }

    @Test
    fun paidPurchaseOnPrivilegesMakesTheUserAMember() {
        // tearDown resets this, so later tests are answered unpaid again.
        PayClient.paying = true
        val a = open("alice", VipPrivilegeActivity::class.java)
        assertEquals("98 元/年度会员", a.text(R.id.totalPrice) + " " + a.text(R.id.vipName))
        a.tap(R.id.openVip)
        // The right button ticks buyKnowCheck and moves on to PayWayDialog, whose left button
        // pays.
        tapDialog(R.id.tvRight)
        assertTrue(a.findViewById<CheckBox>(R.id.buyKnowCheck).isChecked)
        assertTrue(ShadowDialog.getLatestDialog() is PayWayDialog)
        tapDialog(R.id.tvLeft)
        TestSupport.waitUntil { UserManager.getInstance().isVip }
        // The expiry is expected 365 days after today's local date.
        assertEquals(LocalDate.now().plusDays(365).toString(), UserManager.getInstance().vipExpireTime)
    }

    @Test
    fun centreLeavesThroughDialogOrAtOnceForMembers() {
        val a = open("alice", VipCenterActivity::class.java)
        a.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog() is BuyExitTipsDialog)
        assertFalse(a.isFinishing)
        tapDialog(R.id.tvLeft)
        assertTrue(a.isFinishing)
        // bob is expected to leave at once, without the exit dialog shown to alice.
        open("bob", VipCenterActivity::class.java).run { onBackPressed(); assertTrue(isFinishing) }
    }

    @Test
    fun privilegesLeaveOnlyThroughTheDialogsLeftButton() {
        val a = open("alice", VipPrivilegeActivity::class.java)
        a.tap(R.id.top_bar_left_image)
        a.tap(R.id.top_bar_left_image)
        // A second tap while the tips dialog is up adds no second dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().filterIsInstance<CommonTipsDialog>().size)
        assertTrue("确认退出页面，放弃使用“产品功能“吗？" in latestTexts())
        tapDialog(R.id.tvRight)
        assertFalse(a.isFinishing)
        pass()
        a.tap(R.id.top_bar_left_image)
        tapDialog(R.id.tvLeft)
        assertTrue(a.isFinishing)
        open("bob", VipPrivilegeActivity::class.java).run { tap(R.id.top_bar_left_image); assertTrue(isFinishing) }
    }

    @Test
    fun privilegesKeepTabsAndBannerInStepFromAClampedStart() {
        TestSupport.signIn(server, null)
        VipPrivilegeActivity.start(app, 2)
        assertEquals(LoginIndexActivity::class.java.name, started().component!!.className)
        val benefits = server.seed<VipSeed>("vip", VipSeed::class.java).benefits
        // The tab, pager page, top-bar title and item text must all point at benefit i.
        fun VipPrivilegeActivity.shows(i: Int) {
            val tabs = findViewById<TabLayout>(R.id.tl_privilege)
            assertEquals(listOf(i, i, benefits[i].functionName, benefits[i].details), listOf(tabs.selectedTabPosition,
                findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).currentItem,
                findViewById<com.qmuiteam.qmui.widget.QMUITopBarLayout>(R.id.topBars).topBar.title.toString(), text(R.id.qiv_item_tv)))
        }
        // Index 99 is past the benefits and is expected to clamp to 0.
        open("alice", VipPrivilegeActivity::class.java, 99).shows(0)
        val a = open("alice", VipPrivilegeActivity::class.java, 2)
        a.shows(2)
        // Selecting a tab moves the pager, and setting the pager moves the tab.
        a.findViewById<TabLayout>(R.id.tl_privilege).getTabAt(4)!!.select()
        a.shows(4)
        a.findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(1)
        a.shows(1)
    }
}
