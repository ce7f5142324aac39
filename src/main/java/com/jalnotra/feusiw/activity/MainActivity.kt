/*
 * Hosts RecordDetailFragment in fragment_container as the app's first screen.
 */
package com.jalnotra.feusiw.activity

import com.jalnotra.feusiw.base.BaseActivity
import com.jalnotra.feusiw.fragment.RecordDetailFragment
import com.yewsu.fhebdi.vjfn.R

/** The launcher: 我的案例. */
class MainActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_main

    override fun init() {
        // After the activity is recreated, the fragment manager restores the existing fragment, so
        // this check keeps a second one from being added.
        if (supportFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, RecordDetailFragment()).commitNow()
        }
    }
}
