/*
 * Lets the user send 错误反馈 text. The trimmed text is checked for emptiness and then posted with the
 * user id. On code 200, a success tip shows and the screen closes shortly after; on any other code
 * or a network error, it stays open with an error tip.
 */
package com.jalnotra.feusiw.activity

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.CommonResultResp
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_feedback_center.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 错误反馈：sends the typed text to the server, then closes.
 */
class FeedbackCenterActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity<FeedbackCenterActivity>()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_feedback_center

    override fun init() {
        topBar.setTitle("错误反馈")
        topBar.addLeftBackImageButton().setSafeClick(400, onClick = { finish() })
        tvCommit.setSafeClick(400, onClick = { commit(etFeedback.text.toString().trim()) })
    }

    private fun commit(content: String) {
        // Whitespace-only input was trimmed to empty by the caller, so it is rejected here without
        // a request.
        if (content.isEmpty()) {
            showTip(topBar, "请输入反馈内容")
            return
        }
        showLoading("正在提交")
        RxHttp.postForm("api/addFeedback")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("content", content)
            .asClass(CommonResultResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    showSuccessTip(topBar, "提交成功，感谢您的反馈")
                    // Closing is delayed 1500 ms so the success tip can be read first.
                    topBar.postDelayed({ finish() }, 1500)
                } else {
                    // The server's own message is shown for a non-200 code; a failed request gets
                    // the fixed 提交失败！ instead.
                    showErrorTip(topBar, "提交失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "提交失败！")
            })
    }
}
