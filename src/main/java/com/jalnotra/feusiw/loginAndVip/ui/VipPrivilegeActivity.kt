/*
 * Membership benefits page that loads a benefit list from the server and shows it as tabs kept in
 * step with a paged details view. start checks login first and passes the starting index as the
 * "key_index" extra. initView reads that index and triggers loadBenefits. On success, showBenefits
 * builds one tab per benefit and wires a tab listener and a page listener that mirror each other
 * and update the title and details text. Buying goes tryBuyVip, then an optional protocol dialog,
 * then PayWayDialog, then the inherited pay. onPayResult refreshes the price labels afterwards.
 */
package com.jalnotra.feusiw.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.jalnotra.feusiw.R
import com.jalnotra.feusiw.activity.PrivacyActivity
import com.jalnotra.feusiw.dialog.BuyProtocolTipDialog
import com.jalnotra.feusiw.dialog.CommonTipsDialog
import com.jalnotra.feusiw.dialog.PayWayDialog
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.entity.AppVipBenefitsModel
import com.jalnotra.feusiw.entity.AppVipBenefitsResp
import com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel
import com.jalnotra.feusiw.util.click.FastClickChecker
import com.jalnotra.feusiw.view.VipPrivilegeDetailsView
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.rxjava.rxlife.RxLife
import com.youth.banner.listener.OnPageChangeListener

import org.jetbrains.anko.startActivity

import rxhttp.wrapper.param.RxHttp

import kotlin.math.max

/**
 * 会员权益页
 */
class VipPrivilegeActivity : BasePayActivity() {

    /**
     * Requested benefit to open first. Negatives are clamped to 0 in initView, and values past the
     * end of the list are reset to 0 in showBenefits.
     */
    private var startIndex: Int = 0

    companion object {
        /**
         * Logged-in users reach this page; everyone else is sent to LoginIndexActivity instead. A
         * null context skips the launch for logged-in users.
         */
        fun start(context: Context?, index: Int = 0) {
            val instance = UserManager.getInstance()
            if (instance.isLogin) {
                context?.startActivity<VipPrivilegeActivity>(
                    "key_index" to index
                )
            } else {
                LoginIndexActivity.start(context, false)
            }
        }
    }

    override fun getPageType() = PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getLayoutId(): Int = R.layout.activity_vip_privilege

    override fun getTopBar(): View = findViewById<QMUITopBarLayout>(R.id.topBars)

    override fun initView() {
        // Negative extras become 0, for example -3 becomes 0. The upper bound can only be checked
        // in showBenefits, once the list size is known.
        startIndex = max(intent.getIntExtra("key_index", 0), 0)
        findViewById<QMUITopBarLayout>(R.id.topBars)
            .setTitle("会员权益").setTextColor(Color.BLACK)
        val view = findViewById<QMUITopBarLayout>(R.id.topBars)
            .addLeftImageButton(R.mipmap.icon_back, R.id.top_bar_left_image)
        // The back button goes through a 400 ms debounce to doOnBackPressed, so non-VIP users see
        // the exit confirmation rather than the page closing directly.
        view.setOnClickListener(DebouncedClickListener(view, 400L, this))

        //获取会员相关数据
        loadBenefits()
    }

    /**
     * 请求会员权益列表
     */
    private fun loadBenefits() {
        showLoading("正在加载")
        val url = "api/getAppVipBenefits"
        // The response is mapped to AppVipBenefitsResp. RxLife.toMain delivers results on the main
        // thread and ties the subscription to this activity's lifecycle.
        val client = RxHttp.postForm(url)
        client.add("appid", "YOUR_APP_ID")
        client.add("channel", getString(R.string.channel))
        client.add("versionCode", 230)
        client.asClass(AppVipBenefitsResp::class.java).to(RxLife.toMain(this)).subscribe({
            // Loading is hidden on both success and error. A code other than 200 or an empty list
            // leaves the tabs empty.
            hideLoading()
            if (it.code == 200 && !it.`object`.isNullOrEmpty()) {
                showBenefits(it.`object`)
            }
        }, {
            // A network or parse failure leaves the page without tabs and shows an error tip
            // anchored to the top bar.
            hideLoading()
            showErrorTip(getTopBar(), "网络异常，请稍后重试")
        })

    }

