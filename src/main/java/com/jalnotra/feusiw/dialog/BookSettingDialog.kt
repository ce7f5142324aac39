package com.jalnotra.feusiw.dialog

import android.app.Dialog
import android.content.Context
import com.jalnotra.feusiw.entity.BookSetModel

class BookSettingDialog(context: Context, setModel: BookSetModel, listener: BookSettingListener) : Dialog(context) {
    init {
        TODO("books")
    }

    interface BookSettingListener {
        fun onColor(i: Int, setModel: BookSetModel)
        fun onFontSize(i: Int, setModel: BookSetModel)
        fun onLineSpace(i: Int, setModel: BookSetModel)
        fun onPadding(i: Int, setModel: BookSetModel)
        fun onDefault(setModel: BookSetModel)
    }
}
