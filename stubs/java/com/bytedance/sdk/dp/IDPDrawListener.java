// Stand-in for the drama/video content SDK (not served here): short-video feed events (all no-op by default).
package com.bytedance.sdk.dp;

import java.util.Map;

public abstract class IDPDrawListener {
    public void onDPVideoPlay(Map<String, Object> params) {}
    public void onDPVideoPause(Map<String, Object> params) {}
    public void onDPVideoContinue(Map<String, Object> params) {}
}
