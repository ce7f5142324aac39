/*
 * Bottom sheet that rebuilds four rows of choices from setModel each time it changes. A pick
 * updates the model, tells the listener, writes the model as JSON to shared preferences and
 * redraws every row. The default button swaps in a fresh BookSetModel the same way. Colour choices
 * travel as colour ints, while font size, line spacing and padding travel as indices into
 * BookReadActivity's lists.
 */
package com.jalnotra.feusiw.dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalnotra.feusiw.activity.BookReadActivity
import com.jalnotra.feusiw.base.BaseBottomSheetDialog
import com.jalnotra.feusiw.entity.BookSetModel
import com.jalnotra.feusiw.util.SharedPrefs
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.yewsu.fhebdi.vjfn.R
import rxhttp.wrapper.utils.GsonUtil

/** Reader settings: background colour, font size, line spacing and padding; each change is saved at once. */
class BookSettingDialog(context: Context, private var setModel: BookSetModel, private val listener: BookSettingListener) :
    BaseBottomSheetDialog(context) {
    override val contentViewId = R.layout.dialog_book_setting
    override val isCancelable = true
    /**
     * Resource ids are resolved to colour ints because setModel.color holds an int that is matched
     * by value. A stored colour that is not in this list leaves no swatch selected.
     */
    private val colors = listOf(R.color.white, R.color.color_C7EDCC, R.color.color_DCC398, R.color.color_262626)
        .map { ContextCompat.getColor(context, it) }

    override fun initView() {
        findViewById<TextView>(R.id.tv_default)!!.setSafeClick(400) {
            setModel = BookSetModel()
            listener.onDefault(setModel)
            saveAndRefresh()
        }
        // The first build only draws the rows; nothing is written until the user picks something.
        saveAndRefresh(false)
    }

    /** Stores the model in "book_read_setting" and marks the current choice of each row. */
    private fun saveAndRefresh(save: Boolean = true) {
        if (save) SharedPrefs(context, "sp_name_constant").putString("book_read_setting", GsonUtil.toJson(setModel))
        // Empty labels make this row draw swatches, one per colour.
        row(R.id.ll_color, colors.map { "" }, colors.indexOf(setModel.color)) {
            setModel.color = colors[it]
            listener.onColor(colors[it], setModel)
        }
        row(R.id.ll_font_size, BookReadActivity.fontSizes, setModel.fontSize) {
            setModel.fontSize = it
            listener.onFontSize(it, setModel)
        }
        row(R.id.ll_line_space, BookReadActivity.lineSpaces, setModel.lineSpace) {
            setModel.lineSpace = it
            listener.onLineSpace(it, setModel)
        }
        row(R.id.ll_padding, BookReadActivity.paddings, setModel.padding) {
            setModel.padding = it
            listener.onPadding(it, setModel)
        }
    }

    /** One tappable view per entry (a colour swatch when the label is empty), the current one selected. */
    private fun row(id: Int, labels: List<Any>, current: Int, onPick: (Int) -> Unit) {
        val row = findViewById<LinearLayout>(id)!!
        // Clearing first makes each refresh rebuild the row rather than add to it.
        row.removeAllViews()
        labels.forEachIndexed { i, label ->
            val tv = TextView(context)
            tv.gravity = Gravity.CENTER
            tv.setTextColor(ContextCompat.getColorStateList(context, R.color.selector_text_check))
            tv.isSelected = i == current
            // A selected swatch shows ✓ in place of a label. Other rows show the label as text,
            // e.g. a number.
            tv.text = if (label != "") "$label" else if (tv.isSelected) "✓" else ""
            // colors[i] is read only for empty labels, so empty labels belong to the colour row,
            // whose indices match colors.
            if (label == "") tv.setBackgroundColor(colors[i])
            tv.setSafeClick(400) {
                onPick(i)
                saveAndRefresh()
            }
            // Width 0 with weight 1 shares the row equally among its entries.
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            params.setMargins(QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 6), QMUIDisplayHelper.dp2px(context, 4), QMUIDisplayHelper.dp2px(context, 6))
            row.addView(tv, params)
        }
    }

    interface BookSettingListener {
        fun onColor(i: Int, setModel: BookSetModel)
        fun onFontSize(i: Int, setModel: BookSetModel)
        fun onLineSpace(i: Int, setModel: BookSetModel)
        fun onPadding(i: Int, setModel: BookSetModel)
        fun onDefault(setModel: BookSetModel)
    }
}
