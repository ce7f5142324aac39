package com.jalnotra.feusiw

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.jalnotra.feusiw.loginAndVip.model.UserModel
import com.jalnotra.feusiw.manager.UserManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import java.time.Duration

/** Shared by the tests: the server stand-in, signing in, waiting for answers, reading screens. */
object TestSupport {
    /** Starts the server stand-in and points the app's base-URL setting at it. */
    fun startServer(): StandInServer {
        val server = StandInServer().start()
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_name_settings", 0)
            .edit().putString("api_base_url", server.url).commit()
        return server
    }

    /** Signs in as a user of the stand-in's data (null signs out). */
    fun signIn(server: StandInServer, account: String?) {
        val user = server.users.firstOrNull { it.username == account }
        UserManager.getInstance().saveUser(user?.let { server.gson.fromJson(server.gson.toJson(it), UserModel::class.java) })
    }

    /** Runs the main looper, moving the clock on, until [done] holds (5 s at most). */
    fun waitUntil(done: () -> Boolean) {
        val end = System.nanoTime() + 5_000_000_000L
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** Lets clicks pass the throttles again (they read the real clock). */
    fun pass() {
        Thread.sleep(510)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Every visible text under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Texts of every dialog shown so far that is still showing. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).flatMap { texts(it.window!!.decorView) }
}
