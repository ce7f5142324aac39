package com.jalnotra.feusiw.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.jalnotra.feusiw.entity.SiZhuLiuTongModel

class FourPillarsView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun setListSiZhu(list: ArrayList<SiZhuLiuTongModel>, flag: Boolean) {
        TODO("reports")
    }
}
