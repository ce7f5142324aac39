package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class AddComposingStickActivity : BaseActivity() {
    companion object {
        fun start(context: Context, groupId: Long) {
            TODO("cases")
        }
    }

    override fun getLayoutId(): Int = TODO("cases")

    override fun init() {
        TODO("cases")
    }
}
