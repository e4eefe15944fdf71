/*
 * Holds one popup row: its title and a drawable loaded from a resource id when the item is
 * created.
 */
package com.ralvonia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 标题栏弹窗中的一项：文字和图标
 */
public class ActionItem {
    public CharSequence mTitle;
    public Drawable mDrawable;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
