/*
 * Sign-in screen that sends the trimmed account to api/login. On code 200 it saves the returned
 * user through UserManager, which also posts a UserEvent, and then closes. The boolean "flag"
 * extra, put there by start, decides whether the VIP centre is opened before closing. Back and
 * login clicks are throttled to one per 400 ms.
 */
package com.jalnotra.feusiw.loginAndVip.ui

import android.content.Context
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.loginAndVip.model.UserResp
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.ext.setSafeClick
import com.rxjava.rxlife.RxLife
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_login_index.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 登录：signs in by account through the server; with flag true the VIP centre opens afterwards.
 */
class LoginIndexActivity : BaseActivity() {
    companion object {
        /**
         * A null context does nothing, because of the safe call.
         */
        fun start(context: Context?, flag: Boolean) {
            context?.startActivity<LoginIndexActivity>("flag" to flag)
        }
    }

    override fun getLayoutId() = R.layout.activity_login_index

    override fun init() {
        topBar.setTitle("登录")
        topBar.addLeftBackImageButton().setSafeClick(400, onClick = { finish() })
        // Trimming makes an all-blank entry count as empty, so login stops at the "请输入账号" tip.
        btn_login.setSafeClick(400, onClick = { login(et_account.text.toString().trim()) })
    }

    private fun login(account: String) {
        if (account.isEmpty()) {
            showTip(topBar, "请输入账号")
            return
        }
        // Both the success and the error callbacks hide this loading dialog, so no outcome leaves
        // it showing.
        showLoading("正在登录")
        RxHttp.postForm("api/login")
            .add("appid", "YOUR_APP_ID")
            .add("account", account)
            .asClass(UserResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                hideLoading()
                if (it.code == 200) {
                    // The user is saved and the UserEvent posted before finish, so screens already
                    // open see the signed-in state at once.
                    UserManager.getInstance().saveUserAndNotify(it.obj)
                    // A missing extra reads as false, so that screen just closes.
                    if (intent.getBooleanExtra("flag", false)) VipCenterActivity.start(mContext)
                    finish()
                } else {
                    // Any non-200 code shows the server's own message after the prefix.
                    showErrorTip(topBar, "登录失败：${it.msg}")
                }
            }, {
                hideLoading()
                showErrorTip(topBar, "登录失败！")
            })
    }
}
