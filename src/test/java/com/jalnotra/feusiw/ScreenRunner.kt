package com.jalnotra.feusiw

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import com.jalnotra.feusiw.loginAndVip.model.UserEvent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.Serializable
import java.time.Duration

/**
 * The host's part for run.sh (not a test): starts the server stand-in and the app, opens the screen named in
 * -Drun.args with its extras, performs the steps, and after each one writes target/screens/NN-SCREEN.png and
 * prints the visible texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScreenRunner {
    /**
     * A token whose part before "=" is one of these ends the extras and starts the steps.
     */
    private val steps = setOf("click", "type", "item", "child", "back", "login", "wait", "date", "time", "scroll")
    /** The screens opened, the one on top last. */
    private val screens = mutableListOf<Activity>()
    /**
     * Every step acts on the last screen in the list; the list always keeps at least the first
     * screen.
     */
    private val activity get() = screens.last()
    /**
     * Counts show calls; it numbers the printed blocks and the PNG files from 01.
     */
    private var shot = 0

    @Test
    fun run() {
        // With no arguments, args.first() below throws, so a screen name is always required.
        val args = System.getProperty("run.args", "").split("\u0001").filter { it.isNotEmpty() }
        val server = TestSupport.startServer()
        val screen = args.first()
        // The name is tried in the activity package first, then in loginAndVip.ui. firstNotNullOf
        // throws when neither class exists.
        val cls = listOf("activity", "loginAndVip.ui").map { "com.jalnotra.feusiw.$it.$screen" }
            .firstNotNullOf { runCatching { Class.forName(it) }.getOrNull() }
        val intent = Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls)
        var rest = args.drop(1)
        // For example, flag=true is read as an extra, while click=btn_login starts the steps.
        while (rest.isNotEmpty() && rest[0].substringBefore("=") !in steps) {
            val (key, value) = rest[0].split("=", limit = 2)
            putExtra(intent, key, value)
            rest = rest.drop(1)
        }
        // Sign-ins placed right after the extras happen before the first screen is built, so it
        // starts signed in. A later login step also posts a UserEvent to the screens already open.
        while (rest.firstOrNull()?.startsWith("login=") == true) {
            TestSupport.signIn(server, rest[0].substringAfter("="))
            rest = rest.drop(1)
        }
        @Suppress("UNCHECKED_CAST")
        screens += Robolectric.buildActivity(cls as Class<Activity>, intent).setup().get()
        follow()
        show(screen)
        for (step in rest) {
            // Appending "" gives a bare step such as back the argument "". Multi-part arguments
            // split on ":", as in item=list:3.
            val (kind, arg) = (step.split("=", limit = 2) + "").let { it[0] to it[1] }
            val parts = arg.split(":")
            when (kind) {
                "click" -> find(arg).let { v ->
                    (v.parent as? AdapterView<*>)?.run { performItemClick(v, getPositionForView(v), 0) } ?: v.performClick()
                }
                "type" -> (if (parts[0].isEmpty()) inDialog<EditText>() else find(parts[0]) as TextView).text = arg.substringAfter(":")
                "item" -> holder(parts[0], parts[1].toInt()).performClick()
                "child" -> holder(parts[0], parts[1].toInt()).findViewById<View>(id(parts[2])).performClick()
                "scroll" -> generateSequence(find(parts[0])) { it.parent as? View }
                    .first { it.canScrollVertically(1) || it.canScrollVertically(-1) }.scrollBy(0, parts[1].toInt())
                "back" -> topDialog()?.onBackPressed() ?: activity.onBackPressed()
                "login" -> TestSupport.signIn(server, arg).also { EventBus.getDefault().post(UserEvent()) }
                "wait" -> Thread.sleep(arg.toLong())
                "date" -> arg.split("-").map { it.toInt() }.let { (y, m, d) -> inDialog<DatePicker>().updateDate(y, m - 1, d) }
                "time" -> inDialog<TimePicker>().run { hour = parts[0].toInt(); minute = parts[1].toInt() }
            }
            // Runs after every step, so a screen opened or closed by that step becomes the top
            // before the snapshot.
            follow()
            show(step)
        }
        server.stop()
    }

    /** Drops the screens that closed, then opens the screen the current one started, as the host would. */
    private fun follow() {
        settle()
        // The first screen is never popped; show reports it as closed instead.
        while (screens.size > 1 && activity.isFinishing) screens.removeLast()
        // nextStartedActivity removes the intent it returns, so each started screen is built only
        // once.
        val next = shadowOf(activity).nextStartedActivity ?: return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        screens += Robolectric.buildActivity(cls, next).setup().get()
        // Recurses to follow chains, such as a new screen that starts another one while it is set
        // up.
        follow()
    }

    private fun putExtra(intent: Intent, key: String, value: String) {
        // A value shaped like Name{json} becomes a Serializable built by Gson from
        // com.jalnotra.feusiw.entity.Name.
        val model = Regex("(\\w+)(\\{.*\\})").matchEntire(value)
        when {
            model != null -> intent.putExtra(key, Gson().fromJson(model.groupValues[2],
                Class.forName("com.jalnotra.feusiw.entity.${model.groupValues[1]}")) as Serializable)
            value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
            // Up to nine digits is stored as an Int. Longer numbers need the L suffix, as in
            // 12345678901L, or they stay strings.
            value.matches(Regex("-?\\d{1,9}")) -> intent.putExtra(key, value.toInt())
            value.matches(Regex("-?\\d+L")) -> intent.putExtra(key, value.dropLast(1).toLong())
            else -> intent.putExtra(key, value)
        }
    }

    /**
     * Resolves an id name in the app's package; it returns 0 when no id has that name.
     */
    private fun id(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)

    private fun topDialog() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    /** The view with id [name], else the one showing the text [name]; the top dialog is searched first. */
    private fun find(name: String): View {
        // The top dialog is searched first, so a match there wins over the screen beneath it.
        val roots = listOfNotNull(topDialog()?.window?.decorView, activity.window.decorView)
        return roots.firstNotNullOfOrNull { it.findViewById<View>(id(name)) }
            ?: roots.firstNotNullOfOrNull { root -> shown(root).firstOrNull { it is TextView && it.text.toString() == name } }
            ?: error("no view $name")
    }

    /** The first [T] in the top dialog. */
    private inline fun <reified T : View> inDialog(): T = shown(topDialog()!!.window!!.decorView).filterIsInstance<T>().first()

    /** [view] and every view under it that shows. */
    private fun shown(view: View): List<View> = when {
        // Invisible or gone views hide their whole subtree from find and inDialog.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { shown(view.getChildAt(it)) }
        else -> listOf(view)
    }

    private fun holder(name: String, position: Int): View {
        settle()
        // Settling first lets data that just arrived be bound. The !! fails when that position is
        // not laid out.
        return (find(name) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the main looper for a while so answers from the server arrive. */
    private fun settle() {
        // Forty rounds of 15 ms of real sleep plus 15 ms of looper time, about 600 ms, so results
        // posted from background threads get delivered.
        repeat(40) {
            Thread.sleep(15)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15))
        }
    }

    private fun show(name: String) {
        settle()
        // A finished screen is left out, but dialogs that are still showing are printed and drawn.
        val top = if (activity.isFinishing) null else activity.window.decorView
        val windows = listOfNotNull(top) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        shot++
        println("== $shot $name ${if (activity.isFinishing) "(screen closed)" else ""}")
        windows.flatMap { TestSupport.texts(it) }.filter { it.isNotBlank() }.forEach { println("  " + it.replace("\n", " ")) }
        ShadowToast.getTextOfLatestToast()?.let { println("  toast: $it") }
        // With no window left, the texts are printed but no PNG is written.
        if (windows.isEmpty()) return
        val metrics = activity.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        windows.forEachIndexed { i, v ->
            if (i > 0) canvas.drawColor(0x66000000)
            v.measure(View.MeasureSpec.makeMeasureSpec(bitmap.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bitmap.height, if (i == 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST))
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
            canvas.save()
            canvas.translate(0f, (bitmap.height - v.measuredHeight).toFloat() * if (i == 0) 0 else 1)
            v.draw(canvas)
            canvas.restore()
        }
        // Named after the shot number and the top screen's class, e.g. the third shot on
        // LoginIndexActivity is target/screens/03-LoginIndexActivity.png.
        val file = File("target/screens/%02d-%s.png".format(shot, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screen: ${file.path}")
    }
}
