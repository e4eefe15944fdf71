/*
 * Low-level transport over xUtils HttpUtils. Each method creates a new HttpUtils, prefixes the
 * relative route with SERVICE_URL, logs the full URL and sends the request. The asynchronous
 * variants return at once and report through the given RequestCallBack. The Sync variants block
 * the calling thread and return the response body as text. Most variants set a 60 second socket
 * timeout, but download and upload keep the library default.
 */
package com.ralvonia.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

public class HttpService {
	//更新版本的地址
	public static String UPDATE_URL = System.getProperty("ralvonia.server", "http://192.168.1.206:8065") + "/version.xml";
	//服务器请求地址
	public static String SERVICE_URL = RalvoNiaHelper.getServerUrl();


	/*
	 * GET
	 */
	public static void get(String routeurl, RequestCallBack<String> callBack) {
		HttpUtils fh = new HttpUtils();
		fh.configSoTimeout(60000);
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.send(HttpRequest.HttpMethod.GET, url, callBack);
	}
	/*
	 * GET  消息数请求
	 */
	public static void getMessageNum(String routeurl, RequestCallBack<String> callBack) {
		HttpUtils fh = new HttpUtils();
		fh.configSoTimeout(60000);
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		// An expiry of 0 stops xUtils from answering a repeated GET to the same URL from its
		// cache, so every count request reaches the server.
		fh.configDefaultHttpCacheExpiry(0L); //设置缓存时间为0
		fh.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public static void get(String routeurl, RequestParams params,
			RequestCallBack<String> callBack) {
		HttpUtils fh = new HttpUtils();
		fh.configSoTimeout(60000);
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.send(HttpRequest.HttpMethod.GET, url, params, callBack);
	}

	/**
	 * HttpException and IOException are printed and swallowed here, so a null return is the only
	 * sign that the request or the read failed.
	 */
	public static String getSync(String routeurl) {
		HttpUtils fh = new HttpUtils();
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.configSoTimeout(60000);
		try {
			ResponseStream stream = fh.sendSync(HttpRequest.HttpMethod.GET, url);
			return stream.readString();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	

	public static String getSync(String routeurl, RequestParams params) {
		HttpUtils fh = new HttpUtils();
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.configSoTimeout(60000);
		try {
			ResponseStream stream = fh.sendSync(HttpRequest.HttpMethod.GET, url, params);
			return stream.readString();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void post(String routeurl, RequestParams entity,
			RequestCallBack<String> callBack) {
		HttpUtils fh = new HttpUtils();
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.configSoTimeout(60000);
		fh.send(HttpRequest.HttpMethod.POST, url, entity, callBack);
	}

	public static String postSync(String routeurl, RequestParams params) {
		HttpUtils fh = new HttpUtils();
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.configSoTimeout(60000);
		try {
			ResponseStream stream = fh.sendSync(HttpRequest.HttpMethod.POST, url, params);
			return stream.readString();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	// 文件下载
	public static void download(String durl, String lurl, boolean resume,
			boolean rename, RequestCallBack<File> callBack) {

		LogUtils.e(durl);
		LogUtils.e(lurl);
		HttpUtils fh = new HttpUtils();
		// durl is used as a full URL and is not prefixed with SERVICE_URL. lurl is the local
		// target path, resume continues a partly downloaded file, and rename takes the file name
		// from the server response.
		fh.download(durl, lurl, resume, rename, callBack);
	}

	// 文件上传
	public static void upload(RequestParams params, String routeurl,
			final RequestCallBack<String> callBack) {
		HttpUtils fh = new HttpUtils();
		String url = SERVICE_URL + routeurl;
		LogUtils.e(url);
		fh.send(HttpRequest.HttpMethod.POST, url, params, callBack);
	}

}
