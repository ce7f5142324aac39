/*
 * Runs the membership purchase screen: it shows the user's name and today's count from the local
 * LitePal table, a horizontal list of plans and a vertical list of privilege images, then checks
 * the user's choices and hands off to the inherited pay flow. The selected plan, the plan list and
 * the product id are state shared with BasePayActivity; plan clicks and onPayResult write to the
 * selection, and submitPurchase reads it. initView must run before any callback, because both
 * adapters are created there. Back navigation passes through an exit dialog unless the user is
 * already a VIP.
 */
package com.jalnotra.feusiw.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalnotra.feusiw.activity.PrivacyActivity
import com.jalnotra.feusiw.adapter.VipConfigAdapter
import com.jalnotra.feusiw.adapter.VipContentAdapter
import com.jalnotra.feusiw.dialog.BuyExitTipsDialog
import com.jalnotra.feusiw.dialog.BuyProtocolTipDialog
import com.jalnotra.feusiw.entity.ComposingStickCountModel
import com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.jalnotra.feusiw.util.click.FastClickChecker
import com.jalnotra.feusiw.util.DateUtils
import com.jalnotra.feusiw.util.SpanUtils
import com.yewsu.fhebdi.vjfn.R
import kotlinx.android.synthetic.main.activity_vip_center.*
import org.jetbrains.anko.startActivity
import org.litepal.LitePal

/**
 * 会员中心
 */
class VipCenterActivity : BasePayActivity() {
    /**
     * Assigned in initVipConfigList; onPayResult and onVipConfigClick touch it, so calling either
     * before initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var mVipConfigAdapter: VipConfigAdapter
    private lateinit var mVipContentAdapter: VipContentAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_center
    }

    override fun getTopBar(): View {
        return topBar
    }

    override fun initView() {
        // A loginType of exactly "1" shows the username; any other value, null included, shows the
        // nickname.
        tvPersonal.text = UserManager.getInstance().user.run {
            if (loginType == "1") {
                username
            } else {
                nickName
            }
        }
        topBar.setTitle("会员中心")
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.top_bar_left_image)
                .setOnClickListener {
                    // The back icon goes through doOnBackPressed so the exit dialog also applies
                    // there.
                    doOnBackPressed()
                }
        topBar.setBackgroundAlpha(Color.TRANSPARENT)

        // All three list and status setups run here, once per screen creation, so the adapters
        // exist before any click or pay callback uses them.
        showStudyStatus()
        initVipConfigList()
        initVipContentList()
        // WeChat starts checked, so pay receives true unless the user switches to Alipay.
        rbWechat.isChecked = true

        initAgreementText()
    }

    @SuppressLint("SetTextI18n")
    override fun onPayResult(payResultCode: Int) {
        // Only result code 10002 refreshes the plans: the list is reloaded from vipGoodsList, and
        // each entry whose isSelect is 1 is marked as checked.
        if (payResultCode == 10002) {
            mVipConfigAdapter.setList(vipGoodsList)
            vipGoodsList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.updateCheckPosition(index)
                }
            }
            // A null selection falls back to an empty string, which hides the original price.
            showOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
            tvTotalPrice.text = formatPrice(selectedGoods?.productPrice ?: "")
        }
    }

    /**
     * 显示今日起盘情况
     */
    private fun showStudyStatus() {
        // findFirst returns null when no row has today's date string in the time column.
        val countModel = LitePal
                .where("time = ?", DateUtils.today().toString())
                .findFirst(ComposingStickCountModel::class.java)
        // A missing row and a count of zero both show the "not yet" message.
        if (countModel != null && countModel.todayCount > 0) {
            tvDesc.text = "你今日已经完成${countModel.todayCount}次起盘！"
        } else {
            tvDesc.text = "你今日还未起盘！"
        }
    }

    /**
     * 初始化会员套餐列表
     */
    private fun initVipConfigList() {
        mVipConfigAdapter = VipConfigAdapter()
        val linearLayoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        rvVipConfig.layoutManager = linearLayoutManager
        rvVipConfig.adapter = mVipConfigAdapter

        mVipConfigAdapter.setOnItemClickListener { _, _, position ->
            onVipConfigClick(position)
        }
    }

    /**
     * Keeps the adapter's check mark, selectedGoods and both price labels in step before the base
     * class is told through onSelectedGoodsChanged.
     */
    private fun onVipConfigClick(position: Int) {
        mVipConfigAdapter.updateCheckPosition(position)
        selectedGoods = mVipConfigAdapter.getItem(position)
        tvTotalPrice.text = formatPrice(selectedGoods?.productPrice ?: "")
        showOriginalPrice(selectedGoods?.productOriginalPrice ?: "")
        onSelectedGoodsChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun showOriginalPrice(originPrice: String) {
        // An empty price hides the label. For "99", the label reads 原价¥99 in gray with a line
        // through it.
        if (!TextUtils.isEmpty(originPrice)) {
            tvOriginPrice.text = "原价¥$originPrice"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gray_95))
            // The OR keeps the view's other paint flags and adds only the strike-through.
            tvOriginPrice.paintFlags = (tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            tvOriginPrice.visibility = View.VISIBLE
        } else {
            tvOriginPrice.visibility = View.GONE
        }
    }

