/*
 * Vertical A–Z index bar whose height is split into 26 equal cells. onDraw paints each letter
 * centred in its cell, and the touch handler maps the finger's y to a cell. touchIndex is shared
 * by both: it holds the cell last reported, gives that letter the highlight colour, and is reset
 * on lift so that the next touch reports again.
 */
package com.ralvonia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 快速索引栏: A 到 Z 竖排, 手指按下或滑到一个字母时把它交给监听器(同一个字母只报一次)
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public interface OnLetterUpdateListener {
        void onLetterUpdate(String letter);
    }

    private OnLetterUpdateListener letterUpdateListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is held, so no cell matches it in onDraw.
     */
    private int touchIndex = -1;

    public QuickIndexBar(Context context) {
        this(context, null);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetterUpdateListener(OnLetterUpdateListener letterUpdateListener) {
        this.letterUpdateListener = letterUpdateListener;
    }

    private float cellHeight() {
        // Example: a bar 520 px tall gives 20 px cells.
        return (float) getHeight() / LETTERS.length;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        float cellHeight = cellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchIndex ? Color.parseColor("#1E88E5") : Color.GRAY);
            // Baseline that centres the glyph vertically: ascent is negative, so (cell - ascent -
            // descent) / 2 puts the middle of the text at the middle of the cell.
            float y = cellHeight * i + (cellHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y = 45 in 20 px cells gives index 2, which is "C". The cast truncates toward
                // zero, so a y less than one cell above the top still yields 0.
                int index = (int) (event.getY() / cellHeight());
                // Repeats of the held letter are ignored, and so are indexes outside 0..25.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (letterUpdateListener != null) {
                        letterUpdateListener.onLetterUpdate(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchIndex = -1;
                invalidate();
                break;
        }
        // Consuming every event, including ACTION_DOWN, keeps the following MOVE and UP events
        // coming to this view.
        return true;
    }
}
