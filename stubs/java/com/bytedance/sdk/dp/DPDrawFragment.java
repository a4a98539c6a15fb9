// Stand-in for the drama/video content SDK (not served here): short-video feed page; a fake player driven by code.
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import java.util.*;

public class DPDrawFragment extends Fragment {
    private static final IDPDrawListener NONE = new IDPDrawListener() {};
    DPWidgetDrawParams p;
    int n;
    private boolean playing, paused;
    private TextView text;

    public DPDrawFragment() {}

    private IDPDrawListener l() { return p != null && p.listener != null ? p.listener : NONE; }

    private Map<String, Object> params() {
        Map<String, Object> m = new HashMap<>();
        m.put("group_id", 10000L + n);
        m.put("index", n);
        return m;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(0xFF111111);
        text = new TextView(requireContext());
        text.setTextColor(Color.WHITE);
        root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        refresh();
        return root;
    }

    @Override public void onDestroyView() { super.onDestroyView(); text = null; }

    @Override public void onResume() {
        super.onResume();
        if (n == 0) next(); else continueVideo();
    }

    @Override public void onPause() { super.onPause(); pauseVideo(); }

    private void refresh() { if (text != null) text.setText("短视频 " + n); }

    public void pauseVideo() {
        if (!playing) return;
        playing = false; paused = true;
        l().onDPVideoPause(params());
    }

    public void continueVideo() {
        if (!paused) return;
        paused = false; playing = true;
        l().onDPVideoContinue(params());
    }

    /**
     * Nothing plays and no swipe exists; apart from the first resume, only a call to next() moves
     * to another video, unlike the real feed.
     */
    public void next() {
        n++; playing = true; paused = false;
        refresh();
        l().onDPVideoPlay(params());
    }

    public boolean isPlaying() { return playing; }
}
