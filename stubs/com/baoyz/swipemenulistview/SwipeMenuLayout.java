// Stand-in for com.baoyz.swipemenulistview (SwipeMenuListView library): one row, the adapter's view
// over a strip of menu buttons that slides in beside it as the row is swiped.
package com.baoyz.swipemenulistview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class SwipeMenuLayout extends FrameLayout {

    private final SwipeMenuListView mList;
    private final LinearLayout mMenuView;
    private View mContentView;
    private SwipeMenu mMenu;
    private int mMenuWidth;
    private int mOffset;
    int position;

    SwipeMenuLayout(SwipeMenuListView list) {
        super(list.getContext());
        mList = list;
        mMenuView = new LinearLayout(getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    View getContentView() {
        return mContentView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    void bind(int position, View content) {
        this.position = position;
        if (content != mContentView) {
            if (mContentView != null) {
                removeView(mContentView);
            }
            mContentView = content;
            addView(content);
        }
        ensureMenu();
        setOffset(0);
    }

    /** Builds the menu once, as soon as the list has a creator. */
    void ensureMenu() {
        if (mMenu != null || mList.getMenuCreator() == null) {
            return;
        }
        mMenu = new SwipeMenu();
        mList.getMenuCreator().create(mMenu);
        List<SwipeMenuItem> items = mMenu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            button.setBackground(item.getBackground());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mMenuWidth += item.getWidth();
        }
    }

    int getMenuWidth() {
        return mMenuWidth;
    }

    int getOffset() {
        return mOffset;
    }

    /** offset 0 shows only the row, getMenuWidth() shows the whole menu. */
    void setOffset(int offset) {
        mOffset = Math.max(0, Math.min(offset, mMenuWidth));
        int direction = mList.getSwipeDirection();
        int gravity = direction == SwipeMenuListView.DIRECTION_LEFT ? Gravity.END : Gravity.START;
        LayoutParams lp = (LayoutParams) mMenuView.getLayoutParams();
        if (lp.gravity != gravity) {
            lp.gravity = gravity;
            mMenuView.setLayoutParams(lp);
        }
        // The row and the menu move at once with no animation, unlike the library's layout, which
        // scrolls them with a Scroller when a menu opens or closes.
        mMenuView.setTranslationX(direction * (mMenuWidth - mOffset));
        if (mContentView != null) {
            mContentView.setTranslationX(-direction * mOffset);
        }
    }

    boolean isOpen() {
        return mOffset > 0;
    }

    /** Whether x (in this row's coordinates) falls on the shown menu. */
    boolean isOnMenu(float x) {
        return mList.getSwipeDirection() == SwipeMenuListView.DIRECTION_LEFT
                ? x >= getWidth() - mOffset : x <= mOffset;
    }
}
