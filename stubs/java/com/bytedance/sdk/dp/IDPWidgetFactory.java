// Stand-in for the drama/video content SDK (not served here): builds widgets and lists the drama catalogue.
package com.bytedance.sdk.dp;

import java.util.List;

public interface IDPWidgetFactory {
    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);
    IDPWidget createDraw(DPWidgetDrawParams params);
    void requestAllDrama(DramaCallback callback);
    interface DramaCallback {
        void onSuccess(List<DPDrama> list);
        void onError(int code, String msg);
    }
}
