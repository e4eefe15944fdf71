/*
 * Keeps the Context given at construction; nothing else happens here.
 */
package com.ralvonia.service;

import android.content.Context;

/**
 * 定位服务，由 GlobalApplication 创建
 */
public class LocationService {
    private final Context context;

    public LocationService(Context context) {
        this.context = context;
    }
}
