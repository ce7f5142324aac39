/*
 * Shows one chapter of a book as a list of sentences, with an optional translated line under each,
 * and lets the reader pick another chapter, switch the translation on or off, and change colours
 * and sizes. init reads the book and chapter from the intent extras. loadSettings then restores a
 * BookSetModel from shared preferences, initListener wires the buttons, and setupRecyclerView
 * builds ContentAdapter and calls loadContent. The activity and the adapter both use setModel,
 * whose fontSize, lineSpace and padding fields are indices into the companion lists rather than
 * raw sizes. Each successful content load rewrites this book's read record, and picking a chapter
 * in the directory dialog clears the list and loads again.
 */
package com.jalnotra.feusiw.activity

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalnotra.feusiw.adapter.CheckableAdapter
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.dialog.BookDirectoryDialog
import com.jalnotra.feusiw.dialog.BookSettingDialog
import com.jalnotra.feusiw.entity.BookContentModel
import com.jalnotra.feusiw.entity.BookContentResp
import com.jalnotra.feusiw.entity.BookDirectoryModel
import com.jalnotra.feusiw.entity.BookDirectoryResp
import com.jalnotra.feusiw.entity.BookModel
import com.jalnotra.feusiw.entity.BookReadRecordModel
import com.jalnotra.feusiw.entity.BookSetModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.SharedPrefs
import com.jalnotra.feusiw.util.click.ClickUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R

import kotlinx.android.synthetic.main.activity_book_read.*

import org.jetbrains.anko.padding
import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

import com.google.gson.reflect.TypeToken

class BookReadActivity : BaseActivity() {
    companion object {
        /**
         * Text sizes in sp, picked by setModel.fontSize as an index; the header adds 4 and 2 on
         * top of the chosen value.
         */
        val fontSizes = listOf(14, 16, 18, 20, 22)
        /**
         * Content padding in dp, picked by setModel.padding and converted with dp2px before it is
         * applied.
         */
        val paddings = listOf(16, 20, 24)
        /**
         * Line-spacing multipliers picked by setModel.lineSpace; the adapter also squares them to
         * scale item margins.
         */
        val lineSpaces = listOf(0.8f, 1.0f, 1.2f, 1.4f, 1.6f, 1.8f)

        /**
         * The extra keys must match the ones init reads, where book and model are read back with
         * getSerializableExtra.
         */
        fun start(
            mContext: Activity, book: BookModel, model: BookDirectoryModel, subTitle: String?,
            showTranslate: Boolean
        ) {
            mContext.startActivity<BookReadActivity>(
                "book" to book,
                "model" to model,
                "subTitle" to subTitle,
                "showTranslate" to showTranslate
            )
        }
    }

    var book: BookModel? = null
        private set
    /**
     * The chapter being shown; the directory dialog callback replaces it before loadContent sends
     * its title.
     */
    var directory: BookDirectoryModel? = null
    private var showTranslate: Boolean = false
    private lateinit var mAdapter: ContentAdapter
    var subTitle: String = ""
    /**
     * Starts as a default but is replaced in loadSettings; after that the code treats it as
     * non-null and uses !! everywhere.
     */
    var setModel: BookSetModel? = BookSetModel()

    override fun getLayoutId(): Int {
        return R.layout.activity_book_read
    }

