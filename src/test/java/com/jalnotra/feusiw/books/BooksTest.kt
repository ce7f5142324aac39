package com.jalnotra.feusiw.books

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalnotra.feusiw.TestSupport
import com.jalnotra.feusiw.TestSupport.dialogTexts
import com.jalnotra.feusiw.TestSupport.texts
import com.jalnotra.feusiw.TestSupport.waitUntil
import com.jalnotra.feusiw.activity.BookActivity
import com.jalnotra.feusiw.activity.BookReadActivity
import com.jalnotra.feusiw.entity.BookDirectoryModel
import com.jalnotra.feusiw.entity.BookModel
import com.jalnotra.feusiw.entity.BookSetModel
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_book_read.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rxhttp.wrapper.utils.GsonUtil
import kotlinx.android.synthetic.main.activity_book.btn_read
import kotlinx.android.synthetic.main.activity_book.tv_author
import kotlinx.android.synthetic.main.activity_book.tv_desc
import kotlinx.android.synthetic.main.activity_book.tv_name

@RunWith(RobolectricTestRunner::class)
class BooksTest {
    private val server = TestSupport.startServer()
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("sp_name_constant", 0)

    @After
    fun tearDown() = server.stop()

    /**
     * Ids are 1-based indexes into the seed array, so book(1) is its first entry; an id beyond it
     * throws.
     */
    private fun book(id: Int) = server.seed<Array<BookModel>>("books", Array<BookModel>::class.java)[id - 1]

    /**
     * A null book leaves the "model" extra out; the intro screen is then expected to finish at
     * once with a 数据错误 toast.
     */
    private fun intro(b: BookModel?) = Robolectric.buildActivity(BookActivity::class.java,
        Intent(app, BookActivity::class.java).apply { b?.let { putExtra("model", it) } }).setup().get()

    private fun reader(b: BookModel, title: String, sub: String, translate: Boolean = false): BookReadActivity {
        val a = Robolectric.buildActivity(BookReadActivity::class.java, Intent(app, BookReadActivity::class.java)
            .putExtra("book", b).putExtra("model", BookDirectoryModel().apply { this.title = title })
            .putExtra("subTitle", sub).putExtra("showTranslate", translate)).setup().get()
        // Returns only once tv_title has text, so every caller starts from a reader that has shown
        // its chapter.
        waitUntil { a.tv_title.text.isNotEmpty() }
        return a
    }

