/*
 * Builds a full-width popup menu from a layout with a title, hidden buttons and a cancel button.
 * The caller supplies two parallel arrays: index 0 of both gives the title view id and its text,
 * and later indices give button ids and labels, which all share one click listener. Pressing
 * cancel or releasing a touch above the menu panel dismisses the popup.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvonia.app.R;

public class BottomPopupWindow extends PopupWindow {

	private Button btn_cancel;
	private TextView tvPopupTitle;
	private View mMenuView;
	public BottomPopupWindow(Activity context, int[] nameResIds, String[] strings,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.bottom_popup_window, null);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		tvPopupTitle = (TextView) mMenuView.findViewById(nameResIds[0]);
		tvPopupTitle.setText(strings[0]);
		
		// 设置BottomPopupWindow的View
		this.setContentView(mMenuView);
		// 设置BottomPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置BottomPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置BottomPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置BottomPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0);
		// 设置BottomPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击弹出窗体内容上方的区域时关闭窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Compares the touch Y with the top of pop_layout in the content view's
				// coordinates, so a release above that edge counts as outside the menu. Returning
				// true consumes every touch here.
				int hight = mMenuView.findViewById(R.id.pop_layout).getTop();
				int Yvalue = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Yvalue < hight) {
						dismiss();
					}
				}
				return true;
			}
		});

		// 判断button的初始化赋值。并且添加监听事件
		int count = nameResIds.length;
		// The two checks set count to the shorter array length; for example, 4 ids and 3 strings
		// give 3, so only the buttons at indices 1 and 2 are set.
		if (nameResIds.length > strings.length) {
			count = strings.length;
		}
		if (nameResIds.length < strings.length) {
			count = nameResIds.length;
		}
		// Starts at 1 because index 0 is the title; only the listed buttons are made visible, and
		// the others keep the visibility the layout gives them.
		for (int i = 1; i < count; i++) {
			Button button = (Button) mMenuView.findViewById(nameResIds[i]);
			button.setOnClickListener(itemsOnClick);
			button.setVisibility(View.VISIBLE);
			button.setText(strings[i]);
		}
	}
}
