package com.jalnotra.feusiw.fragment

import com.jalnotra.feusiw.base.BaseFragment
import com.jalnotra.feusiw.entity.CSBasicModel

class CSSimpleInfoFragment : BaseFragment() {
    lateinit var mModel: CSBasicModel

    override fun getLayoutId(): Int = TODO("chart")

    override fun initKotlinWidget() {
        TODO("chart")
    }
}
