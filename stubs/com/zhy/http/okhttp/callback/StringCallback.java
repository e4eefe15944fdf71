// Stand-in for okhttputils' StringCallback (com.zhy.http.okhttp.callback), which no registry serves.
// RequestCall calls onError and onResponse on the main thread.
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
