package com.jalnotra.feusiw.loginAndVip.ui

import android.view.View
import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel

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
        TODO("vip")
    }

    open fun onPayResult(code: Int) {
        TODO("vip")
    }

    open fun onPayFailed(code: Int) {
        TODO("vip")
    }

    protected open fun doOnBackPressed() {
        TODO("vip")
    }

    fun pay(isWechat: Boolean, goods: VipGoodsModel?) {
        TODO("vip")
    }

    fun formatPrice(price: String): CharSequence = TODO("vip")

    fun onSelectedGoodsChanged() {
        TODO("vip")
    }
}
