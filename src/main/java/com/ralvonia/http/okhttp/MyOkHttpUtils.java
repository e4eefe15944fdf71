/*
 * Starts an OkHttpUtils string POST preset to the JSON UTF-8 media type; callers add the rest of
 * the request to the returned builder.
 */
package com.ralvonia.http.okhttp;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.MediaType;

public class MyOkHttpUtils {
    //这里使用了链式结构,因为okhttp已经自带Json字符串发送方法,所以我们只用设置下
    public static PostStringBuilder postJson() {
        return OkHttpUtils.postString()
                .mediaType(MediaType.parse("application/json; charset=utf-8"));
    }

}
