/*
 * Focusable popup window that lists ActionItems as icon-and-text rows and is shown anchored below
 * a view. addAction appends to a list that the inner adapter reads directly, so each addition
 * refreshes the ListView. A tap on a row first closes the popup, then reports the item and its
 * position to the listener, if one is set.
 */
package com.ralvonia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvonia.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏右上角的弹窗：一列 ActionItem，点中一项后关闭
 */
public class TitlePopup extends PopupWindow {
    private final Context mContext;
    /**
     * Shared by the adapter and the click handler; positions in both index into this list.
     */
    private final List<ActionItem> mActionItems = new ArrayList<>();
    private final BaseAdapter mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        // The last argument makes the popup focusable, so it receives key events such as back.
        super(View.inflate(context, R.layout.title_popup, null), width, height, true);
        mContext = context;
        // A background lets a touch outside and the back key close the popup.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        ListView listView = (ListView) getContentView().findViewById(R.id.title_list);
        mAdapter = new ItemAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the callback runs, so a listener that opens
                // another popup or screen does so with this one already closed.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
    }

    public void addAction(ActionItem action) {
        // Null items are skipped, which keeps every adapter position backed by a real item.
        if (action != null) {
            mActionItems.add(action);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 在 view 下方显示
     */
    public void show(View view) {
        // showAsDropDown with no offsets lines up the popup's top-left corner with the anchor's
        // bottom-left corner.
        showAsDropDown(view);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they come; the root of the item layout must be a
            // TextView for this cast to hold.
            TextView textView = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.title_popup_item, parent, false));
            ActionItem item = mActionItems.get(position);
            textView.setText(item.mTitle);
            // The icon sits left of the title at its own intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
            return textView;
        }
    }
}
