// Stand-in for the drama/video content SDK (not served here): entry point; factory of widgets and a 4-drama catalogue.
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import java.util.*;

public final class DPSdk {
    private static final String[] TITLES = {"逆袭人生", "千金归来", "神医下山", "豪门婚约"};
    private static final int[] TOTALS = {65, 80, 30, 45};

    private DPSdk() {}

    public static IDPWidgetFactory factory() { return FACTORY; }

    private static final IDPWidgetFactory FACTORY = new IDPWidgetFactory() {
        @Override public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
            DPDramaFragment f = new DPDramaFragment();
            f.p = params;
            return new IDPWidget() {
                @Override public Fragment getFragment() { return f; }
                @Override public int getCurrentDramaIndex() { return f.getIndex(); }
                @Override public void setCurrentDramaIndex(int index) { f.swipeTo(index); }
            };
        }

        @Override public IDPWidget createDraw(DPWidgetDrawParams params) {
            DPDrawFragment f = new DPDrawFragment();
            f.p = params;
            return new IDPWidget() {
                @Override public Fragment getFragment() { return f; }
                @Override public int getCurrentDramaIndex() { return f.n; }
                @Override public void setCurrentDramaIndex(int index) {}
            };
        }

        // Builds a fixed list of four dramas and never calls onError, whereas the real SDK
        // requests the catalogue from its servers.
        @Override public void requestAllDrama(DramaCallback cb) {
            List<DPDrama> list = new ArrayList<>();
            for (int i = 0; i < TITLES.length; i++) {
                DPDrama d = new DPDrama();
                d.id = 1001 + i;
                d.title = TITLES[i];
                d.total = TOTALS[i];
                d.coverImage = "https://example.com/drama/cover_" + d.id + ".jpg";
                list.add(d);
            }
            if (cb != null) new Handler(Looper.getMainLooper()).post(() -> cb.onSuccess(list));
        }
    };
}
