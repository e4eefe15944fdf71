/*
 * Builds custom toasts on the application context, with one of two layouts and an optional icon,
 * and keeps the last custom toast so it can be cancelled. The named helpers fix the layout, icon
 * and length; shortToast and longToast use the platform's default toast instead.
 */
package com.ralvonia.view;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvonia.app.R;
import com.ralvonia.data.GlobalApplication;

/** 自定义消息提示 */
public class MessageBox {
	/**
	 * Holds only the most recent custom toast, so ToastCancel cannot reach earlier ones or those
	 * shown by shortToast and longToast.
	 */
	static Toast toast;

	/**
	 * wichlayout 1 picks toast_blue and any other value picks toast. icon 0 hides the icon, 1
	 * shows errortips, 2 shows ok2, and any other non-zero value shows the icon view without
	 * setting an image. status goes to setDuration, so pass Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	public static void Toast(String message, int icon, int wichlayout,
			int status) {
		LayoutInflater inflater;
		View view;
		int layout;
		GlobalApplication globalApp = GlobalApplication.getInstance();

		if (wichlayout == 1) {
			layout = R.layout.toast_blue;
		} else {
			layout = R.layout.toast;
		}

		inflater = LayoutInflater.from(globalApp);
		view = inflater.inflate(layout, null);

		if (icon != 0) {
			ImageView img = (ImageView) view.findViewById(R.id.icon);
			switch (icon) {
			case 1:
				img.setImageResource(R.drawable.errortips);
				break;
			case 2:
				img.setImageResource(R.drawable.ok2);
				break;
			}
			img.setVisibility(View.VISIBLE);
		}

		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText(message);
		toast = new Toast(globalApp);
		toast.setDuration(status);
		toast.setView(view);
		// Places the toast at the bottom centre, offset 90 pixels up from the edge.
		toast.setGravity(Gravity.BOTTOM, 0, 90);
		toast.show();
	}

	public static void ToastCancel() {
		if (toast != null)
			toast.cancel();
	}

	/** 短时间提示 */
	public static void ShowToast(String message) {
		Toast(message, 0, 2, Toast.LENGTH_SHORT);
	}

	/** 失败提示信息 */
	public static void ToastError(String message) {
		Toast(message, 1, 1, Toast.LENGTH_SHORT);
	}

	/** 成功提示信息 */
	public static void ToastOK(String message) {
		Toast(message, 2, 1, Toast.LENGTH_SHORT);
	}

	/** 长时间提示 */
	public static void ShowToastLong(String message) {
		Toast(message, 0, 2, Toast.LENGTH_LONG);
	}
	
	/**
	 * 短时间toast
	 * 
	 * @param string
	 */
	public static void shortToast(String string) {
		Toast.makeText(GlobalApplication.getInstance(), string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间toast
	 * 
	 * @param string
	 */
	public static void longToast(String string) {
		Toast.makeText(GlobalApplication.getInstance(), string, Toast.LENGTH_LONG).show();
	}
}
