// Stand-in for the drama/video content SDK (not served here): options of the short-video feed widget.
package com.bytedance.sdk.dp;

public class DPWidgetDrawParams {
    IDPDrawListener listener;
    private DPWidgetDrawParams() {}
    public static DPWidgetDrawParams obtain() { return new DPWidgetDrawParams(); }
    public DPWidgetDrawParams listener(IDPDrawListener l) { listener = l; return this; }
}
