package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity

/** An agreement: type 2 is the purchase agreement, any other the privacy policy. */
class PrivacyActivity : BaseActivity() {
    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

    override fun init() {
        val buy = intent.getIntExtra("type", 1) == 2
        topBar.setTitle(if (buy) "购买协议" else "隐私政策")
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.top_bar_left_image).setOnClickListener { finish() }
        tvContent.setText(if (buy) R.string.buy_protocol else R.string.privacy_policy)
    }
}
