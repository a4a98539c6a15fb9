// Stand-in for the drama/video content SDK (not served here): a widget wrapping one player fragment.
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
    int getCurrentDramaIndex();
    void setCurrentDramaIndex(int index);
}
