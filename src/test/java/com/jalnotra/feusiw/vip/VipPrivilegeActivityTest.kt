package com.jalnotra.feusiw.vip

import android.content.Intent
import android.view.View
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.dialog.CommonTipsDialog
import com.jalnotra.feusiw.dialog.PayWayDialog
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.loginAndVip.ui.VipPrivilegeActivity
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.pay.PayClient
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_vip_privilege.*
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
class VipPrivilegeActivityTest {
    private val server = TestSupport.startServer()
    private val app = RuntimeEnvironment.getApplication()

    /** Click throttles read the wall clock, which Robolectric leaves running: wait it out too. */
    private fun pass() {
        Thread.sleep(510)
        TestSupport.pass()
    }

    @After
    fun tearDown() {
        PayClient.paying = false
        server.stop()
    }

    private fun open(account: String, index: Int): VipPrivilegeActivity {
        TestSupport.signIn(server, account)
        val intent = Intent(app, VipPrivilegeActivity::class.java).putExtra("key_index", index)
        val a = Robolectric.buildActivity(VipPrivilegeActivity::class.java, intent).setup().get()
        TestSupport.waitUntil { a.tl_privilege.tabCount > 0 && a.vipGoodsList.isNotEmpty() }
        pass()
        return a
    }

    private fun VipPrivilegeActivity.shows(index: Int, title: String) {
        assertEquals(title, topBars.topBar.title.toString())
        assertEquals(index, tl_privilege.selectedTabPosition)
        assertEquals(index, vip_privilege_details.currentItem)
        assertEquals(server.seed<VipSeed>("vip", VipSeed::class.java).benefits[index].details, qiv_item_tv.text.toString())
    }

    @Test
    fun tabsAndBannerKeepInStepFromAClampedStart() {
        TestSupport.signIn(server, null)
        VipPrivilegeActivity.start(app, 2)
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        open("alice", 99).shows(0, "高级排盘")
        val a = open("alice", 2)
        a.shows(2, "穷通宝鉴")
        a.tl_privilege.getTabAt(4)!!.select()
        a.shows(4, "案例无限")
        a.vip_privilege_details.setCurrentItem(1)
        a.shows(1, "四柱格局")
    }

    @Test
    fun paidPurchaseMakesTheUserAMember() {
        PayClient.paying = true
        val a = open("alice", 0)
        assertEquals("98", a.totalPrice.text.toString())
        assertEquals("元/年度会员", a.vipName.text.toString())
        a.openVip.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        assertTrue(a.buyKnowCheck.isChecked)
        val payWay = ShadowDialog.getLatestDialog()
        assertTrue(payWay is PayWayDialog)
        payWay.findViewById<View>(R.id.tvLeft).performClick()
        TestSupport.waitUntil { UserManager.getInstance().isVip }
        assertEquals(LocalDate.now().plusDays(365).toString(), UserManager.getInstance().vipExpireTime)
    }

    @Test
    fun nonMemberLeavesOnlyThroughTheDialog() {
        val a = open("alice", 0)
        val back = a.findViewById<View>(R.id.top_bar_left_image)
        back.performClick()
        back.performClick()
        val tips = ShadowDialog.getShownDialogs().filterIsInstance<CommonTipsDialog>()
        assertEquals(1, tips.size)
        assertTrue("确认退出页面，放弃使用“产品功能“吗？" in TestSupport.dialogTexts())
        tips[0].findViewById<View>(R.id.tvRight).performClick()
        assertFalse(a.isFinishing)
        pass()
        back.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvLeft).performClick()
        assertTrue(a.isFinishing)
        val b = open("bob", 0)
        b.findViewById<View>(R.id.top_bar_left_image).performClick()
        assertTrue(b.isFinishing)
    }
}
