/*
 * Callback base whose onSuccess and onFailure bodies are empty, so subclasses override only the
 * outcome they need.
 */
package com.ralvonia.http;

import com.lidroid.xutils.exception.HttpException;

public abstract class ResponseMessageManage {

	/*
	 * HTTP响应操作成功
	 */
	public void onSuccess(String string) {

	}

	/*
	 * HTTP响应操作失败
	 */
	public void onFailure(HttpException t, String strMsg) {

	}
}
