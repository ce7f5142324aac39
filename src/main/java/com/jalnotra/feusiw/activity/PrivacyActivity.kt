/*
 * Shows the 购买协议 text from a string resource under a back button.
 */
package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

/** The purchase agreement (its callers open it with type 2). */
class PrivacyActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        topBar.setTitle("购买协议")
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.top_bar_left_image).setOnClickListener { finish() }
        // The text comes from the buy_protocol resource, whatever type the screen was opened with.
        tvContent.setText(R.string.buy_protocol)
    }
}
