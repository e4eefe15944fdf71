/*
 * Shows a bottom action-sheet dialog with three options and reports the tapped one to a callback
 * as 1, 2 or 3, then dismisses the dialog. The option views are kept in static fields, so the
 * visibility helpers act on the sheet shown most recently and need showSheet to have run first.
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

public class HfDeleActionSheet {

	private HfDeleActionSheet() {
	}

	/**
	 * Each showSheet call overwrites these fields, so they always point at the views of the last
	 * sheet shown.
	 */
	public static FrameLayout action_sheet_huifu;
	public static FrameLayout action_sheet_dele;
	public static FrameLayout action_sheet_cancel;

	public static Dialog showSheet(Context context, final OnDeleorHf onDeleorHf, DialogInterface.OnCancelListener onCancelListener) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.action_sheet, null);
		// A very large minimum width makes the sheet's content stretch across the full width of
		// the dialog.
		final int cFullFillWidth = 10000;
		layout.setMinimumWidth(cFullFillWidth);
		action_sheet_huifu = (FrameLayout) layout.findViewById(R.id.action_sheet_huifu);
		action_sheet_dele = (FrameLayout) layout.findViewById(R.id.action_sheet_dele);
		action_sheet_cancel = (FrameLayout) layout.findViewById(R.id.action_sheet_cancel);
		action_sheet_huifu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The codes are 1 for action_sheet_huifu, 2 for action_sheet_dele and 3 for
				// action_sheet_cancel; the callback runs before the dialog closes.
				onDeleorHf.onDeleorHfItem(1);
				dlg.dismiss();
			}

		});
		action_sheet_dele.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleorHf.onDeleorHfItem(2);
				dlg.dismiss();
			}

		});
		action_sheet_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onDeleorHf.onDeleorHfItem(3);
				dlg.dismiss();
			}

		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		final int cMakeBottom = -1000;
		lp.y = cMakeBottom;
		// Gravity BOTTOM with these x and y offsets pins the window to the bottom, and
		// onWindowAttributesChanged applies the changed attributes.
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		if (onCancelListener != null)
			dlg.setOnCancelListener(onCancelListener);
		dlg.setContentView(layout);
		// This later call wins, so a touch outside cancels the dialog. The cancel listener fires
		// then or on back, but not after an option tap, which only dismisses.
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		return dlg;
	}

	public static void setDissDeleGone() {
		action_sheet_dele.setVisibility(View.GONE);
	}

	public static void setDissDeleVisible() {
		action_sheet_dele.setVisibility(View.VISIBLE);
	}

	public interface OnDeleorHf {
		public void onDeleorHfItem(int which);
	}

}
