/*
 * Sends JSON POST requests through HttpService and forwards the raw outcome to a
 * ResponseMessageManage. Add and Update serialize the typed object with Gson, while Delete posts
 * the given delParam string as the body. Each method wraps its body in a UTF-8 StringEntity and
 * marks it application/json. It then passes the server's response text to rmm.onSuccess, or the
 * library's exception and message to rmm.onFailure, without the notice mapping that HttpMethod
 * applies.
 */
package com.ralvonia.http;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * http请求处理
 * 
 * @param <T>
 */

public class DataServiceMethod<T> {

	/*
	 * 添加
	 */
	public void Add(String routeurl, T t, final ResponseMessageManage rmm) {
		// A fresh Gson with default settings is used, so fields of t that are null are left out of
		// the JSON.
		Gson gson = new Gson();
		String json = gson.toJson(t);
		StringEntity Stringentity = null;
		try {
			Stringentity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// 设置http请求header
		params.addHeader("Content-Type", "application/json");
		// 设置请求参数
		params.setBodyEntity(Stringentity);
		// routeurl is relative, and HttpService.post prefixes SERVICE_URL. The request runs
		// asynchronously, so Add returns before either callback runs.
		HttpService.post(routeurl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				rmm.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Only the body text is passed on; the status code and headers held in
				// responseInfo are not.
				rmm.onSuccess(responseInfo.result);
			}
		});
	}

	/*
	 * 更新
	 */
	public void Update(String routeurl, T t, final ResponseMessageManage rmm) {
		// Update builds exactly the same request as Add, so only the route the caller passes
		// decides what the server does.
		Gson gson = new Gson();
		String json = gson.toJson(t);
		StringEntity Stringentity = null;
		try {
			Stringentity = new StringEntity(json, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// 设置http请求header
		params.addHeader("Content-Type", "application/json");
		// 设置请求参数
		params.setBodyEntity(Stringentity);
		HttpService.post(routeurl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				rmm.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				rmm.onSuccess(responseInfo.result);
			}
		});
	}

	/*
	 * 删除
	 */
	public void Delete(String routeurl, T t, String delParam,
			final ResponseMessageManage rmm) {

		StringEntity Stringentity = null;
		try {
			// delParam is sent as is, so the caller must supply already-formed JSON text; nothing
			// from t is serialized into this body.
			Stringentity = new StringEntity(delParam, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestParams params = new RequestParams();
		// 设置http请求header
		params.addHeader("Content-Type", "application/json");
		// 设置请求参数
		params.setBodyEntity(Stringentity);
		HttpService.post(routeurl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				rmm.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				rmm.onSuccess(responseInfo.result);
			}
		});
	}
}
