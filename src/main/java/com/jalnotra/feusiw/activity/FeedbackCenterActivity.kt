package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class FeedbackCenterActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            TODO("reports")
        }
    }

    override fun getLayoutId(): Int = TODO("reports")

    override fun init() {
        TODO("reports")
    }
}
