/*
 * Shows one-off info, success or error HUD messages through SVProgressHUD, using a single shared
 * instance that holds no state.
 */
package com.ralvonia.tools.ProgressHUD;

import android.content.Context;

import com.bigkoo.svprogresshud.SVProgressHUD;

public class ProgressUtil {
	private static final ProgressUtil progressUtil = new ProgressUtil();

	private ProgressUtil() { 
	}

	public static ProgressUtil getInstance() {
		return progressUtil;
	}

	/**
	 * Each call builds a fresh HUD on the given context and keeps no reference to it, so nothing
	 * in this class can dismiss it later.
	 */
	public  void status(Context mContext,String status) {
		SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
		mSVProgressHUD.showInfoWithStatus(status);
	}
	public  void  success(Context mContext,String success) {
		SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
		mSVProgressHUD.showSuccessWithStatus(success);
	}
	public void failed(Context mContext,String failed) {
		SVProgressHUD mSVProgressHUD = new SVProgressHUD(mContext);
		mSVProgressHUD.showErrorWithStatus(failed);
	}

}
