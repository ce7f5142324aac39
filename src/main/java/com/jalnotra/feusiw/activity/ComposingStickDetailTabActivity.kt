package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity

class ComposingStickDetailTabActivity : BaseActivity() {
    companion object {
        fun start(
            context: Context, type: Int, solarTime: String, solarTime2: String, name1: String, name2: String, name3: String,
            sex: String, caseName: String, isDst: Boolean, id: Long, isSplitZiShi: Boolean, groupId: Long, tab: Int
        ) {
            TODO("chart")
        }
    }

    override fun getLayoutId(): Int = TODO("chart")

    override fun init() {
        TODO("chart")
    }
}
