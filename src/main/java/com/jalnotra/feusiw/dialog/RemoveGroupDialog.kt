package com.jalnotra.feusiw.dialog

import android.content.Context
import com.jalnotra.feusiw.entity.TypeModel
import com.lxj.xpopup.core.BasePopupView

class RemoveGroupDialog(context: Context, currentGroupId: Long, groups: MutableList<TypeModel>, onPick: (Long) -> Unit) :
    BasePopupView(context) {
    override fun getImplLayoutId(): Int = TODO("cases")
}
