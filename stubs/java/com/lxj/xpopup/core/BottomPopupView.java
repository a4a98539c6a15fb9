// Stand-in for the XPopup library (not served here): popup with full-width content at the bottom.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) { super(context); }

    @Override int contentGravity() { return Gravity.BOTTOM; }

    @Override boolean fullWidth() { return true; }
}
