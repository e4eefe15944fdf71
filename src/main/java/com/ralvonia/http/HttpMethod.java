/*
 * Static helpers that send GET and POST requests through HttpService, log both the request and the
 * response with LogUtils, and hand the result to a ResponseMessageManage. getFailureMsgNotice
 * turns failures into a short user-facing notice before they reach rmm.onFailure, except in the
 * raw-string Post, which forwards the library message unchanged. On success, a body of exactly []
 * shows a toast, and the body is still passed to rmm.onSuccess afterwards, so callers also receive
 * the empty array. The Post overloads differ only in how the body is built: from a caller string,
 * from a paging envelope, or from prebuilt RequestParams.
 */
package com.ralvonia.http;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralvonia.view.MessageBox;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class HttpMethod {

	/*
	 * GET
	 */
	public static void Get(final String routeurl,
			final ResponseMessageManage rmm) {

		// The request is sent asynchronously to HttpService.SERVICE_URL plus routeurl, so Get
		// returns before either callback runs.
		HttpService.get(routeurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e(arg1);
				String msgnotice = getFailureMsgNotice(arg1);
				rmm.onFailure(arg0, msgnotice);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Login responses skip the empty-list toast: no route containing AppLogin, such as
				// one built by ServerDataUrl.GetLogin, ever shows it.
				if (!routeurl.contains("AppLogin")) {
					// Only the exact text [] counts as empty; a body such as [ ] with a space does
					// not trigger the toast.
					if (responseInfo.result.equals("[]")) {
						MessageBox.ShowToast("数据已加载完毕！");
					}
				}
				LogUtils.e(responseInfo.result);
				rmm.onSuccess(responseInfo.result);
			}
		});
	}
	/*
	 * GET  消息数请求
	 */
	public static void GetMsgNum(final String routeurl,
								 final ResponseMessageManage rmm) {

		// Works like Get, except that HttpService.getMessageNum disables response caching and this
		// toast has no login exception.
		HttpService.getMessageNum(routeurl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e(arg1);
				String msgnotice = getFailureMsgNotice(arg1);
				rmm.onFailure(arg0, msgnotice);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.equals("[]")) {
					MessageBox.ShowToast("数据为空！");
				}
				LogUtils.e(responseInfo.result);
				rmm.onSuccess(responseInfo.result);
			}
		});
	}

	/*
	 * POST 批量获取
	 */
	public static void Post(String Param, final String routeurl,
			final ResponseMessageManage rmm) {
		LogUtils.e(Param);
		StringEntity Stringentity = null;
		try {
			// Param is sent exactly as given, so it must already be JSON text to match the
			// application/json header set below.
			Stringentity = new StringEntity(Param, "UTF-8");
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
				LogUtils.e(arg1);
				rmm.onFailure(arg0, arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.equals("[]")) {
					MessageBox.ShowToast("数据已加载完毕！");
				}
				LogUtils.e(responseInfo.result);
				rmm.onSuccess(responseInfo.result);
			}
		});

	}

	/*
	 * POST 分页获取
	 */
	public static void Post(int startIndex, int endIndex, String orderBy,
			Object model, final String routeurl,
			final ResponseMessageManage rmm) {
		// Wraps the query in a paging envelope. For example, startIndex 0, endIndex 9 and orderBy
		// Id desc give a body of the form {"startIndex":0,"endIndex":9,"orderBy":"Id
		// desc","model":{...}}.
		Gson gson = new Gson();
		String json = "";
		JsonObject jo = new JsonObject();
		jo.addProperty("startIndex", startIndex);
		jo.addProperty("endIndex", endIndex);
		jo.addProperty("orderBy", orderBy);
		// toJsonTree nests model as a JSON object, not as an escaped string, so the server
		// receives its fields directly.
		jo.add("model", gson.toJsonTree(model));
		json = jo.toString();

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
				LogUtils.e(arg1);
				String msgnotice = getFailureMsgNotice(arg1);
				rmm.onFailure(arg0, msgnotice);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.equals("[]")) {
					MessageBox.ShowToast("数据为空！");
				}
				LogUtils.e(responseInfo.result);
				rmm.onSuccess(responseInfo.result);
			}
		});
	}

	/*
	 * POST 文件上传
	 */
	public static void Post(RequestParams params, final String routeurl,
			final ResponseMessageManage rmm) {
		// params are passed through untouched, so the caller is responsible for any headers, files
		// or body entity.
		HttpService.post(routeurl, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				LogUtils.e(arg1);
				String msgnotice = getFailureMsgNotice(arg1);
				rmm.onFailure(arg0, msgnotice);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (responseInfo.result.equals("[]")) {
					MessageBox.ShowToast("数据为空！");
				}
				LogUtils.e(responseInfo.result);
				rmm.onSuccess(responseInfo.result);
			}
		});

	}

	/**
	 * Maps the library's failure message by case-sensitive substring. A message containing refused
	 * gives the refused notice, one containing timed out gives the timeout notice, and anything
	 * else gives the generic retry notice. When both words appear, refused wins. strMsg must not
	 * be null.
	 */
	private static String getFailureMsgNotice(String strMsg) {
		String msgnotice = "";
		if (strMsg.contains("refused")) {
			msgnotice = "请求被拒绝,请检查网络或联系开发人员！";
		} else if (strMsg.contains("timed out")) {
			msgnotice = "请求超时,请查看网络状态！";
		} else {
			msgnotice = "请求失败,请重新尝试！";
		}
		return msgnotice;
	}
}
