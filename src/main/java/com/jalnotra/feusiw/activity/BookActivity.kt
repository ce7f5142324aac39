/*
 * Shows a book's detail screen and sends the reader either to a chapter list or straight into
 * reading. init reads a BookModel from the intent, fills the text views and wires three buttons.
 * Every button path goes through loadDirectory, which posts the book id and passes the returned
 * directory list to a success or failure callback. toRead looks up a saved reading position for
 * this book in shared preferences to choose where to resume, and openReader turns the chosen
 * indexes into a BookReadActivity launch. init must finish first, because every later step
 * dereferences book with !!.
 */
package com.jalnotra.feusiw.activity

import android.content.Context
import android.text.Html
import android.widget.Toast
import com.google.gson.reflect.TypeToken
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.dialog.BookDirectoryDialog
import com.jalnotra.feusiw.entity.BookDirectoryModel
import com.jalnotra.feusiw.entity.BookDirectoryResp
import com.jalnotra.feusiw.entity.BookModel
import com.jalnotra.feusiw.entity.BookReadRecordModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.SharedPrefs
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_book.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.utils.GsonUtil

class BookActivity : BaseActivity() {

    companion object {
        /**
         * The model is stored under the key "model", the same key init reads it back from.
         */
        fun start(mContext: Context, model: BookModel) {
            mContext.startActivity<BookActivity>("model" to model)
        }
    }

    private var book: BookModel? = null

    override fun getLayoutId() = R.layout.activity_book

    override fun init() {
        topBar.addLeftBackImageButton()
            .setSafeClick(400, onClick = { finish() })
        // If the extra is missing, an error toast is shown and the activity finishes before any
        // listener is attached, so the later !! uses never see null.
        book = intent.getSerializableExtra("model") as BookModel?
        if (book == null) {
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Book name shown vertically, one character per line
        var sb = ""
        if (!book!!.bookName.isNullOrEmpty()) {
            var name = book!!.bookName.toString()
            for (c in name) {
                sb += "$c\n"
            }
            // Removes only the trailing newline; for example "ABC" builds "A\nB\nC\n" and becomes
            // "A\nB\nC". This runs only for a non-empty name, so lastIndexOf never returns -1
            // here.
            sb = sb.substring(0, sb.lastIndexOf("\n"))
        }
        tv_name.text = sb
        tv_title.text = "${book?.bookName}"
        tv_author.text = book?.author
        tv_desc.text = Html.fromHtml(book?.introduction)

        initListener()
    }

    fun initListener() {
        btn_directory.setSafeClick(400, onClick = {
            loadDirectory(onSuccess = {
                BookDirectoryDialog(mContext,
                    book!!.bookName,
                    it,
                    onCallback = { directory, subTitle, dialog ->
                        dialog.dismiss()
                        BookReadActivity.start(mActivity, book!!, directory, subTitle, false)
                    }
                ).show()
            }, onFail = {
                showTip(topBar, "获取目录失败" + if (it.isEmpty()) "！" else "：" + it)
            })
        })

        // The enabled state is read once at setup, so the click handler checks the setting again.
        btn_translate.isEnabled = !AppSettings.isTranslateDisabled()
        btn_translate.setSafeClick(400, onClick = {
            if (!AppSettings.isTranslateDisabled()) {
                // Translated reading needs both a book flagged with isHaveVernacular equal to 1
                // and a logged-in user; other books only get a toast.
                if (book?.isHaveVernacular == 1) {
                    if (!UserManager.getInstance().isLogin()) {
                        promptLogin()
                    } else {
                        toRead(true)
                    }
                } else {
                    Toast.makeText(this, "${book?.bookName}书籍白话文正在整理中", Toast.LENGTH_SHORT).show()
                }
            }
        })

        btn_read.setSafeClick(400, onClick = { toRead(false) })
    }

    /**
     * subIndex is used only when the chosen directory has child titles; otherwise an empty
     * sub-title is passed.
     */
    fun openReader(directories: MutableList<BookDirectoryModel>, index: Int, subIndex: Int, isTranslate: Boolean) {
        BookReadActivity.start(
            mActivity, book!!,
            directories[index], if (!directories[index].childTileList.isNullOrEmpty()) {
                directories[index].childTileList[subIndex]
            } else "", isTranslate
        )
    }

    fun toRead(showTranslate: Boolean) {
        loadDirectory(onSuccess = {
            val bookReadRecordData = SharedPrefs(mContext, "sp_name_constant")
                .getString("book_read_record", "")
            if (bookReadRecordData.isNullOrEmpty()) {
                openReader(it, 0, 0, showTranslate)
            } else {
                // The stored JSON maps each book id to that book's last reading position.
                val gsonRecord: HashMap<Long?, BookReadRecordModel> =
                    GsonUtil.fromJson(bookReadRecordData, object : TypeToken<HashMap<Long?, BookReadRecordModel>>() {}.type)
                if (gsonRecord.containsKey(book!!.id)) {
                    var select: BookReadRecordModel? = gsonRecord[book!!.id]
                    if (select == null) {
                        openReader(it, 0, 0, showTranslate)
                    } else {
                        // If no directory title matches the saved one, index stays 0 and reading
                        // starts at the first directory; likewise i stays 0 when the saved
                        // sub-title is not in that directory's child list.
                        var index = 0
                        for ((j, data) in it.withIndex()) {
                            if (select?.directoryTitle == data.title) {
                                index = j
                                break
                            }
                        }
                        var i = 0
                        if (!it[index].childTileList.isNullOrEmpty() && it[index].childTileList.contains(select?.directorySubTitle)) {
                            i = it[index].childTileList.indexOf(select?.directorySubTitle)
                        }
                        openReader(it, index, i, showTranslate)
                    }
                } else {
                    openReader(it, 0, 0, showTranslate)
                }
            }
        }, onFail = {
            showTip(topBar, "获取数据失败" + if (it.isEmpty()) "！" else "：" + it)
        })
    }

    fun loadDirectory(onSuccess: (MutableList<BookDirectoryModel>) -> Unit, onFail: (String) -> Unit) {
        // The loading indicator shown here is hidden in both the success and the error callbacks.
        showLoading()
        RxHttp.postForm("api/baZi/getBoosCatalogue")
            .add("bookId", book!!.id)
            .add("appid", "YOUR_APP_ID")
            .asClass(BookDirectoryResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                {
                    hideLoading()
                    // A response with code 200 but a null or empty list still counts as a failure
                    // and passes the server message on.
                    if (it.code == 200 && !it.obj.isNullOrEmpty()) {
                        onSuccess(it.obj)
                    } else {
                        onFail(it.msg)
                    }
                },
                {
                    hideLoading()
                    // Network or parsing errors pass an empty message, so callers show only their
                    // prefix followed by an exclamation mark.
                    onFail("")
                }
            )
    }
}
