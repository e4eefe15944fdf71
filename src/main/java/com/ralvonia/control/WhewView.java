/*
 * Draws rings that grow from the view's centre and fade as they widen, while started. start and
 * stop set a flag and request a redraw. While running, each onDraw grows every ring by STEP, drops
 * rings past the largest radius, adds a new ring once the newest has grown far enough, and
 * schedules the next frame FRAME_DELAY later. Ring radii live in one list kept across frames,
 * newest last.
 */
package com.ralvonia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达扫描效果：从中心不断向外扩散、渐渐变淡的圆环
 */
public class WhewView extends View {
    /** Milliseconds between two frames. */
    private static final int FRAME_DELAY = 30;
    /** Pixels a circle widens per frame. */
    private static final float STEP = 3;
    /** A new circle starts when the newest one has widened this share of the largest radius. */
    private static final float SPACING = 0.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radii in pixels, oldest first; stop clears it, so a restart begins with a single ring.
     */
    private final List<Float> radii = new ArrayList<>();
    private boolean isStarting = false;

    public WhewView(Context context) {
        this(context, null);
    }

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void start() {
        isStarting = true;
        invalidate();
    }

    public void stop() {
        isStarting = false;
        radii.clear();
        invalidate();
    }

    public boolean isStarting() {
        return isStarting;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isStarting) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // Before layout the size is zero; returning here also posts no next frame.
        if (maxRadius <= 0) {
            return;
        }
        // With maxRadius 100 and SPACING 0.3, a new ring starts once the newest reaches 30 px,
        // roughly every 10 frames at STEP 3.
        if (radii.isEmpty() || radii.get(radii.size() - 1) >= maxRadius * SPACING) {
            radii.add(0f);
        }
        // Walks backwards so removing a ring does not shift the index of one not yet visited.
        for (int i = radii.size() - 1; i >= 0; i--) {
            float radius = radii.get(i) + STEP;
            if (radius > maxRadius) {
                radii.remove(i);
                continue;
            }
            radii.set(i, radius);
            // Fully white at the centre, gone at the edge.
            paint.setAlpha((int) (255 * (1 - radius / maxRadius)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        // Only reached while started; after stop the next onDraw returns early and the loop ends.
        postInvalidateDelayed(FRAME_DELAY);
    }
}
