// Stand-in for the drama/video content SDK (not served here): drama detail page; a fake episode player
// driven by code (episodes 1-3 free, others unlocked two at a time through showAdIfNeeded's callback).
package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.Fragment;
import java.util.*;

public class DPDramaFragment extends Fragment {
    private static final IDPDramaListener NONE = new IDPDramaListener() {};
    DPWidgetDramaDetailParams p;
    private final Set<Integer> unlocked = new HashSet<>();
    private int index;
    private boolean started, playing, paused, held;
    private TextView text;

    public DPDramaFragment() {}

    private IDPDramaListener l() { return p != null && p.listener != null ? p.listener : NONE; }

    private DPDrama d() { return p == null ? null : p.drama; }

    private boolean locked(int i) { return i > 3 && !unlocked.contains(i); }

    private Map<String, Object> params(int i) {
        DPDrama d = d();
        Map<String, Object> m = new HashMap<>();
        m.put("drama_id", d.id);
        m.put("index", i);
        m.put("title", d.title);
        m.put("total", d.total);
        m.put("cover_image", d.coverImage);
        m.put("video_duration", 4);
        return m;
    }

    /**
     * Builds only a centered title label and an optional close button; no video is loaded, unlike
     * the real widget, which plays the episodes.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        FrameLayout root = new FrameLayout(requireContext());
        root.setBackgroundColor(0xFF111111);
        text = new TextView(requireContext());
        text.setTextColor(Color.WHITE);
        root.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (p != null) {
            root.setPadding(0, 0, 0, p.bottomOffset);
            if (!p.hideClose) {
                Button close = new Button(requireContext());
                close.setText("关闭");
                close.setOnClickListener(v -> {
                    l().onDPClose();
                    if (p.onClose != null) p.onClose.onClick(v);
                });
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.START);
                lp.topMargin = p.scriptTipsTopMargin;
                root.addView(close, lp);
            }
        }
        refresh();
        return root;
    }

    @Override public void onDestroyView() { super.onDestroyView(); text = null; }

    @Override public void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            if (d() != null) swipeTo(Math.max(1, d().current));
        } else continueVideo();
    }

    @Override public void onPause() { super.onPause(); pauseVideo(); }

    private void refresh() {
        DPDrama d = d();
        if (text == null || d == null) return;
        text.setText(index < 1 ? d.title
                : d.title + " 第" + index + "集" + (locked(index) && !playing ? " 已锁定" : ""));
    }

    private void play(int i) {
        playing = true; paused = false; held = false;
        refresh();
        l().onDPVideoPlay(params(i));
    }

    public void swipeTo(int i) {
        DPDrama d = d();
        if (d == null || i < 1 || i > d.total) return;
        started = true;
        // A player paused by the app while the page changes holds the new episode until it is resumed.
        boolean hold = false;
        if (index != 0 && index != i) {
            boolean was = paused;
            l().onDPPageChange(i, params(i));
            hold = paused && !was;
        }
        index = i; playing = false; paused = hold; held = hold;
        refresh();
        if (l().isNeedBlock(d, i, params(i))) return;
        if (!locked(i)) { if (!hold) play(i); return; }
        l().showAdIfNeeded(d, () -> {
            unlocked.add(i);
            unlocked.add(i + 1);
            if (index == i && !playing && !paused) play(i); else refresh();
        }, params(i));
    }

    public void pauseVideo() {
        if (!playing) return;
        playing = false; paused = true;
        l().onDPVideoPause(params(index));
    }

    public void continueVideo() {
        if (!paused) return;
        if (held) { held = false; play(index); return; }
        paused = false; playing = true;
        l().onDPVideoContinue(params(index));
    }

    /**
     * Playback here is only flags and listener calls, so an episode never ends by itself;
     * completion happens only when this method is called.
     */
    public void completeVideo() {
        if (!playing && !paused) return;
        playing = false; paused = false;
        Map<String, Object> m = params(index);
        l().onDPVideoCompletion(m);
        l().onDPVideoOver(m);
    }

    public boolean isPlaying() { return playing; }

    public int getIndex() { return index; }
}