    /**
     * 展示会员权益
     */
    private fun showBenefits(benefits: MutableList<AppVipBenefitsModel>) {
        // An out-of-range start index falls back to the first item. For example, startIndex 5 with
        // 3 benefits shows benefits[0] in the title and text.
        var current: AppVipBenefitsModel = benefits[if (startIndex < benefits.size) startIndex else 0]
        findViewById<QMUITopBarLayout>(R.id.topBars).setTitle(current.functionName)
            .setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.qiv_item_tv).text = current.details
        // Tabs are added in list order, so a tab position equals the benefit index and the pager
        // page index.
        benefits.forEach { findViewById<TabLayout>(R.id.tl_privilege).addTab(findViewById<TabLayout>(R.id.tl_privilege).newTab().apply { setText(it.functionName) }) }
        // The details view receives the same list, so page positions line up with tab positions.
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setData(benefits)
        findViewById<TabLayout>(R.id.tl_privilege).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val position = findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition
                // This guard breaks the loop with onPageSelected. When the pager already shows
                // this position, the change came from the pager and nothing is repeated.
                if (findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).currentItem != position) {
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(
                        position
                    )
                    findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(
                        position
                    )
                    // current is captured by both listeners, and each of them reassigns it when
                    // the selection moves.
                    current = benefits[position]
                    findViewById<TextView>(R.id.qiv_item_tv).text = current.details
                    findViewById<QMUITopBarLayout>(R.id.topBars).setTitle(current.functionName)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).addOnPageChangeListener(
            object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Mirror of the tab listener. selectTab fires onTabSelected, but that call
                    // finds currentItem already equal to the position and does nothing.
                    if (findViewById<TabLayout>(R.id.tl_privilege).selectedTabPosition != position) {
                        findViewById<TabLayout>(R.id.tl_privilege).selectTab(
                            findViewById<TabLayout>(
                                R.id.tl_privilege
                            ).getTabAt(position)
                        )
                        findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).refreshData(
                            position
                        )
                        current = benefits[position]
                        findViewById<TextView>(R.id.qiv_item_tv).text = current.details
                        findViewById<QMUITopBarLayout>(R.id.topBars).setTitle(current.functionName)
                    }
                }

            })
        // After this reset, an out-of-range index takes the same path as 0 and skips the deferred
        // jump below.
        if (startIndex >= benefits.size) {
            startIndex = 0
        }
        // Index 0 needs no jump. Any other index is applied later through post on the tab layout.
        // The pager jumps there without animation, and setScrollPosition moves the tab indicator
        // with selected text updated.
        if (startIndex != 0) {
            findViewById<TabLayout>(R.id.tl_privilege).post {
                findViewById<VipPrivilegeDetailsView>(R.id.vip_privilege_details).setCurrentItem(
                    startIndex,
                    false
                )
                findViewById<TabLayout>(R.id.tl_privilege).setScrollPosition(
                    startIndex,
                    0f,
                    true
                )
            }
        }
    }

    /**
     * 购买vip 按钮点击
     */
    private fun tryBuyVip(productId: String?, goods: VipGoodsModel? = selectedGoods) {
        // Rapid repeated taps return here before any dialog or tip is shown.
        if (FastClickChecker.isFastClick()) {
            return//防抖
        }
        // Checks run in a fixed order: the vipType check first, then the missing product id, then
        // the agreement checkbox.
        if (UserManager.getInstance().vipType == "0") {//已经是永久会员，提示勿重复购买
            showTip(findViewById(R.id.topBars), "您已经是永久会员了")
        } else if (productId.isNullOrEmpty()) {//会员数据加载失败
            showErrorTip(findViewById(R.id.topBars), "会员数据加载失败")
        } else if (findViewById<CheckBox>(R.id.buyKnowCheck).isChecked) {//已勾选且选择支付方式并进行支付
            showPayWayDialog(productId)
        } else {//未勾选，先勾选之后支付
            // When the box is unticked, the dialog's doBuy ticks it and continues to payment, so
            // later taps go straight to the pay-way dialog.
            BuyProtocolTipDialog.showDialog(
                mContext,
                object : BuyProtocolTipDialog.TipListener {
                    override fun doBuy() {
                        findViewById<CheckBox>(R.id.buyKnowCheck).isChecked = true
                        showPayWayDialog(productId)
                    }
                })
        }
    }

    /**
     * 显示支付方式
     */
    private fun showPayWayDialog(productId: String?, goods: VipGoodsModel? = selectedGoods) {
        //显示支付方式选择弹窗
        PayWayDialog(mContext) {
            //发起购买：使用哪一种支付方法、购买哪个商品
            pay(TextUtils.equals("wxpay", it), goods)
        }.show()
    }

    /**
     * 交易结果，根据code刷新价格展示
     */
    @SuppressLint("SetTextI18n")
    override fun onPayResult(code: Int) {
        // Only code 10002 refreshes the price labels, and only when goods were loaded.
        // vipGoodsList and selectedGoods come from BasePayActivity.
        if (code == 10002) {
            if (vipGoodsList.isNotEmpty()) {
                findViewById<TextView>(R.id.totalPrice).text = selectedGoods?.productPrice
                // The unit label joins the currency suffix and the product name, for example "元/"
                // plus "年卡" gives "元/年卡".
                findViewById<TextView>(R.id.vipName).text = "元/" + selectedGoods?.productName
            }
        }
    }


    /**
     * 购买vip 按钮点击
     */
    @SuppressLint("SetTextI18n")
    fun vipPrivilegeBtnClick(view: View) {
        // Each branch matches the clicked view against a view looked up by id. Views with other
        // ids fall through the when and are ignored.
        when (view) {
            findViewById<TextView>(R.id.openVip) -> {//会员权限，开通会员
                // productId is the inherited selection, so an empty or null value shows the
                // load-failure tip inside tryBuyVip.
                tryBuyVip(productId)
            }
            findViewById<QMUIAlphaTextView>(R.id.buyKnow) -> {
                // Opens PrivacyActivity with argument 2 for the purchase notice link.
                PrivacyActivity.start(this, 2)
            }
        }
    }

    /**
     * 返回处理：非会员时先弹窗确认
     */
    public override fun doOnBackPressed() {
        // Non-VIP users must confirm before leaving. The left button finishes the activity, while
        // the right button adds no action of its own here.
        if (!UserManager.getInstance().isVip) {//用户支付界面退出
            CommonTipsDialog.showDialog(
                mContext,
                tips = "确认退出页面，放弃使用“产品功能“吗？",
                leftText = "仍然退出", rightText = "继续购买",
                rightTextColor = R.color.white,
                listener = object : CommonTipsDialog.TipListener {
                    override fun doLeftEvent(dialog: CommonTipsDialog) {
                        finish()
                    }

                    override fun doRightEvent(dialog: CommonTipsDialog) {

                    }
                },
                rightDrawableId = R.drawable.shape_red_right_bottom_solid8
            )
        } else {
            // VIP users leave without a prompt.
            finish()
        }
    }

    /**
     * Payment failures add no handling on this page.
     */
    override fun onPayFailed(code: Int) {

    }
}
