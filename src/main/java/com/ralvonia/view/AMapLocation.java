/*
 * Starts AMap network location updates for an activity and reports each result to a Handler as a
 * Message. A success sends code 0x385 with the address string and stores the fix in a static field
 * shared by all instances; a failure sends 0x386 with a retry prompt. Only the two-argument
 * constructor starts requests, and stopLocation ends them.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

public class AMapLocation implements AMapLocationListener {
	private LocationManagerProxy mLocationManagerProxy;
	/**
	 * Most recent successful fix; each later success overwrites it, and nothing here clears it,
	 * not even stopLocation.
	 */
	public static com.amap.api.location.AMapLocation location = null;
	private Activity activity;
	private Handler handler;

	public AMapLocation() {

	}

	public AMapLocation(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		init();
	}

	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(activity);
		// Requests 'lbs' updates with a 60 000 ms interval and a distance threshold of 15, then
		// turns GPS off.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onLocationChanged(com.amap.api.location.AMapLocation amapLocation) {
		// A null result and a non-zero AMap error code both take the failure branch, which leaves
		// the stored location unchanged.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			location = amapLocation;
			Message message = new Message();
			message.what = 0x385;
			message.obj = amapLocation.getAddress();
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 0x386;
			message.obj = "定位失败，点击重新定位！";
			handler.sendMessage(message);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * 销毁定位
	 */
	public void stopLocation() {
		// Updates are removed before the proxy is destroyed; nulling the field makes repeated
		// calls do nothing.
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		mLocationManagerProxy = null;
	}
}
