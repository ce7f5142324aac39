package com.jalnotra.feusiw.vip

import android.graphics.Paint
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.dialog.BuyExitTipsDialog
import com.jalnotra.feusiw.entity.ComposingStickCountModel
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.loginAndVip.ui.VipCenterActivity
import com.jalnotra.feusiw.loginAndVip.ui.VipPrivilegeActivity
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.DateUtils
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

@RunWith(RobolectricTestRunner::class)
class VipCenterActivityTest {
    private val server = TestSupport.startServer()

    /** Click throttles read the wall clock, which Robolectric leaves running: wait it out too. */
    private fun pass() {
        Thread.sleep(510)
        TestSupport.pass()
    }

    @After
    fun tearDown() = server.stop()

    private fun open(account: String?, loaded: Boolean = true): VipCenterActivity {
        TestSupport.signIn(server, account)
        val a = Robolectric.buildActivity(VipCenterActivity::class.java).setup().get()
        TestSupport.waitUntil { !loaded || a.vipGoodsList.isNotEmpty() }
        pass()
        return a
    }

    private fun latestTexts() = TestSupport.texts(ShadowDialog.getLatestDialog().window!!.decorView)

    @Test
    fun showsUserCountAndGoodsAndSelects() {
        TestSupport.signIn(server, null)
        VipCenterActivity.start(RuntimeEnvironment.getApplication())
        val login = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginIndexActivity::class.java.name, login.component!!.className)
        assertTrue(login.getBooleanExtra("flag", false))
        ComposingStickCountModel().apply { time = DateUtils.today(); todayCount = 3 }.save()
        val a = open("alice")
        assertEquals("alice", a.tvPersonal.text.toString())
        assertEquals("你今日已经完成3次起盘！", a.tvDesc.text.toString())
        assertEquals("¥98", a.tvTotalPrice.text.toString())
        assertEquals("原价¥198", a.tvOriginPrice.text.toString())
        assertTrue(a.tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG != 0)
        a.rvVipConfig.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("vip_forever", a.productId)
        assertEquals("¥198", a.tvTotalPrice.text.toString())
        assertEquals(View.GONE, a.tvOriginPrice.visibility)
        a.rvVipContent.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(VipPrivilegeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val spans = (a.buyNow.text as Spanned).getSpans(0, a.buyNow.text.length, ClickableSpan::class.java)
        spans[0].onClick(a.buyNow)
        assertTrue(a.buyNow.isSelected)
        spans[1].onClick(a.buyNow)
        assertEquals(2, shadowOf(a).nextStartedActivity.getIntExtra("type", 0))
    }

    @Test
    fun purchaseRefusalsInOrder() {
        server.stop()
        val a = open("carol", loaded = false)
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
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun billingAnswersUnpaidByDefault() {
        val a = open("alice")
        a.openVip.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        assertTrue(a.buyNow.isSelected)
        assertTrue("支付未完成" in latestTexts())
        assertFalse(UserManager.getInstance().isVip)
    }

    @Test
    fun nonMemberLeavesThroughDialogMemberAtOnce() {
        val a = open("alice")
        a.onBackPressed()
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d is BuyExitTipsDialog)
        assertFalse(a.isFinishing)
        d.findViewById<View>(R.id.tvLeft).performClick()
        assertTrue(a.isFinishing)
        val b = open("bob")
        b.onBackPressed()
        assertTrue(b.isFinishing)
    }
}