    private fun initAgreementText() {
        val spanUtils = SpanUtils()
        // Tapping this lead-in text toggles buyNow.isSelected, and submitPurchase reads that flag
        // as the user's agreement.
        spanUtils.append("我已阅读并同意")
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        buyNow.isSelected = !buyNow.isSelected
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(
                                mContext, R.color.gray_95
                        )
                    }
                })
                .append("《购买协议》")
                .setForegroundColor(ContextCompat.getColor(mContext, R.color.orange_ECAB5E))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyActivity.start(mContext, 2)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = ContextCompat.getColor(
                                mContext, R.color.orange_ECAB5E
                        )
                        // Only the protocol link drops the underline; the lead-in span sets its
                        // color and nothing else.
                        ds.isUnderlineText = false
                    }
                })

        buyNow.text = spanUtils.create()
        // Without LinkMovementMethod the clickable spans get no taps, and the transparent
        // highlight hides the tap flash.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    private fun initVipContentList() {
        mVipContentAdapter = VipContentAdapter()
        val linearLayoutManager = LinearLayoutManager(this)

        rvVipContent.layoutManager = linearLayoutManager
        rvVipContent.adapter = mVipContentAdapter

        // The title image must stay first, because only position 0 opens the details. With every
        // flag off the list has 10 images; with all three on it has 10 + 2 + 1 + 1 = 14.
        mVipContentAdapter.setList(mutableListOf(
                R.mipmap.icon_vip_content_title,
                R.mipmap.icon_vip_content_1,
                R.mipmap.icon_vip_content2,
                R.mipmap.icon_vip_content3,
                R.mipmap.icon_vip_content4,
                R.mipmap.icon_vip_content5,
                R.mipmap.icon_vip_content6,
                R.mipmap.icon_vip_content11,
        ).apply {
            if (AppSettings.showExtraContent()) {
                add(R.mipmap.icon_vip_content9)
                add(R.mipmap.icon_vip_content10)
            }
            if (AppSettings.showSpecialContent()) add(R.mipmap.icon_vip_content12)
            if (AppSettings.showMoreContent()) add(R.mipmap.icon_vip_content13)
            addAll(
                    mutableListOf(
                            R.mipmap.icon_vip_content14,
                            R.mipmap.icon_vip_content15
                    )
            )
        })
        // 只有标题项可进入特权详情
        mVipContentAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                VipPrivilegeActivity.start(mContext)
            }
        }

    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        // Views other than these two are ignored; openVip passes the product id inherited from the
        // base class.
        when (view) {
            openVip -> submitPurchase(productId, selectedGoods)
            buyNow -> PrivacyActivity.start(this, 2)
        }
    }

    /**
     * The checks run in this order: repeat click, lifetime member, payment method, product id,
     * then agreement. The first check that fails shows its tip and stops the purchase. goods is
     * not checked and may reach pay as null.
     */
    private fun submitPurchase(productId: String?, goods: VipGoodsModel?) {
        if (FastClickChecker.isFastClick()) {
            return
        }

        // "0" 表示永久会员
        if (UserManager.getInstance().vipExpireTime == "0") {
            showTip(topBar, "您已经是永久会员了")
            return
        }

        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showTip(topBar, "请选择支付方式")
            return
        }
        if (productId.isNullOrEmpty()) {
            showErrorTip(topBar, "会员数据加载失败")
            return
        }
        if (buyNow.isSelected) {
            pay(rbWechat.isChecked, goods)
        } else {
            // Confirming the dialog also marks the agreement, so a later purchase on this screen
            // skips the dialog.
            BuyProtocolTipDialog.showDialog(mContext, object : BuyProtocolTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    pay(rbWechat.isChecked, goods)
                }
            })
        }
    }

    override fun doOnBackPressed() {
        // A non-VIP leaves only through the dialog's doClose; if the dialog closes any other way,
        // the user stays on the screen.
        if (!UserManager.getInstance().isVip) {
            BuyExitTipsDialog.showVipDialog(mContext, object : BuyExitTipsDialog.VipTipListener {
                override fun doClose() {
                    super@VipCenterActivity.doOnBackPressed()
                }
            })
        } else {
            super.doOnBackPressed()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // A user who is not logged in goes to the login screen with true, and this screen does
            // not open.
            if (UserManager.getInstance().isLogin()) {
                context.startActivity<VipCenterActivity>()
            } else {
                LoginIndexActivity.start(context, true)
            }
        }
    }

    override fun getPageType(): Int {
        // Tells the base class which page type this is.
        return BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type
    }
}
