// Stand-in for the XPopup library (not served here): builder that hands options to a popup.
package com.lxj.xpopup;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

public class XPopup {
    public static class Builder {
        private int maxW, maxH, w, h;
        private boolean outside = true, back = true, shadow = true;

        public Builder(Context context) {}
        public Builder maxWidth(int v) { maxW = v; return this; }
        public Builder maxHeight(int v) { maxH = v; return this; }
        public Builder popupWidth(int v) { w = v; return this; }
        public Builder popupHeight(int v) { h = v; return this; }
        public Builder popupAnimation(PopupAnimation a) { return this; } // no animation here
        public Builder autoOpenSoftInput(boolean b) { return this; }     // never opens the IME
        public Builder dismissOnTouchOutside(boolean b) { outside = b; return this; }
        public Builder dismissOnBackPressed(boolean b) { back = b; return this; }
        public Builder hasShadowBg(boolean b) { shadow = b; return this; }
        public Builder isDestroyOnDismiss(boolean b) { return this; }    // views are always kept
        public Builder isViewMode(boolean b) { return this; }            // always shown as a view

        public BasePopupView asCustom(BasePopupView popup) {
            return popup.applyOptions(maxW, maxH, w, h, outside, back, shadow);
        }
    }
}
