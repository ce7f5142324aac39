package com.jalnotra.feusiw.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.dialog.BookDirectoryDialog
import com.jalnotra.feusiw.entity.BookDirectoryModel
import com.google.gson.Gson
import com.jalnotra.feusiw.entity.BaZiListOnSiZhuModel
import com.jalnotra.feusiw.entity.CommonModel
import com.jalnotra.feusiw.entity.DaYunDataModel
import com.jalnotra.feusiw.entity.PerpetualCalendarHourModel
import com.jalnotra.feusiw.entity.QiongTongBaoJianModel
import com.yewsu.fhebdi.vjfn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** The chart and calendar adapters bind real rows inside a RecyclerView. */
@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * The activity only supplies a context and window; each rows call replaces its content view
     * with a new RecyclerView.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Resolves the resource to an ARGB int, so the assertions compare the colours actually set on
     * views rather than resource ids.
     */
    private fun color(res: Int) = ContextCompat.getColor(activity, res)

    /** Shows [items] through [adapter] and returns the laid-out rows. */
    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        // Attaching the RecyclerView to the activity's window gives it a parent, as in the running
        // app.
        activity.setContentView(rv)
        adapter.setList(items)
        // No frame is drawn in the test, so measure and layout are forced by hand; the exact 6000
        // px height lets the LinearLayoutManager create a child for every row of these short
        // lists, which are otherwise left with no children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 720, 6000)
        // With no scrolling, layout starts at position 0, so child index equals adapter position.
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Binds one holder of [adapter] to row [from] of [items], then reuses it for row [to]. */
    private fun <T> reused(adapter: BaseQuickAdapter<T, BaseViewHolder>, items: List<T>, from: Int, to: Int): View {
        val rv = RecyclerView(activity)
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        adapter.setList(items)
        // The holder is created for the view type of the first position and then bound twice, like
        // a recycled holder taking a new item; any style the adapter sets in only one branch would
        // survive into the second bind.
        val holder = adapter.createViewHolder(rv, adapter.getItemViewType(from))
        adapter.bindViewHolder(holder, from)
        adapter.bindViewHolder(holder, to)
        return holder.itemView
    }

    /**
     * Shortcut used on row views to fetch a TextView by id.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id)
    /**
     * A header row flagged isTitle with column labels in place of stems and branches.
     */
    private fun title() = BaZiListOnSiZhuModel().apply { isTitle = true; title = "日期"; tianGan = "天干"; diZhi = "地支" }

    /** The pillars the server stand-in computes for a birth time: 庚午 辛巳 壬午 乙巳. */
    private val pillars: List<BaZiListOnSiZhuModel> = StandInServer().let { s ->
        s.calc.pillars(stubs.server.BaZiCalc.solar("1990-05-17 10:30").lunar.eightChar, 1)
            .map { Gson().fromJson(Gson().toJson(it), BaZiListOnSiZhuModel::class.java) }
    }

    @Test
    fun pillarRowsColourStemsAndBranchesAndGreyTheTitleRow() {
        // The three adapters share the same row ids, so one set of checks runs through each: row 0
        // is the title, rows 1 to 4 the pillars 庚午 辛巳 壬午 乙巳.
        for (adapter in listOf(ReportInfoAdapter(), PersonalCalendarAdapter(), BaZiInfoAdapter())) {
            val rows = rows(adapter, listOf(title()) + pillars)
            // The title row's stem text is grey rather than coloured by element.
            assertEquals(color(R.color.gray_95), rows[0].text(R.id.tvTianGan).currentTextColor)
            // 庚 is metal, 午 fire; 乙 wood, 巳 fire
            assertEquals("庚", rows[1].text(R.id.tvTianGan).text.toString())
            assertEquals(color(R.color.wu_xing_jin), rows[1].text(R.id.tvTianGan).currentTextColor)
            assertEquals(color(R.color.wu_xing_huo), rows[1].text(R.id.tvDiZhi).currentTextColor)
            // Row 4 is 乙巳, so its stem takes the wood colour.
            assertEquals(color(R.color.wu_xing_mu), rows[4].text(R.id.tvTianGan).currentTextColor)
        }
        val report = rows(ReportInfoAdapter(), listOf(title()) + pillars)
        // Index 2 of compoundDrawables is the right-hand drawable, which a pillar row of the
        // report adapter is expected to carry.
        assertNotNull(report[1].text(R.id.tvTianGan).compoundDrawables[2])
        // Without a title row, position 0 is 庚午; its hidden stems are expected one per line, and
        // row 1 (辛巳) is expected to show 天乙贵人.
        val middle = rows(BaZiInfoAdapter(), pillars)
        assertNotNull(middle[0].findViewById<ImageView>(R.id.ivTianGanWuXing).drawable)
        assertEquals("丁\n己", middle[0].text(R.id.tvZangGan).text.toString())
        assertEquals("天乙贵人", middle[1].text(R.id.tvShenSha).text.toString())
    }

    @Test
    fun aReusedRowTakesTheStyleOfItsNewItem() {
        val rows = listOf(title()) + pillars
        // Pillar first, then title: the right drawable must be cleared by the second bind.
        assertNull(reused(ReportInfoAdapter(), rows, 1, 0).text(R.id.tvTianGan).compoundDrawables[2])
        // Title first, then pillar: tvZhuXing must get back the black444 colour instead of keeping
        // the title's style.
        assertEquals(color(R.color.black444), reused(ReportInfoAdapter(), rows, 0, 1).text(R.id.tvZhuXing).currentTextColor)
        val leaf = BookDirectoryModel().apply { title = "序" }
        val parent = BookDirectoryModel().apply { title = "通神论"; childTileList = mutableListOf("天道") }
        // The leaf is passed as the adapter's first argument; the test expects the parent row,
        // bound into the holder after the leaf, to take the topBarTitle colour.
        val directory = BookDirectoryDialog.MyAdapter(leaf, "") { _, _ -> }
        assertEquals(color(R.color.topBarTitle), reused(directory, listOf(leaf, parent), 0, 1).text(R.id.tv_title).currentTextColor)
    }

    @Test
    fun checkedRowsShowTheirBackground() {
        val hour = DaYunHourAdapter()
        val hours = (0..2).map { DaYunDataModel().apply { this.hour = "$it"; baZiShenShaVo = pillars[it] } }
        // The first layout attaches the adapter and gives it data before the check moves; the
        // second layout rebinds the rows with position 1 checked.
        rows(hour, hours)
        hour.updateCheckPosition(1)
        val hourRows = rows(hour, hours)
        // The checked hour row's background is gray_DDD while unchecked rows stay white.
        assertEquals(color(R.color.gray_DDD), (hourRows[1].findViewById<View>(R.id.viewItemBg).background as ColorDrawable).color)
        assertEquals(color(R.color.white), (hourRows[0].findViewById<View>(R.id.viewItemBg).background as ColorDrawable).color)
        // The hour field "1" is shown with 时 appended.
        assertEquals("1时", hourRows[1].text(R.id.tvTime).text.toString())
        val month = DaYunMonthAdapter()
        // The check is set before any data arrives and still applies when the single row is bound.
        month.updateCheckPosition(0)
        val monthRow = rows(month, listOf(DaYunDataModel().apply { this.month = "3"; day = "15"; baZiShenShaVo = pillars[0] }))[0]
        // Month and day are joined by a slash.
        assertEquals("3/15", monthRow.text(R.id.tvDate).text.toString())
        assertEquals(color(R.color.gray_DDD), (monthRow.findViewById<View>(R.id.viewItemBg).background as ColorDrawable).color)

        val perpetual = PerpetualHourAdapter()
        perpetual.updateCheckPosition(0)
        val hourItems = listOf("甲子", "乙丑").map { PerpetualCalendarHourModel().apply { hourFive = it; jiStatusImageRes = R.mipmap.icon_empty } }
        val perpetualRows = rows(perpetual, hourItems)
        // hourFive holds a two-character pair; only its second character is shown as the branch.
        assertEquals("子", perpetualRows[0].text(R.id.tvDiZhi).text.toString())
        // Here the checked row is the one without a ColorDrawable background, the reverse of the
        // DaYun adapters.
        assertFalse(perpetualRows[0].findViewById<View>(R.id.viewBg).background is ColorDrawable)
        assertTrue(perpetualRows[1].findViewById<View>(R.id.viewBg).background is ColorDrawable)

        val types = listOf("八字", "合婚").map { CommonModel().apply { title = it } }
        val typeRows = rows(ReportTypeAdapter(), types)
        // Position 0 is selected and tinted with no updateCheckPosition call, so the adapter's
        // default check is 0.
        assertTrue(typeRows[0].text(R.id.tvTitle).isSelected)
        assertEquals(color(R.color.color_bg_EBF0FF), (typeRows[0].text(R.id.tvTitle).background as ColorDrawable).color)
        assertFalse(typeRows[1].text(R.id.tvTitle).isSelected)
        // PopupListAdapter takes the same CommonModel items and shows each title.
        assertEquals("合婚", rows(PopupListAdapter(), types)[1].text(R.id.tvTitle).text.toString())
    }

    @Test
    fun textRowsFollowTheirItems() {
        val wuYun = rows(WuYunAdapter(), listOf("司天:少阳相火", "无冒号"))
        // The item is split at the ASCII colon; the title is shown with a full-width colon.
        assertEquals("司天：", wuYun[0].text(R.id.tvTitle).text.toString())
        assertEquals("少阳相火", wuYun[0].text(R.id.tvValue).text.toString())
        // With no colon the value stays empty.
        assertEquals("", wuYun[1].text(R.id.tvValue).text.toString())

        val book = QiongTongBaoJianAdapter()
        val passages = listOf(QiongTongBaoJianModel().apply { name = ""; sentence = "三春甲木"; translate = "春天的甲木" })
        var row = rows(book, passages)[0]
        // Translation is hidden by default, and the empty name hides the passage title.
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvTranslateContent).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.tvGuWenTitle).visibility)
        book.setShowTranslation(true)
        // The adapter's own data is passed back in so the rows are rebound with translation
        // switched on.
        row = rows(book, book.data)[0]
        assertEquals("春天的甲木", row.text(R.id.tvTranslateContent).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.tvTranslateContent).visibility)
    }

    @Test
    fun updateCheckPositionSaysWhetherTheSelectionChanged() {
        val adapter = PopupListAdapter()
        rows(adapter, listOf(CommonModel(), CommonModel()))
        // A fresh adapter starts with position 0 checked.
        assertEquals(0, adapter.baseCheckPosition)
        // Returns false when the position is already checked and true on any change, including -1,
        // which leaves nothing checked.
        assertFalse(adapter.updateCheckPosition(0))
        assertTrue(adapter.updateCheckPosition(1))
        assertTrue(adapter.updateCheckPosition(-1))
        assertEquals(-1, adapter.baseCheckPosition)
    }
}
