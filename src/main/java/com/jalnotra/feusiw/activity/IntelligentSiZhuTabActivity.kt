package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class IntelligentSiZhuTabActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            TODO("chart")
        }
    }

    override fun getLayoutId(): Int = TODO("chart")

    override fun init() {
        TODO("chart")
    }
}
