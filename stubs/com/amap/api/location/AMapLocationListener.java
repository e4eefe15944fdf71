// Stand-in for AMapLocationListener of the AMap location SDK (com.amap.api.location), which no registry serves.
package com.amap.api.location;

import android.location.LocationListener;

/**
 * Receives fixes from {@link LocationManagerProxy}, each with its address or its error.
 */
public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation amapLocation);
}
