/*
 * Shows a book's table of contents in a draggable, cancelable bottom sheet, highlighting the
 * current entry and scrolling it into view. Entries without children report a selection at once
 * with an empty sub title. Entries with children expand to a nested list whose rows report the
 * parent and the chosen child string. Each selection goes to onCallback together with the dialog,
 * so the caller decides whether to dismiss it. Both adapters use curModel and subTitle to pick
 * which rows are colored and which sub list starts open.
 */
package com.jalnotra.feusiw.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.adapter.CheckableAdapter
import com.jalnotra.feusiw.base.BaseBottomSheetDialog
import com.jalnotra.feusiw.entity.BookDirectoryModel
import com.jalnotra.feusiw.util.click.ClickUtils
import com.jalnotra.feusiw.util.click.lastClickTime
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.yewsu.fhebdi.vjfn.R
import org.jetbrains.anko.textColorResource

class BookDirectoryDialog(
    mContext: Context,
    val title: String,
    val list: MutableList<BookDirectoryModel>,
    val curModel: BookDirectoryModel? = null,
    val subTitle: String = "",
    val onCallback: (BookDirectoryModel, String, BookDirectoryDialog) -> Unit,
) : BaseBottomSheetDialog(mContext){
    override val contentViewId = R.layout.dialog_book_directory
    override val isCancelable = true
    override val isDraggable = true

    override fun initView() {
        val iconClose = findViewById<QMUIAlphaImageButton>(com.jalnotra.feusiw.R.id.icon_close)
        iconClose.setOnClickListener {
            // ignore repeated clicks within 400 ms
            val currentTimeMillis = System.currentTimeMillis()
            // A view that implements Checkable passes regardless of elapsed time. Otherwise a tap
            // 300 ms after the last accepted one is dropped, and a tap 500 ms after it goes
            // through.
            if (currentTimeMillis - iconClose.lastClickTime > 400L || iconClose is Checkable) {
                iconClose.lastClickTime = currentTimeMillis
                dismiss()
            }
        }
        findViewById<TextView>(com.jalnotra.feusiw.R.id.tv_title).text = "《$title》-目录"
        findViewById<RecyclerView>(com.jalnotra.feusiw.R.id.rv_list).layoutManager = LinearLayoutManager(context)
        // The adapter reports with two arguments, and this wrapper adds the dialog as the third.
        val adapter = MyAdapter(curModel, subTitle) { item, subTitle -> onCallback(item, subTitle, this)  }
        findViewById<RecyclerView>(com.jalnotra.feusiw.R.id.rv_list).adapter = adapter
        adapter.setNewInstance(list)
        curModel?.let {
            // For titles A, B, C with curModel titled B, index becomes 1 and the list scrolls
            // there. With no match it stays -1 and no scroll happens. A later title match
            // overwrites an earlier one, and the position comes from indexOf on that item.
            var index = -1
            adapter.data.forEach { item ->
                if (item.title == curModel.title) {
                    index = adapter.data.indexOf(item)
                }
            }
            if (index > -1) {
                findViewById<RecyclerView>(com.jalnotra.feusiw.R.id.rv_list).scrollToPosition(index)
            }
        }
    }

    /**
     * Binds top-level entries, marking the current one by comparing titles with curModel and
     * passing sub selections out through onSubClick.
     */
    class MyAdapter(
        val curModel: BookDirectoryModel?,
        val subTitle: String,
        val onSubClick: (BookDirectoryModel, String) -> Unit,
    ) : CheckableAdapter<BookDirectoryModel, BaseViewHolder>(R.layout.item_book_directory) {
        override fun convert(holder: BaseViewHolder, item: BookDirectoryModel) {
            val iconMark = holder.getView<ImageView>(R.id.icon_mark)
            val rvSub = holder.getView<RecyclerView>(R.id.rv_sub)
            val tvTitle = holder.getView<TextView>(R.id.tv_title)
            if (item.childTileList.isNullOrEmpty()) {
                iconMark.visibility = View.GONE
                rvSub.visibility = View.GONE
                // A leaf's title color is set only when a current model exists.
                curModel?.let {
                    if (item.title == curModel.title) {
                        tvTitle.textColorResource = R.color.colorPrimary
                    } else {
                        tvTitle.setTextColor(Color.parseColor("#1E1E1E"))
                    }
                }
            } else {
                // Holders are reused, so the sub list starts collapsed and is reopened below only
                // for the current entry, and the title loses a leaf's highlight.
                tvTitle.setTextColor(Color.parseColor("#1E1E1E"))
                iconMark.isSelected = false
                iconMark.visibility = View.VISIBLE
                rvSub.visibility = View.GONE
                // A new SubAdapter is built on every bind, so the nested list always shows this
                // item's children with the shared subTitle highlighted.
                val mAdapter = SubAdapter(subTitle)
                rvSub.layoutManager = LinearLayoutManager(context)
                rvSub.adapter = mAdapter
                mAdapter.setNewInstance(item.childTileList)
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    if (ClickUtils.isFastClick()) return@setOnItemClickListener
                    onSubClick(item, mAdapter.getItem(position))
                }
                curModel?.let {
                    // The parent's title must match curModel as well, so the sub title alone does
                    // not open this list.
                    if (item.childTileList.contains(subTitle) && item.title == curModel.title) {
                        rvSub.visibility = View.VISIBLE
                        iconMark.isSelected = true
                    }
                }
            }
            holder.setText(R.id.tv_title, item.title)
            val itemView = holder.itemView
            itemView.setOnClickListener {
                // ignore repeated clicks within 400 ms
                val currentTimeMillis = System.currentTimeMillis()
                if (currentTimeMillis - itemView.lastClickTime > 400L || itemView is Checkable) {
                    itemView.lastClickTime = currentTimeMillis
                    // Leaves report directly with an empty sub title. Parents only toggle their
                    // nested list and the mark's selected state, which live in the views, so a
                    // rebind collapses a manually opened entry unless it is the current one.
                    if (item.childTileList.isNullOrEmpty()) {
                        onSubClick(item, "")
                    } else {
                        if (rvSub.visibility == View.VISIBLE) {
                            rvSub.visibility = View.GONE
                            iconMark.isSelected = false
                        } else {
                            rvSub.visibility = View.VISIBLE
                            iconMark.isSelected = true
                        }
                    }
                }
            }
        }
    }

    /**
     * Colors the row equal to subTitle with the primary color and every other row with black444,
     * setting the color on each bind because holders are reused.
     */
    class SubAdapter(val subTitle: String) : CheckableAdapter<String, BaseViewHolder>(R.layout.item_book_sub) {
        override fun convert(holder: BaseViewHolder, item: String) {
            val tvSub = holder.getView<TextView>(R.id.tv_sub)
            if (item == subTitle) {
                tvSub.textColorResource = R.color.colorPrimary
            } else {
                tvSub.textColorResource = R.color.black444
            }
            holder.setText(R.id.tv_sub, item)
        }
    }
}
