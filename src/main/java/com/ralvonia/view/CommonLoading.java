/*
 * Shows and hides one CustomProgressDialog for an activity. The first Show call creates it, and
 * later calls reuse it until Hide dismisses it and drops it. The message is fixed when the dialog
 * is created.
 */
package com.ralvonia.view;

import android.app.Activity;

public class CommonLoading {
	private Activity activity;
	private String text;
	private CustomProgressDialog progressDialog = null;

	public CommonLoading(Activity activity) {
		this.activity = activity;
		text = "正在载入...";
	}

	public CommonLoading(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	// 设置返回键是否可以取消对话框
	public void setBackKeyIsOk(boolean isOk) {
		progressDialog.setCancelable(isOk);
	}

	public void Hide() {
		// Only a dialog that is showing is dismissed and dropped; the catch covers the
		// IllegalArgumentException that dismissing a dialog whose window is no longer attached can
		// raise.
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
	}

	public void Show() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(activity);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(text);
		}
		// Nothing is shown for a finishing activity, but the dialog created above stays cached.
		if (activity.isFinishing()) {
			return;
		}
		progressDialog.show();
	}

	public void ShowWithoutBack() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(activity);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setMessage(text);
		}
		if (activity.isFinishing()) {
			return;
		}
		progressDialog.show();
	}

	/**
	 * The text argument sets the message only on a newly created dialog; an existing one keeps its
	 * earlier message.
	 */
	public void Show(String text) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(activity);
			progressDialog.setMessage(text);
		}
		if (activity.isFinishing()) {
			return;
		}
		progressDialog.show();
	}

}
