// Stand-in for the Jumeng ad SDK (SDK not served here): placeholder ads that finish at once.
package com.sdk.jumeng.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fakes the ad SDK and loads no ad: a full-screen ad is a clickable dark TextView over the content
 * view, and on the next main-looper turn it fires reward (reward ads only), removes the overlay
 * and closes.
 */
public final class JMAdSdk {
    private static final String TAG = "JMAdSdk";

    public interface RewardAdListener { void onAdShow(); void onReward(); void onAdClose(); }

    public interface InterstitialAdListener { void onAdShow(); void onAdClose(); }

    private JMAdSdk() {}

    public static void showRewardAd(Activity activity, String codeId, RewardAdListener listener) {
        fullScreen(activity, "reward", "激励视频广告 ", codeId, new Runnable[]{
                () -> { if (listener != null) listener.onAdShow(); },
                () -> { Log.i(TAG, "reward " + codeId + " rewarded"); if (listener != null) listener.onReward(); },
                () -> { if (listener != null) listener.onAdClose(); }});
    }

    public static void showInterstitialAd(Activity activity, String codeId, InterstitialAdListener listener) {
        fullScreen(activity, "interstitial", "插屏广告 ", codeId, new Runnable[]{
                () -> { if (listener != null) listener.onAdShow(); },
                () -> {},
                () -> { if (listener != null) listener.onAdClose(); }});
    }

    /** steps: shown, before removal (reward), closed. */
    private static void fullScreen(Activity activity, String kind, String label, String codeId, Runnable[] steps) {
        if (activity == null || activity.isFinishing()) {
            Log.w(TAG, kind + " " + codeId + " skipped: no usable activity");
            return;
        }
        Log.i(TAG, kind + " " + codeId + " show");
        ViewGroup parent = activity.findViewById(android.R.id.content);
        TextView overlay = placeholder(activity, label + codeId, 0xFF202020, 0xFFFFFFFF);
        overlay.setClickable(true);
        if (parent != null) parent.addView(overlay, new ViewGroup.LayoutParams(-1, -1));
        steps[0].run();
        new Handler(Looper.getMainLooper()).post(() -> {
            steps[1].run();
            if (overlay.getParent() instanceof ViewGroup) ((ViewGroup) overlay.getParent()).removeView(overlay);
            Log.i(TAG, kind + " " + codeId + " close");
            steps[2].run();
        });
    }

    public static void loadInformationAd(Activity activity, String codeId, ViewGroup container) {
        if (activity == null || container == null) {
            Log.w(TAG, "information " + codeId + " skipped: no activity or container");
            return;
        }
        container.removeAllViews();
        container.addView(placeholder(activity, "信息流广告 " + codeId, 0xFFEEEEEE, 0xFF333333));
        Log.i(TAG, "information " + codeId + " show");
    }

    private static TextView placeholder(Activity activity, String text, int bg, int fg) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setBackgroundColor(bg);
        tv.setTextColor(fg);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
