package com.alratec.zjhj.util

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

object XPopupViewUtil {
    /** Shows the popup in the middle; only its own buttons close it. */
    fun showCenterPopupView(popup: BasePopupView) = show(popup, false)

    /** Shows the popup in the middle; a tap outside or Back closes it too. */
    fun showCenterPopupViewDismissOutside(popup: BasePopupView) = show(popup, true)

    private fun show(popup: BasePopupView, dismissOutside: Boolean): BasePopupView =
        XPopup.Builder(popup.context)
            .dismissOnTouchOutside(dismissOutside)
            .dismissOnBackPressed(dismissOutside)
            .asCustom(popup)
            .show()
}
