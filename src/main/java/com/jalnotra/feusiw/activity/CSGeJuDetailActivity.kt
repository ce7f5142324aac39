package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class CSGeJuDetailActivity : BaseActivity() {
    companion object {
        fun start(context: Context, solarTime: String, isSplitZiShi: Boolean) {
            TODO("chart")
        }

        fun startById(context: Context, id: String) {
            TODO("chart")
        }
    }

    override fun getLayoutId(): Int = TODO("chart")

    override fun init() {
        TODO("chart")
    }
}
