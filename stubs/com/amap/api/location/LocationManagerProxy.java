// Stand-in for LocationManagerProxy of the AMap location SDK (com.amap.api.location), which no registry serves:
// fixes come from Android's LocationManager, their address from Android's Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LocationManagerProxy {
    /** AMap's name for its network (cell and wifi) positioning. */
    private static final String AMAP_NETWORK = "lbs";

    private static LocationManagerProxy instance;

    private final Context context;
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Map<AMapLocationListener, List<LocationListener>> requests = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context, Locale.getDefault());
    }

    /**
     * As in the SDK, one proxy for the application until destory().
     */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new LocationManagerProxy(application);
        }
        return instance;
    }

    /**
     * The Geocoder that finds the addresses of the fixes.
     */
    public Geocoder getGeocoder() {
        return geocoder;
    }

    /**
     * Listens to the given provider ("lbs" is the network one), to the passive one (fixes other
     * requests bring) and, once setGpsEnable(true) was called, to GPS. Each new fix is reported
     * on the main thread with its address.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        removeUpdates(listener);
        Set<String> providers = new LinkedHashSet<>();
        // Here "lbs" becomes Android's own network provider, so positions depend on the device's
        // network location service rather than AMap's servers; any other provider name, such as
        // "gps", is passed to Android's LocationManager unchanged.
        providers.add(AMAP_NETWORK.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
        providers.add(LocationManager.PASSIVE_PROVIDER);
        if (gpsEnable) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Relay relay = new Relay(listener);
        List<LocationListener> registered = new ArrayList<>();
        requests.put(listener, registered);
        try {
            for (String name : providers) {
                if (locationManager.getAllProviders().contains(name)) {
                    LocationListener one = relay.forProvider();
                    locationManager.requestLocationUpdates(name, minTime, minDistance, one, Looper.getMainLooper());
                    registered.add(one);
                }
            }
        } catch (SecurityException e) {
            relay.fail(12, "缺少定位权限");
            return;
        }
        // Like the SDK, answer at once with the freshest fix the device already has.
        Location last = null;
        for (String name : providers) {
            Location known = locationManager.getAllProviders().contains(name) ? locationManager.getLastKnownLocation(name) : null;
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            relay.report(last);
        }
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void removeUpdates(AMapLocationListener listener) {
        List<LocationListener> registered = requests.remove(listener);
        if (registered != null) {
            for (LocationListener one : registered) {
                locationManager.removeUpdates(one);
            }
        }
    }

    public void destory() {
        for (AMapLocationListener listener : new ArrayList<>(requests.keySet())) {
            removeUpdates(listener);
        }
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** Hands the fixes of every provider to one AMap listener, once each. */
    private class Relay {
        private final AMapLocationListener listener;
        private Location lastReported;

        Relay(AMapLocationListener listener) {
            this.listener = listener;
        }

        LocationListener forProvider() {
            return new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    report(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    listener.onStatusChanged(provider, status, extras);
                }

                @Override
                public void onProviderEnabled(String provider) {
                    listener.onProviderEnabled(provider);
                }

                @Override
                public void onProviderDisabled(String provider) {
                    listener.onProviderDisabled(provider);
                }
            };
        }

        void report(Location location) {
            // The passive provider repeats the fixes of the others.
            if (lastReported != null && lastReported.getTime() == location.getTime()
                    && lastReported.getLatitude() == location.getLatitude()
                    && lastReported.getLongitude() == location.getLongitude()) {
                return;
            }
            lastReported = location;
            AMapLocation aMapLocation = new AMapLocation(location);
            String address = null;
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = format(found.get(0));
                }
            } catch (IOException | IllegalArgumentException e) {
                address = null;
            }
            if (address == null || address.isEmpty()) {
                aMapLocation.setAMapException(new AMapLocException(33, "逆地理编码失败"));
            } else {
                aMapLocation.setAddress(address);
            }
            listener.onLocationChanged(aMapLocation);
        }

        void fail(int code, String message) {
            AMapLocation aMapLocation = new AMapLocation(new Location(AMAP_NETWORK));
            aMapLocation.setAMapException(new AMapLocException(code, message));
            listener.onLocationChanged(aMapLocation);
        }
    }

    /** The first address line, or else province, city, district, street and place joined. */
    private static String format(Address address) {
        if (address.getMaxAddressLineIndex() >= 0 && address.getAddressLine(0) != null) {
            return address.getAddressLine(0);
        }
        StringBuilder text = new StringBuilder();
        String[] parts = {address.getAdminArea(), address.getLocality(), address.getSubLocality(),
                address.getThoroughfare(), address.getFeatureName()};
        for (String part : parts) {
            if (part != null && text.indexOf(part) < 0) {
                text.append(part);
            }
        }
        return text.toString();
    }
}
