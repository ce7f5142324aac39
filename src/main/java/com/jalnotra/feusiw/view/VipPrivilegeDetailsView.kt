package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import com.jalnotra.feusiw.entity.AppVipBenefitsModel
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

class VipPrivilegeDetailsView(context: Context, attrs: AttributeSet?) : Banner<AppVipBenefitsModel, BannerAdapter<AppVipBenefitsModel, *>>(context, attrs) {
    fun setData(list: MutableList<AppVipBenefitsModel>) {
        TODO("vip")
    }

    fun refreshData(position: Int) {
        TODO("vip")
    }
}
