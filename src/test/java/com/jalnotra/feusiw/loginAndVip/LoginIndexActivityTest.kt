/*
 * Checks the login screen end to end against a test server: starting signed out, typing an account
 * into et_account and tapping btn_login. Success means the activity finishes, UserManager holds
 * the user id the server returns, and exactly one UserEvent reaches this test through EventBus.
 * The test registers itself only around the login click. An empty account must bring up a dialog,
 * keep the screen open and leave the user signed out.
 */
package com.jalnotra.feusiw.loginAndVip

import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.loginAndVip.model.UserEvent
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.manager.UserManager
import kotlinx.android.synthetic.main.activity_login_index.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginIndexActivityTest {
    private val server: StandInServer = TestSupport.startServer()
    /**
     * Filled by onUser only while this instance is registered with the default EventBus.
     */
    private val events = mutableListOf<UserEvent>()

    @Subscribe
    fun onUser(event: UserEvent) {
        events.add(event)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun signsInThroughTheServerAndCloses() {
        TestSupport.signIn(server, null)
        // Registering after the sign-out call and the screen's setup limits the counted events to
        // those posted after registration, and unregistering before the asserts keeps later posts
        // out.
        EventBus.getDefault().register(this)
        val activity = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()
        TestSupport.pass()
        activity.et_account.setText("alice")
        activity.btn_login.performClick()
        // Login finishes asynchronously, so the activity closing is the signal that the server
        // call completed.
        TestSupport.waitUntil { activity.isFinishing }
        EventBus.getDefault().unregister(this)
        assertEquals("u1001", UserManager.getInstance().getUserId())
        assertEquals(1, events.size)
    }

    @Test
    fun emptyAccountIsRefused() {
        TestSupport.signIn(server, null)
        val activity = Robolectric.buildActivity(LoginIndexActivity::class.java).setup().get()
        TestSupport.pass()
        activity.btn_login.performClick()
        assertTrue("请输入账号" in TestSupport.dialogTexts())
        // A refused empty account must neither close the screen nor sign anyone in.
        assertFalse(activity.isFinishing)
        assertFalse(UserManager.getInstance().isLogin())
    }
}
