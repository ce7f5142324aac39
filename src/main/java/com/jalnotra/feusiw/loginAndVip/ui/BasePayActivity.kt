package com.jalnotra.feusiw.loginAndVip.ui

import android.view.View
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.entity.VipGoodsResp
import com.jalnotra.feusiw.loginAndVip.model.UserResp
import com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.SpanUtils
import com.jalnotra.pay.PayClient
import com.rxjava.rxlife.RxLife
import rxhttp.wrapper.param.RxHttp

/** A page that sells memberships: loads the goods, keeps the selection and pays for it. */
abstract class BasePayActivity : BaseActivity() {
    enum class PageTypeEnum(val type: Int) {
        PAGE_TYPE_VIP(1)
    }

    var vipGoodsList: List<VipGoodsModel> = emptyList()
    var selectedGoods: VipGoodsModel? = null
    val productId: String? get() = selectedGoods?.productId

    abstract fun initView()

    abstract fun getTopBar(): View

    abstract fun getPageType(): Int

    override fun init() {
        initView()
        loadGoods()
    }

    /** Asks the server for the goods; the chosen one stays selected, else the one it marks. */
    private fun loadGoods() {
        RxHttp.postForm("api/getVipGoods")
            .add("appid", "YOUR_APP_ID")
            .add("userId", UserManager.getInstance().getUserId())
            .add("pageType", getPageType())
            .asClass(VipGoodsResp::class.java)
            .to(RxLife.toMain(this))
            .subscribe({
                if (it.code == 200) {
                    vipGoodsList = it.obj
                    selectedGoods = vipGoodsList.firstOrNull { g -> g.productId == productId }
                        ?: vipGoodsList.firstOrNull { g -> g.isSelect == 1 }
                    onSelectedGoodsChanged()
                    onPayResult(10002)
                } else {
                    showErrorTip(getTopBar(), it.msg)
                }
            }, {
                showErrorTip(getTopBar(), "会员数据加载失败")
            })
    }

    /** 10002: the goods were (re)loaded. */
    abstract fun onPayResult(code: Int)

    open fun onPayFailed(code: Int) {
        showErrorTip(getTopBar(), "支付未完成")
    }

    override fun onBackPressed() = doOnBackPressed()

    protected open fun doOnBackPressed() {
        finish()
    }

    /** Pays for [goods]; once paid the server makes the user a member and the goods are reloaded. */
    fun pay(isWechat: Boolean, goods: VipGoodsModel?) {
        val id = goods?.productId ?: return
        PayClient.pay(if (isWechat) "wxpay" else "alipay", id) { code ->
            if (code != PayClient.PAID) {
                onPayFailed(code)
                return@pay
            }
            showLoading("正在开通")
            RxHttp.postForm("api/vipPaid")
                .add("userId", UserManager.getInstance().getUserId())
                .add("productId", id)
                .asClass(UserResp::class.java)
                .to(RxLife.toMain(this))
                .subscribe({
                    hideLoading()
                    if (it.code == 200) {
                        UserManager.getInstance().saveUserAndNotify(it.obj)
                        showSuccessTip(getTopBar(), "开通成功")
                        loadGoods()
                    } else {
                        showErrorTip(getTopBar(), it.msg)
                    }
                }, {
                    hideLoading()
                    showErrorTip(getTopBar(), "开通失败！")
                })
        }
    }

    /** "¥" before the price, in a smaller size; empty for no price. */
    fun formatPrice(price: String): CharSequence =
        if (price.isEmpty()) "" else SpanUtils().append("¥").setFontSize(14, true).append(price).create()

    /** Marks the selected goods in the list, so a reload keeps the selection. */
    fun onSelectedGoodsChanged() {
        vipGoodsList.forEach { it.isSelect = if (it === selectedGoods) 1 else 0 }
    }
}
