// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library): a ListView whose rows slide
// sideways to show the menu its SwipeMenuCreator builds; a tap on a menu button reports
// (position, menu, index) to the OnMenuItemClickListener.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Unlike the library's SwipeMenuListView, this one has no smoothOpenMenu, smoothCloseMenu,
 * interpolators or swipe and menu-state listeners; only the creator, the item-click listener and
 * the swipe direction can be set.
 */
public class SwipeMenuListView extends ListView {

    /** Swipe towards the left; the menu sits at the right end of the row. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe towards the right; the menu sits at the left end of the row. */
    public static final int DIRECTION_RIGHT = -1;

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_SCROLL = 2;
    private static final int STATE_SWALLOW = 3;

    public interface OnMenuItemClickListener {
        /** Return true to keep the menu open, false to close it. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;

    private int mState = STATE_NONE;
    private float mDownX;
    private float mDownY;
    private int mStartOffset;
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenRow = null;
        mTouchRow = null;
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    SwipeMenuCreator getMenuCreator() {
        return mMenuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    int getSwipeDirection() {
        return mDirection;
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.position, row.getMenu(), index);
        if (!keepOpen) {
            closeRow(row);
        }
    }

    /** A recycled row comes back closed. */
    void forgetOpenRow(SwipeMenuLayout row) {
        if (mOpenRow == row) {
            mOpenRow = null;
        }
    }

    private void closeRow(SwipeMenuLayout row) {
        row.setOffset(0);
        forgetOpenRow(row);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                if (mState == STATE_SWALLOW) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState == STATE_NONE && startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mState == STATE_SWALLOW) {
            // The touch that closed an open row does nothing else.
            return true;
        }
        if (mState == STATE_NONE && action == MotionEvent.ACTION_MOVE) {
            startSwipe(ev);
        }
        if (mState == STATE_SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                mTouchRow.setOffset(mStartOffset - (int) (mDirection * (ev.getX() - mDownX)));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                settle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mState = STATE_NONE;
        SwipeMenuLayout row = rowAt((int) mDownX, (int) mDownY);
        if (mOpenRow != null && (row != mOpenRow || !row.isOnMenu(mDownX - row.getLeft()))) {
            closeRow(mOpenRow);
            mState = STATE_SWALLOW;
            return;
        }
        mTouchRow = row;
        if (row != null) {
            row.ensureMenu();
            mStartOffset = row.getOffset();
        }
    }

    /** Turns the touch into a swipe once it moves sideways past the slop on a row with a menu. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dy > mTouchSlop && dy >= dx) {
            mState = STATE_SCROLL;
            return false;
        }
        if (dx <= mTouchSlop || mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
            return false;
        }
        mState = STATE_SWIPE;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Ends the list's own press, long press and scroll tracking for this touch.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * Only how far the row was dragged decides here, more than half the menu width opens it, and
     * the row snaps at once, unlike the library, which also opens or closes on a fast fling and
     * animates the result.
     */
    private void settle() {
        mState = STATE_NONE;
        if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
            mTouchRow.setOffset(mTouchRow.getMenuWidth());
            if (mOpenRow != null && mOpenRow != mTouchRow) {
                closeRow(mOpenRow);
            }
            mOpenRow = mTouchRow;
        } else {
            closeRow(mTouchRow);
        }
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }
}
