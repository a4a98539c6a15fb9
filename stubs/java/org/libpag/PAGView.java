// Stand-in for libpag's PAGView (native renderer, cannot run on the JVM): draws an orange circle placeholder.
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike libpag, no animation plays: a set composition draws a static orange circle, and
 * repeatCount is only stored.
 */
public class PAGView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PAGFile composition;
    private int repeatCount = 1;

    public PAGView(Context context) { this(context, null); }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9800);
    }

    public void setComposition(PAGFile file) { composition = file; invalidate(); }
    public PAGFile getComposition() { return composition; }
    public void setRepeatCount(int count) { repeatCount = count; }
    public int getRepeatCount() { return repeatCount; }
    public void play() { invalidate(); }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (composition != null)
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
