/*
 * Base for the app's activities. onCreate fills mContext and mActivity, sets the layout and
 * registers on EventBus when needed, and only then calls init, so subclasses can use views and the
 * context there. At most one loading dialog is held at a time, and onDestroy drops it together
 * with the EventBus registration. The tip helpers all route through showTipUnder, which the
 * companion also offers to fragments.
 */
package com.jalnotra.feusiw.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Every screen: sets the layout of getLayoutId(), then runs init(). Subclasses with @Subscribe
 * methods are registered on EventBus while they live.
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var mContext: Context
    lateinit var mActivity: Activity

    private var loadingDialog: QMUITipDialog? = null

    abstract fun getLayoutId(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        mActivity = this
        setContentView(getLayoutId())
        // EventBus throws when asked to register an object with no @Subscribe methods, so plain
        // screens skip registering. hasSubscribers only sees public methods, including inherited
        // ones.
        if (hasSubscribers(this)) EventBus.getDefault().register(this)
        init()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so that it does not outlive its window.
        hideLoading()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun showLoading(msg: String = "正在加载") {
        // Any earlier dialog is closed first, so the field always tracks the only one shown.
        hideLoading()
        loadingDialog = QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(msg).create(false).apply { show() }
    }

    fun hideLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun showTip(view: View, msg: String) = showTipUnder(view, msg, QMUITipDialog.Builder.ICON_TYPE_INFO)

    fun showErrorTip(view: View, msg: String) = showTipUnder(view, msg, QMUITipDialog.Builder.ICON_TYPE_FAIL)

    fun showSuccessTip(view: View, msg: String) = showTipUnder(view, msg, QMUITipDialog.Builder.ICON_TYPE_SUCCESS)

    /** Opens the sign-in screen. */
    fun promptLogin() = LoginIndexActivity.start(this, false)

    companion object {
        fun hasSubscribers(target: Any) =
            target.javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

        /** A short tip just under [view] (usually the top bar) that closes by itself. */
        fun showTipUnder(view: View, msg: String, iconType: Int) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            val dialog = QMUITipDialog.Builder(view.context).setIconType(iconType).setTipWord(msg).create()
            dialog.window?.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            // With TOP gravity, y is an offset from the top of the window. A view at window y 72
            // that is 56 px high puts the tip at 128.
            dialog.window?.attributes = dialog.window?.attributes?.apply { y = location[1] + view.height }
            dialog.show()
            // After 1.5 s the tip closes itself, unless something has already closed it.
            view.postDelayed({ if (dialog.isShowing) dialog.dismiss() }, 1500)
        }
    }
}
