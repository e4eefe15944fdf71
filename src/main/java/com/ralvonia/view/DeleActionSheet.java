/*
 * Builds, shows and returns a dialog pinned to the bottom of the screen, holding a delete button
 * and a cancel button. The caller keeps the returned dialog and can dismiss it itself. The class
 * has no instances, and showSheet is its only entry point.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralvonia.app.R;

/**
 * Bottom sheet asking to confirm a delete. onClick gets 1 for 删除 and 2 for 取消; the sheet closes
 * after the callback.
 */
public class DeleActionSheet {

	private DeleActionSheet() {
	}

	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected, DialogInterface.OnCancelListener onCancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dele_action_sheet, null);
		// As in HfDeleActionSheet, an oversized minimum width makes the sheet span the screen.
		layout.setMinimumWidth(10000);
		FrameLayout dele = (FrameLayout) layout.findViewById(R.id.dele_action_sheet_dele);
		FrameLayout cancel = (FrameLayout) layout.findViewById(R.id.dele_action_sheet_cancel);
		dele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(1);
				dlg.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick(2);
				dlg.dismiss();
			}
		});
		// The window attributes are edited before the content is set: gravity BOTTOM anchors the
		// sheet to the lower edge, and onWindowAttributesChanged applies the edited params to the
		// dialog.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// The cancel listener runs only for the back key or a touch outside the sheet; both
		// buttons end with dismiss, which does not fire it.
		if (onCancelListener != null)
			dlg.setOnCancelListener(onCancelListener);
		dlg.setContentView(layout);
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	public interface OnActionSheetSelected {
		void onClick(int whichButton);
	}
}
