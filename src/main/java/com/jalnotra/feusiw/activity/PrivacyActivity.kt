package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class PrivacyActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            TODO("vip")
        }
    }

    override fun getLayoutId(): Int = TODO("vip")

    override fun init() {
        TODO("vip")
    }
}
