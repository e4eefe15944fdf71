/*
 * Builds a Retrofit client for HttpApi on the server URL. It encodes and decodes bodies with the
 * given Gson and adapts Observable-returning methods through RxJava.
 */
package com.ralvonia.http;

import com.google.gson.Gson;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpSet {
    public static HttpApi httpSet(Gson gson) {
        // A new Retrofit instance is built on each call, and its base URL comes from the system
        // property as it stands at that moment.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(RalvoNiaHelper.getServerUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(HttpApi.class);
    }
}
