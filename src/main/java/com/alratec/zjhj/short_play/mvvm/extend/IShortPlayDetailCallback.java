/*
 * Lets the drama player's model report play and page changes, ask whether an episode is blocked,
 * and have an ad shown before the given callback continues.
 */
package com.alratec.zjhj.short_play.mvvm.extend;

import com.alratec.zjhj.util.base.IBaseModel;
import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.IDPDramaListener;

import java.util.Map;

/** What the drama player's model reports to the detail page. */
public interface IShortPlayDetailCallback extends IBaseModel {
    void onDPVideoPlay(Map<String, Object> map);

    void onDPPageChange();

    boolean isNeedBlock(DPDrama drama, int index);

    void showAdIfNeeded(DPDrama drama, Map<String, Object> map, IDPDramaListener.Callback callback);
}
