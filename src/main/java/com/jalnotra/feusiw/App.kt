/*
 * Sets up the whole app and offers three app-wide checks to screens and adapters. onCreate stores
 * the single instance behind getInstance, starts LitePal, points RxHttp at the base URL from
 * AppSettings, and counts resumed activities. isUnderlineMode reads a boolean resource flag,
 * checkLogin sends signed-out users to the sign-in screen, and canShowDialog reports whether any
 * activity is in the foreground.
 */
package com.jalnotra.feusiw

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jalnotra.feusiw.loginAndVip.ui.LoginIndexActivity
import com.jalnotra.feusiw.manager.UserManager
import com.jalnotra.feusiw.util.AppSettings
import com.yewsu.fhebdi.vjfn.R
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp

class App : Application() {
    companion object {
        private lateinit var instance: App

        @JvmStatic
        fun getInstance() = instance
    }

    /** Activities now in the foreground; dialogs need one. */
    private var resumedActivities = 0

    override fun onCreate() {
        super.onCreate()
        // Set first, because getInstance reads a lateinit field and throws if called before
        // onCreate has run.
        instance = this
        LitePal.initialize(this)
        // A function rather than a fixed string, so AppSettings is asked for the base URL each
        // time the provider is invoked.
        RxHttp.domainProvider = { AppSettings.apiBaseUrl() }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // When one activity opens another, the old one pauses before the new one resumes, so
            // the count briefly drops to 0 and canShowDialog is false in between.
            override fun onActivityResumed(activity: Activity) { resumedActivities++ }
            override fun onActivityPaused(activity: Activity) { resumedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /** 星运 names are underlined to show that they can be tapped. */
    fun isUnderlineMode() = AppSettings.flag(R.bool.underline_mode)

    /** True when signed in; otherwise opens the sign-in screen. */
    fun checkLogin(): Boolean {
        if (UserManager.getInstance().isLogin()) return true
        LoginIndexActivity.start(this, false)
        return false
    }

    fun canShowDialog() = resumedActivities > 0
}