    override fun init() {
        val view = topBar.addLeftBackImageButton()
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 400ms 内的重复点击不处理
                val time = System.currentTimeMillis()
                // The last click time is kept per view by ClickUtils, and Checkable views skip the
                // 400 ms window entirely.
                if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                    ClickUtils.setLastClickTime(view, time)
                    finish()
                }
            }
        })
        book = intent.getSerializableExtra("book") as BookModel?
        directory = intent.getSerializableExtra("model") as BookDirectoryModel?
        if (book == null || directory == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        topBar.setTitle(
            book?.bookName
        )
        // A missing subtitle becomes an empty string, which refreshHeader hides and loadContent
        // still sends as childTitle.
        subTitle = intent.getStringExtra("subTitle") ?: ""
        showTranslate = intent.getBooleanExtra("showTranslate", false)
        // Order matters: setupRecyclerView builds the adapter from setModel, so the settings must
        // be loaded and clamped first.
        loadSettings()
        initListener()
        setupRecyclerView()
    }

    /**
     * A stored JSON that fails to parse becomes null and is then overwritten by a fresh default,
     * so a broken preference resets itself on the next launch.
     */
    private fun loadSettings() {
        val spUtils = SharedPrefs(mContext, "sp_name_constant")
        val settingStr = spUtils.getString("book_read_setting", "")
        if (!settingStr.isNullOrEmpty()) {
            setModel = try {
                GsonUtil.fromJson(
                    spUtils.getString("book_read_setting", ""),
                    object : TypeToken<BookSetModel?>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        if (setModel == null) {
            setModel = BookSetModel()
            spUtils.putString("book_read_setting", GsonUtil.toJson(setModel))
        }
        val color = setModel!!.color
        // This one colour shows the image background instead of a flat colour; the dialog
        // callbacks repeat the same check.
        if (color == ContextCompat.getColor(mContext, R.color.color_DCC398)) {
            bg.setBackgroundResource(R.mipmap.bg_book_read)
        } else {
            bg.setBackgroundColor(color)
        }
        // This runs before mAdapter exists, so applyTopBarTheme skips its adapter update here; the
        // adapter gets setModel directly in setupRecyclerView.
        applyTopBarTheme()
        // Indices are clamped only from above, and the clamped model is saved back. For example, a
        // stored padding of 5 with three entries becomes 2, giving 24 dp.
        if(setModel!!.padding >= paddings.size){
            setModel!!.padding = paddings.size - 1
            spUtils.putString("book_read_setting", GsonUtil.toJson(setModel))
        }
        ll_content.padding = QMUIDisplayHelper.dp2px(mContext, paddings[setModel!!.padding])
        if(setModel!!.fontSize >= fontSizes.size){
            setModel!!.fontSize = fontSizes.size - 1
            spUtils.putString("book_read_setting", GsonUtil.toJson(setModel))
        }
        if(setModel!!.lineSpace >= lineSpaces.size){
            setModel!!.lineSpace = lineSpaces.size - 1
            spUtils.putString("book_read_setting", GsonUtil.toJson(setModel))
        }
        // With fontSize index 2 the base is 18, so the title is 22 sp and the subtitle 20 sp.
        tv_title.textSize = (fontSizes[setModel!!.fontSize] + 4).toFloat()
        tv_sub.textSize = (fontSizes[setModel!!.fontSize] + 2).toFloat()
    }

    /**
     * This swaps the top bar between the dark theme (the 262626 colour) and the default one. Each
     * branch removes the left views first and adds a fresh back button with its own debounced
     * finish, so repeated calls never stack buttons, and the one added in init is replaced.
     */
    private fun applyTopBarTheme() {
        if (setModel!!.color == ContextCompat.getColor(mContext, R.color.color_262626)) {
            topBar.removeAllLeftViews()
            topBar.setTitle(
                book?.bookName
            ).setTextColor(Color.WHITE)
            // The dark theme pairs white title and back icon with QMUI's dark status-bar mode.
            QMUIStatusBarHelper.setStatusBarDarkMode(this)

            // The white icon reuses the id of the standard left back item.
            val view = topBar.addLeftImageButton(
                R.mipmap.icon_back_white,
                R.id.qmui_topbar_item_left_back
            )
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val time = System.currentTimeMillis()
                    if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                        ClickUtils.setLastClickTime(view, time)
                        finish()
                    }
                }
            })

            tv_title.setTextColor(Color.WHITE)
            tv_sub.setTextColor(Color.WHITE)
        } else {
            topBar.removeAllLeftViews()
            topBar.setTitle(
                book?.bookName
            ).setTextColor(ContextCompat.getColor(mContext, R.color.topBarTitle))
            QMUIStatusBarHelper.setStatusBarLightMode(this)
            val view = topBar.addLeftBackImageButton()
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val time = System.currentTimeMillis()
                    if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                        ClickUtils.setLastClickTime(view, time)
                        finish()
                    }
                }
            })

            tv_title.setTextColor(Color.parseColor("#1E1E1E"))
            tv_sub.setTextColor(Color.parseColor("#1E1E1E"))
        }
        // Guarded because loadSettings calls this before setupRecyclerView has set the lateinit
        // adapter.
        if (::mAdapter.isInitialized) {
            mAdapter.updateSetModel(setModel!!)
        }
    }

    private fun initListener() {

        // When translation is turned off app-wide, the button stays disabled and keeps its layout
        // text; the selected state is only taken from the showTranslate extra when it is enabled.
        btn_translate.isEnabled =
            !AppSettings.isTranslateDisabled()
        if (btn_translate.isEnabled) {
            if (showTranslate) {
                btn_translate.isSelected = true
                btn_translate.text =
                    "已开启白话文"
            } else {
                btn_translate.isSelected = false
                btn_translate.text =
                    "白话文"
            }
        }

        val view = btn_translate
        view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val time = System.currentTimeMillis()
                if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                    ClickUtils.setLastClickTime(view, time)
                    // Checked in this order: the book has no translation (isHaveVernacular not 1)
                    // gives a toast, a guest is asked to log in, and only then does the toggle
                    // run. The button's selected state is what decides the new value sent to the
                    // adapter.
                    if (!AppSettings.isTranslateDisabled()) {
                        if (book!!.isHaveVernacular() != 1) {
                            Toast.makeText(
                                this@BookReadActivity,
                                book?.bookName + "书籍白话文正在整理中",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else if
                                (!UserManager.getInstance().isLogin()
                        )
                            promptLogin()
                        else {
                            if (btn_translate.isSelected) {
                                btn_translate.isSelected = false
                                btn_translate.text =
                                    "白话文"
                                mAdapter.updateShowTranslate(false)
                            } else {
                                btn_translate.isSelected = true
                                btn_translate.text =
                                    "已开启白话文"
                                mAdapter.updateShowTranslate(true)
                            }
                        }
                    }
                }
            }
        })

        // The anonymous listener keeps its own view field so ClickUtils tracks the debounce time
        // for btn_directory.
        btn_directory.setOnClickListener(object : View.OnClickListener {
            val view = btn_directory
            override fun onClick(v: View) {
                val time = System.currentTimeMillis()
                if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                    ClickUtils.setLastClickTime(view, time)
                    showLoading()
                    val param = RxHttp.postForm("api/baZi/getBoosCatalogue")
                    param.add("bookId", book!!.id)
                    param.add("appid", "YOUR_APP_ID")
                    // RxLife.toMain delivers the result on the main thread and ties the request to
                    // the activity's lifecycle, so the callbacks may touch views.
                    param.asClass(BookDirectoryResp::class.java).to(RxLife.toMain(this@BookReadActivity))
                        .subscribe({ resp ->
                            hideLoading()
                            // The dialog opens only on code 200 with a non-empty catalogue, and it
                            // gets the current chapter and subtitle so the reader's position can
                            // be shown.
                            if (resp.code == 200 && !resp.obj.isNullOrEmpty()) {
                                BookDirectoryDialog(
                                    mContext,
                                    book!!.bookName,
                                    resp.obj,
                                    directory,
                                    subTitle
                                ) { directory, subTitle, dialog ->
                                    dialog.dismiss()
                                    this@BookReadActivity.directory = directory
                                    this@BookReadActivity.subTitle = subTitle
                                    // The empty view is removed before the list is cleared, so no
                                    // "empty" placeholder shows while the new chapter loads.
                                    mAdapter.removeEmptyView()
                                    mAdapter.setNewInstance(ArrayList())
                                    loadContent()
                                }.show()
                            } else {
                                showTip(
                                    topBar,
                                    "获取目录失败" + (if (resp.msg.isNullOrEmpty()) "！" else "：" + resp.msg)
                                )
                            }
                        }, {
                            hideLoading()
                            showTip(topBar, "获取目录失败！")
                        })
                }
            }
        })

        btn_setting.setOnClickListener(object : View.OnClickListener {
            val view = btn_setting
            override fun onClick(v: View) {
                val time = System.currentTimeMillis()
                if (time - ClickUtils.getLastClickTime(view) > 400 || view is Checkable) {
                    ClickUtils.setLastClickTime(view, time)
                    // The dialog gets the activity's setModel object. Each callback writes the
                    // chosen index into the activity's model and redraws only the views that
                    // setting affects.
                    BookSettingDialog(mContext, setModel!!, object :
                        BookSettingDialog.BookSettingListener {
                        override fun onColor(i: Int, setModel: BookSetModel) {
                            this@BookReadActivity.setModel!!.color = i
                            if (i == ContextCompat.getColor(mContext, R.color.color_DCC398)) {
                                bg.setBackgroundResource(R.mipmap.bg_book_read)
                            } else {
                                bg.setBackgroundColor(i)
                            }
                            // applyTopBarTheme also pushes setModel to the adapter, so content
                            // text switches to white or dark to match.
                            applyTopBarTheme()
                        }

                        override fun onFontSize(i: Int, setModel: BookSetModel) {
                            this@BookReadActivity.setModel!!.fontSize = i
                            mAdapter.updateSetModel(this@BookReadActivity.setModel!!)
                            tv_title.textSize =
                                (fontSizes[this@BookReadActivity.setModel!!.fontSize] + 4).toFloat()
                            tv_sub.textSize =
                                (fontSizes[this@BookReadActivity.setModel!!.fontSize] + 2).toFloat()
                        }

                        // Line spacing only affects list items, so only the adapter is refreshed.
                        override fun onLineSpace(i: Int, setModel: BookSetModel) {
                            this@BookReadActivity.setModel!!.lineSpace = i
                            mAdapter.updateSetModel(this@BookReadActivity.setModel!!)
                        }

                        // Padding only affects the content container; list items are left alone.
                        override fun onPadding(i: Int, setModel: BookSetModel) {
                            this@BookReadActivity.setModel!!.padding = i
                            ll_content.padding = QMUIDisplayHelper.dp2px(mContext, paddings[i])
                        }

                        override fun onDefault(setModel: BookSetModel) {
                            // Here the whole object is replaced by the dialog's, so every
                            // dependent view and the adapter must get the new reference, or they
                            // would keep drawing from the old model.
                            this@BookReadActivity.setModel = setModel
                            if (this@BookReadActivity.setModel!!.color == ContextCompat.getColor(mContext, R.color.color_DCC398)) {
                                bg.setBackgroundResource(R.mipmap.bg_book_read)
                            } else {
                                bg.setBackgroundColor(this@BookReadActivity.setModel!!.color)
                            }
                            applyTopBarTheme()
                            mAdapter.updateSetModel(this@BookReadActivity.setModel!!)
                            ll_content.padding = QMUIDisplayHelper.dp2px(mContext, paddings[this@BookReadActivity.setModel!!.padding])
                            tv_title.textSize = (fontSizes[this@BookReadActivity.setModel!!.fontSize] + 4).toFloat()
                            tv_sub.textSize = (fontSizes[this@BookReadActivity.setModel!!.fontSize] + 2).toFloat()
                        }

                    }).show()
                }
            }
        })
    }

    /**
     * The adapter starts from the showTranslate extra and the loaded settings; loadContent then
     * fills it.
     */
    fun setupRecyclerView() {
        rv_list.layoutManager = LinearLayoutManager(mContext)
        mAdapter = ContentAdapter(showTranslate, setModel!!)
        rv_list.adapter = mAdapter
        loadContent()
    }

    fun refreshHeader() {
        // An empty subtitle hides the second header line instead of leaving a blank gap.
        tv_title.text = directory?.title
        if (subTitle.isEmpty()) {
            tv_sub.visibility = View.GONE
            tv_sub.text = ""
        } else {
            tv_sub.visibility = View.VISIBLE
            tv_sub.text = subTitle
        }
    }

    /**
     * The request sends the book id, the chapter title and the subtitle as childTitle. All three
     * branches set the empty view and refresh the header, so the header shows the selected chapter
     * even when loading fails. On failure the list keeps whatever it held, which is empty after a
     * chapter switch.
     */
    fun loadContent() {
        showLoading()
        val param = RxHttp.postForm("api/baZi/getBoosData")
        param.add("bookId", book!!.id)
        param.add("title", directory!!.title)
        param.add("childTitle", subTitle)
        param.add("appid", "YOUR_APP_ID")
        param.asClass(BookContentResp::class.java).to(RxLife.toMain(this))
            .subscribe({ resp ->
                hideLoading()
                if (resp.code == 200 && !resp.obj.isNullOrEmpty()) {
                    // The data is replaced before the empty view is set, so the placeholder
                    // appears only if the list is empty.
                    mAdapter.setNewInstance(resp.obj)
                    mAdapter.setEmptyView(R.layout.layout_empty_view)
                    refreshHeader()
                    // The read record is saved only after content has actually loaded.
                    saveReadRecord()
                } else {
                    mAdapter.setEmptyView(R.layout.layout_empty_view)
                    refreshHeader()
                }
            }, {
                hideLoading()
                mAdapter.setEmptyView(R.layout.layout_empty_view)
                refreshHeader()
            })
    }

    /**
     * Keeps one record per book in a JSON map keyed by book id, so each successful load overwrites
     * that book's last chapter and subtitle.
     */
    fun saveReadRecord() {
        // 保存记录
        val spUtils = SharedPrefs(mContext, "sp_name_constant")
        var recordStr = spUtils.getString(
            "book_read_record",
            ""
        )
        if (recordStr.isNullOrEmpty()) {
            // The empty map is written first so the fromJson below always gets valid JSON.
            recordStr = GsonUtil.toJson(HashMap<Long, BookReadRecordModel>())
            spUtils.putString(
                "book_read_record", recordStr
            )
        }
        // Gson writes the Long keys as JSON strings, and the TypeToken turns them back into Long
        // so lookups by book!!.id match.
        val map = GsonUtil.fromJson<HashMap<Long, BookReadRecordModel>>(
            recordStr,
            object : TypeToken<HashMap<Long, BookReadRecordModel>>() {}.type
        )
        var model: BookReadRecordModel? = null
        if (map.containsKey(
                book!!.id
            )
        ) {
            model = map[book!!.id]
        }
        if (model == null) {
            model = BookReadRecordModel()
        }
        model.setBookId(book!!.id)
        model.setDirectoryTitle(
            directory!!.title
        )
        model.setDirectorySubTitle(
            subTitle
        )
        map[book!!.id] = model
        spUtils.putString(
            "book_read_record", GsonUtil.toJson(
                map
            )
        )
    }

    /**
     * The adapter keeps its own copies of the translation flag and the settings. The update
     * methods replace them and call notifyDataSetChanged, which rebinds every item through the
     * full convert.
     */
    class ContentAdapter(private var showTranslate: Boolean, private var setModel: BookSetModel) :
        CheckableAdapter<BookContentModel, BaseViewHolder>(R.layout.item_book_read) {
        override fun convert(
            holder: BaseViewHolder,
            item: BookContentModel
        ) {
            val tv_content = holder.getView<TextView>(R.id.tv_content)
            holder.setText(R.id.tv_content, item.sentence)
            val tv_translate = holder.getView<TextView>(R.id.tv_translate)
            // A null translation would show as the text "null" here, but the check below replaces
            // both null and empty with the placeholder.
            tv_translate.text = item.translate.toString()
            if (item.translate.isNullOrEmpty()) {
                tv_translate.text = "暂无译文"
            }
            if (showTranslate) {
                tv_translate.visibility = View.VISIBLE
            } else {
                tv_translate.visibility = View.GONE
            }
            // The sentence and its translation share the same size; the header sizes are set
            // separately by the activity.
            tv_content.textSize = fontSizes[setModel.fontSize].toFloat()
            tv_translate.textSize = fontSizes[setModel.fontSize].toFloat()


            tv_content.setLineSpacing(0f, lineSpaces[setModel.lineSpace])
            tv_translate.setLineSpacing(0f, lineSpaces[setModel.lineSpace])
            val translateParams = tv_translate.layoutParams as ViewGroup.MarginLayoutParams
            // Margins grow with the square of the multiplier. At 1.2, 16 × 1.44 = 23.04 gives 23
            // dp above the translation and 20 × 1.44 = 28.8 gives 28 dp below the item; at 0.8
            // they are 10 and 12 dp.
            translateParams.topMargin =
                QMUIDisplayHelper.dp2px(context, (16 * lineSpaces[setModel.lineSpace] * lineSpaces[setModel.lineSpace]).toInt())
            tv_translate.layoutParams = translateParams
            val cl = holder.getView<LinearLayout>(R.id.cl)
            val clParams = cl.layoutParams as ViewGroup.MarginLayoutParams
            clParams.bottomMargin =
                QMUIDisplayHelper.dp2px(context, (20 * lineSpaces[setModel.lineSpace] * lineSpaces[setModel.lineSpace]).toInt())
            cl.layoutParams = clParams
            // Only the sentence colour follows the dark theme; the translation colour is not set
            // here.
            if (setModel.color == ContextCompat.getColor(context, R.color.color_262626)) {
                tv_content.setTextColor(Color.WHITE)
            } else {
                tv_content.setTextColor(Color.parseColor("#1E1E1E"))
            }

        }

        /**
         * A payload of 1 changes only the translation's visibility and skips the full rebind; an
         * empty payload list falls back to the full convert.
         */
        override fun convert(
            holder: BaseViewHolder,
            item: BookContentModel,
            payloads: List<Any>
        ) {
            if (payloads.isNotEmpty()) {
                // 仅刷新译文的显示状态
                if (payloads[0] == 1) {
                    val tv_translate = holder.getView<TextView>(R.id.tv_translate)
                    if (showTranslate) {
                        tv_translate.visibility = View.VISIBLE
                    } else {
                        tv_translate.visibility = View.GONE
                    }
                }
            } else {
                convert(holder, item)
            }
        }

        /**
         * Rebinds every item without a payload, so each one goes through the full convert and
         * picks up the new visibility.
         */
        fun updateShowTranslate(showTranslate: Boolean) {
            this.showTranslate = showTranslate
            notifyDataSetChanged()
        }

        /**
         * Must be called after any change to setModel, because convert reads sizes, spacing and
         * colour from it on each bind.
         */
        fun updateSetModel(model: BookSetModel) {
            setModel = model
            notifyDataSetChanged()
        }
    }

}