    private fun started(a: Activity): Intent {
        // The start may follow an asynchronous load, so it polls with peek before consuming the
        // intent with nextStartedActivity.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    private fun Intent.chapter() = (getSerializableExtra("model") as BookDirectoryModel).title to getStringExtra("subTitle")

    /**
     * Directory rows live in a RecyclerView and must be reached through the holder at an adapter
     * position; setting rows such as ll_color are plain children read by index.
     */
    private fun dialogRow(id: Int = R.id.rv_list, pos: Int) = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(id).let {
        if (it is RecyclerView) it.findViewHolderForAdapterPosition(pos)!!.itemView else it.getChildAt(pos)
    }

    private fun readWithRecord(title: String, sub: String): Intent {
        // The record is a JSON map keyed by book id "1", holding the last directory title and
        // subtitle.
        prefs.edit().putString("book_read_record", """{"1":{"directoryTitle":"$title","directorySubTitle":"$sub"}}""").commit()
        val a = intro(book(1))
        a.btn_read.performClick()
        return started(a)
    }

    @Test
    fun introShowsTheBookAndClosesOnBack() {
        val a = intro(book(1))
        // The name is shown one character per line, and the description is expected with its HTML
        // tags stripped.
        assertEquals("滴\n天\n髓", a.tv_name.text.toString())
        assertEquals("京图 撰", a.tv_author.text.toString())
        assertTrue(a.tv_desc.text.startsWith("《滴天髓》是论命的古籍") && !a.tv_desc.text.contains("<p>"))
        a.findViewById<View>(R.id.qmui_topbar_item_left_back).performClick()
        assertTrue(a.isFinishing)
        // A missing book finishes the screen and toasts the error.
        assertTrue(intro(null).isFinishing)
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun directoryOpensTheReaderAtThePickedSubChapter() {
        val a = intro(book(1))
        a.btn_directory.performClick()
        waitUntil { "《滴天髓》-目录" in dialogTexts() }
        // Sub-chapters stay hidden until their parent row is tapped; tapping row 1 (六亲论) shows 夫妻.
        assertFalse("夫妻" in dialogTexts())
        dialogRow(pos = 1).performClick()
        waitUntil { "夫妻" in dialogTexts() }
        dialogRow(pos = 1).findViewById<RecyclerView>(R.id.rv_sub).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("六亲论" to "夫妻", started(a).chapter())
        // Picking a sub-chapter starts the reader and closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        intro(BookModel().apply { id = 99 }).btn_directory.performClick()
        waitUntil { "获取目录失败：书籍不存在" in dialogTexts() }
    }

    @Test
    fun readResumesTheSavedChapter() {
        assertEquals("六亲论" to "子女", readWithRecord("六亲论", "子女").chapter())
    }

    @Test
    fun readStartsAtTheFirstChapterWhenTheSavedOneIsGone() {
        // A saved chapter missing from the directory falls back to the first chapter and its first
        // sub-chapter, with translation off.
        val i = readWithRecord("佚篇", "无")
        assertEquals("通神论" to "天道", i.chapter())
        assertFalse(i.getBooleanExtra("showTranslate", true))
    }

    @Test
    fun translateNeedsSignInAndVernacular() {
        TestSupport.signIn(server, null)
        val a = intro(book(1))
        a.btn_translate.performClick()
        // Signed out, the translate button opens the sign-in screen at once, so no waiting is
        // needed.
        assertEquals(LoginIndexActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        TestSupport.signIn(server, "alice")
        val b = intro(book(1))
        b.btn_translate.performClick()
        assertTrue(started(b).getBooleanExtra("showTranslate", false))
        // Book 2 has no vernacular text, so even a signed-in user only gets a toast.
        intro(book(2)).btn_translate.performClick()
        assertEquals("渊海子平书籍白话文正在整理中", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun readerLoadsSentencesSavesTheRecordAndTogglesTranslations() {
        TestSupport.signIn(server, "alice")
        val a = reader(book(1), "知命", "", true)
        // With translation on, sentences lacking one show the 暂无译文 placeholder next to the
        // original text.
        waitUntil { "暂无译文" in texts(a.rv_list) }
        assertTrue("要为世人开启蒙昧，必须明白顺与逆的道理。" in texts(a.rv_list))
        // texts skips views that are not visible, so an empty subtitle must leave tv_sub hidden.
        assertEquals(listOf("知命"), texts(a.tv_title) + texts(a.tv_sub))
        // Opening a chapter saves it as the book's read record.
        assertTrue(prefs.getString("book_read_record", "")!!.contains("\"directoryTitle\":\"知命\""))
        a.btn_translate.performClick()
        // Turning translation off removes the placeholders, and the button then reads 白话文.
        waitUntil { "暂无译文" !in texts(a.rv_list) }
        assertEquals("白话文", a.btn_translate.text.toString())
    }

    @Test
    fun readerShowsTheEmptyViewForAnEmptyChapter() {
        val a = reader(book(1), "六亲论", "子女")
        // A chapter with no sentences shows the list's empty view.
        waitUntil { "暂无内容" in texts(a.rv_list) }
        assertEquals("子女", a.tv_sub.text.toString())
    }

    @Test
    fun readerRefusesTranslationForABookWithoutVernacular() {
        TestSupport.signIn(server, "alice")
        val a = reader(book(2), "论五行", "")
        a.btn_translate.performClick()
        assertEquals("渊海子平书籍白话文正在整理中", ShadowToast.getTextOfLatestToast())
        // The refused toggle leaves the button unselected.
        assertFalse(a.btn_translate.isSelected)
    }

    @Test
    fun readerSwitchesChapterThroughTheDirectory() {
        val a = reader(book(1), "通神论", "天道")
        a.btn_directory.performClick()
        waitUntil { "天道" in dialogTexts() }
        val sub = dialogRow(pos = 0).findViewById<RecyclerView>(R.id.rv_sub).findViewHolderForAdapterPosition(0)!!.itemView
        // The sub-chapter being read is highlighted in colorPrimary.
        assertEquals(app.getColor(R.color.colorPrimary), sub.findViewById<TextView>(R.id.tv_sub).currentTextColor)
        // Tapping a parent row in the reader's directory loads that chapter directly (row 2 is 知命)
        // and closes the dialog.
        dialogRow(pos = 2).performClick()
        waitUntil { a.tv_title.text.toString() == "知命" && "理乎其理，即知命也。" in texts(a.rv_list) }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun settingsApplyAtOnceAndPersist() {
        val a = reader(book(1), "知命", "")
        a.btn_setting.performClick()
        // Colour option 3 turns the text white, and font size option 4 gives 26 sp.
        dialogRow(R.id.ll_color, 3).performClick()
        assertEquals(Color.WHITE, a.tv_title.currentTextColor)
        dialogRow(R.id.ll_font_size, 4).performClick()
        assertEquals(26f, a.tv_title.textSize)
        val saved = GsonUtil.fromJson<BookSetModel>(prefs.getString("book_read_setting", ""), BookSetModel::class.java)
        // The stored colour is color_262626, not the white applied to the text, and the font size
        // is stored as option index 4.
        assertEquals(app.getColor(R.color.color_262626) to 4, saved.color to saved.fontSize)
        // tv_default writes back a default BookSetModel and returns the text size to 20.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_default).performClick()
        assertEquals(GsonUtil.toJson(BookSetModel()), prefs.getString("book_read_setting", ""))
        assertEquals(20f, a.tv_title.textSize)
    }

    @Test
    fun outOfRangeStoredSettingsArePulledBack() {
        // Indexes above range are pulled back to 4, 5 and 2 and saved again at once; the colour -1
        // is kept as it is.
        prefs.edit().putString("book_read_setting", """{"color":-1,"fontSize":9,"lineSpace":9,"padding":9}""").commit()
        val a = reader(book(1), "知命", "")
        assertEquals("""{"color":-1,"fontSize":4,"lineSpace":5,"padding":2}""", prefs.getString("book_read_setting", ""))
        // The clamped font index 4 gives the same 26 sp as picking option 4.
        assertEquals(26f, a.tv_title.textSize)
    }
}
