/*
 * Base for the app's fragments. onAttach fills mContext and mActivity, and the view is inflated
 * without being attached to the container. The EventBus registration lasts from onViewCreated to
 * onDestroyView, so it follows the view rather than the fragment. Loading dialogs and tips work as
 * in BaseActivity, reusing its showTipUnder.
 */
package com.jalnotra.feusiw.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalnotra.feusiw.manager.UserManager
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus

/**
 * Every fragment: inflates getLayoutId(), then runs initKotlinWidget() on the new view.
 * onLazyLoad() runs the first time the fragment is resumed, and again once a function passes
 * checkFuncPermission().
 */
abstract class BaseFragment : Fragment() {
    lateinit var mContext: Context
    lateinit var mActivity: Activity
    private var loadingDialog: QMUITipDialog? = null
    /**
     * Only the base onLazyLoad sets this. An override that skips super makes onResume call
     * onLazyLoad again on every resume.
     */
    private var lazyLoaded = false

    abstract fun getLayoutId(): Int

    abstract fun initKotlinWidget()

    open fun onLazyLoad() {
        lazyLoaded = true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check is there because EventBus rejects a second register of the same
        // subscriber.
        if (BaseActivity.hasSubscribers(this) && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        initKotlinWidget()
    }

    override fun onResume() {
        super.onResume()
        if (!lazyLoaded) onLazyLoad()
    }

    override fun onDestroyView() {
        hideLoading()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /** Members-only functions: an enterprise member goes on (onLazyLoad); anyone else gets a tip. */
    fun checkFuncPermission() {
        // This runs onLazyLoad again even after the first load, so that method must tolerate
        // repeats. The tip needs the view, and requireView throws if there is none.
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().membershipEnterprise()) {
            onLazyLoad()
        } else {
            showTip(requireView(), "开通企业会员后可使用该功能")
        }
    }

    fun showLoading(msg: String = "正在加载") {
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(mContext).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg).create(false).apply { show() }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showTip(view: View, msg: String) = BaseActivity.showTipUnder(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)

    fun showSuccessTip(view: View, msg: String) = BaseActivity.showTipUnder(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
}
