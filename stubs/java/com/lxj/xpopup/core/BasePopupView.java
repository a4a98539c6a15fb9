// Stand-in for the XPopup library (not served here): a popup drawn over the activity's decor view.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.*;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    private int maxW, maxH, w, h;
    private boolean outside = true, back = true, shadow = true, created;
    private final FrameLayout content;

    public BasePopupView(Context context) {
        super(context);
        content = new FrameLayout(context) {
            @Override protected void onMeasure(int ws, int hs) { super.onMeasure(clamp(ws, maxW), clamp(hs, maxH)); }
        };
        content.setClickable(true); // taps on the content never count as outside
        setClickable(true);
        setOnClickListener(v -> { if (outside) dismiss(); });
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private static int clamp(int spec, int max) {
        if (max <= 0) return spec;
        int mode = MeasureSpec.getMode(spec);
        return mode == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(spec), max), mode);
    }

    /** Used by XPopup.Builder.asCustom to hand over its options. */
    public BasePopupView applyOptions(int maxWidth, int maxHeight, int popupWidth, int popupHeight,
                                      boolean dismissOnTouchOutside, boolean dismissOnBackPressed, boolean hasShadowBg) {
        maxW = maxWidth; maxH = maxHeight; w = popupWidth; h = popupHeight;
        outside = dismissOnTouchOutside; back = dismissOnBackPressed; shadow = hasShadowBg;
        return this;
    }

    protected void onCreate() {}

    protected int getImplLayoutId() { return 0; }

    /** Gravity of the content inside the popup; CenterPopupView/BottomPopupView choose it. */
    int contentGravity() { return Gravity.CENTER; }

    boolean fullWidth() { return false; }

    public BasePopupView show() {
        Activity activity = getActivity();
        if (isShow() || activity == null || activity.getWindow() == null) return this;
        if (!created) {
            created = true;
            int id = getImplLayoutId();
            if (id != 0) LayoutInflater.from(getContext()).inflate(id, content, true);
            addView(content);
            onCreate();
        }
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.setLayoutParams(new LayoutParams(w > 0 ? w : fullWidth() ? ViewGroup.LayoutParams.MATCH_PARENT : wrap,
                h > 0 ? h : wrap, contentGravity()));
        setBackgroundColor(shadow ? 0x80000000 : 0);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();
        return this;
    }

    /**
     * Removes the popup at once; the real XPopup first plays its dismiss animation and removes the
     * view afterwards.
     */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    public boolean isShow() { return getParent() != null; }

    public Activity getActivity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || !isShow()) return super.dispatchKeyEvent(event);
        if (event.getAction() == KeyEvent.ACTION_UP && back) dismiss();
        return true; // Back never reaches the activity while the popup shows
    }
}
