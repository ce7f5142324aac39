package com.jalnotra.feusiw.util

import android.content.Context
import com.jalnotra.feusiw.App
import com.yewsu.fhebdi.vjfn.R

/**
 * App settings. Each flag is its resource in values/settings.xml; the base URL may be changed in the
 * SharedPreferences file "sp_name_settings".
 */
object AppSettings {
    private fun prefs() = App.getInstance().getSharedPreferences("sp_name_settings", Context.MODE_PRIVATE)

    internal fun flag(res: Int) = App.getInstance().resources.getBoolean(res)

    /** Base URL of the backend. */
    fun apiBaseUrl(): String =
        prefs().getString("api_base_url", null) ?: App.getInstance().getString(R.string.api_base_url)

    fun isShowShenSha() = flag(R.bool.show_shen_sha)
    fun isTranslateDisabled() = flag(R.bool.translate_disabled)
    fun isVersionUnlocked() = flag(R.bool.version_unlocked)
    fun showExtraContent() = flag(R.bool.show_extra_content)
    fun showSpecialContent() = flag(R.bool.show_special_content)
    fun showMoreContent() = flag(R.bool.show_more_content)
    fun isSiZhuGeJuHidden() = flag(R.bool.si_zhu_ge_ju_hidden)
    fun isAncientBooksEnabled() = flag(R.bool.ancient_books_enabled)
    fun isReviewMode() = flag(R.bool.review_mode)
    fun isFeatureOpen() = flag(R.bool.feature_open)

    object Display {
        fun isShenShaHidden() = flag(R.bool.shen_sha_hidden)
    }
}
