// Stand-in for XPopup's builder: takes the popup's settings and hands them to a custom popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup {
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var dismissOnTouchOutside = true

        fun dismissOnTouchOutside(b: Boolean) = apply { dismissOnTouchOutside = b }

        fun asCustom(popup: BasePopupView): BasePopupView = popup.also { it.dismissOnTouchOutside = dismissOnTouchOutside }
    }
}
