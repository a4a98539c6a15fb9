// Stand-in for the drama/video content SDK (not served here): options of the drama detail widget.
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDramaDetailParams {
    DPDrama drama;
    int bottomOffset, scriptTipsTopMargin;
    boolean hideClose;
    View.OnClickListener onClose;
    IDPDramaListener listener;
    private DPWidgetDramaDetailParams() {}
    public static DPWidgetDramaDetailParams obtain() { return new DPWidgetDramaDetailParams(); }
    public DPWidgetDramaDetailParams drama(DPDrama d) { drama = d; return this; }
    public DPWidgetDramaDetailParams bottomOffset(int px) { bottomOffset = px; return this; }
    public DPWidgetDramaDetailParams hideClose(boolean hide, View.OnClickListener close) {
        hideClose = hide; onClose = close; return this;
    }
    public DPWidgetDramaDetailParams scriptTipsTopMargin(int px) { scriptTipsTopMargin = px; return this; }
    public DPWidgetDramaDetailParams listener(IDPDramaListener l) { listener = l; return this; }
}
