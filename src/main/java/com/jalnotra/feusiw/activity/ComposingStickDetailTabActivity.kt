package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import org.jetbrains.anko.startActivity

/** The chart of one case in tabs (简/中/高 …). */
class ComposingStickDetailTabActivity : BaseActivity() {
    companion object {
        fun start(
            context: Context, type: Int, solarTime: String, trueSolarTime: String, province: String, city: String, area: String,
            sex: String, caseName: String, isDst: Boolean, caseId: Long, isSplitZiShi: Boolean, groupId: Long, tab: Int
        ) = context.startActivity<ComposingStickDetailTabActivity>(
            "key_type" to type, "key_solar_time" to solarTime, "key_true_solar_time" to trueSolarTime,
            "key_province" to province, "key_city" to city, "key_area" to area, "key_sex" to sex, "key_name" to caseName,
            "key_is_dst" to isDst, "key_id" to caseId, "key_is_split_zi_shi" to isSplitZiShi, "key_group_id" to groupId, "key_tab" to tab
        )
    }

    override fun getLayoutId(): Int = TODO("chart")

    override fun init() {
        TODO("chart")
    }
}
