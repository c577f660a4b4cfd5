/*
 * Keeps the device's latitude and longitude both in memory and in a preferences store named
 * gpsxml, so a position outlives the process. The constructor picks a location provider from the
 * granted permission and reloads the saved coordinates. requestLocation then tries a cached fix
 * and, if none exists, subscribes the listener, which saves the first fix and unsubscribes.
 * toString reports the current pair or unknown.
 */
package com.evtelin.sdk.device;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evtelin.sdk.common.AppUtil;

/**
 * 提供GPS定位功能
 */
public class GpsLocator {

    private static GpsLocator instance;

    private Context context;

    private LocationManager locationManager;

    private String provider;

    private double latitude;

    private double longitude;

    private final String prefsName = "gpsxml";

    private final String latKey = "lat";

    private final String lonKey = "lon";

    /**
     * Stays registered until a non-null fix arrives; a null location leaves it subscribed.
     */
    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
            // Re-enabling a provider retries, which may register this listener again if no cached
            // fix exists.
            requestLocation();
        }

        @Override
        public void onProviderDisabled(String s) {
        }

        @Override
        public void onLocationChanged(Location location) {
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                PrefsStore.putString(context, prefsName, latKey, String.valueOf(latitude));
                PrefsStore.putString(context, prefsName, lonKey, String.valueOf(longitude));

                AppUtil.log(GpsLocator.class.getSimpleName(), "get gps location!" + latitude + "," + longitude);
                //去掉定位监听
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        }
    };

    /**
     * Not synchronized, and the context from the first call is kept for good; contexts passed on
     * later calls are ignored.
     */
    public static GpsLocator getInstance(Context context) {
        if (instance == null) {
            instance = new GpsLocator(context);
        }
        return instance;
    }

    private GpsLocator(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Fine permission selects GPS and coarse permission alone selects the network provider;
        // with neither, provider stays null and requestLocation only logs.
        if (AppUtil.hasPermission(context,  Manifest.permission.ACCESS_FINE_LOCATION)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (AppUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        String latStr = PrefsStore.getString(context, prefsName, latKey);
        // A stored value of "_default_" and an unparsable string both leave the coordinate at 0.
        if ("_default_".equals(latStr)) {
            latitude = 0d;
        } else {
            try {
                latitude = Double.parseDouble(latStr);
            } catch (NumberFormatException e) {
                latitude = 0d;
            }
        }
        String lonStr = PrefsStore.getString(context, prefsName, lonKey);
        if ("_default_".equals(lonStr)) {
            longitude = 0d;
        } else {
            try {
                longitude = Double.parseDouble(lonStr);
            } catch (NumberFormatException e) {
                longitude = 0d;
            }
        }
    }

    //尝试获取用户的位置
    public void requestLocation() {
        if (provider == null) {
            AppUtil.log(GpsLocator.class.getSimpleName(), "Need gps permission!");
            return;
        }
        try {
            // The cached fix is tried from GPS, only when fine permission chose it (coarse alone may
            // not read GPS), then network; any other exception is caught below.
            Location location = LocationManager.GPS_PROVIDER.equals(provider)
                    ? locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();

                PrefsStore.putString(context, prefsName, latKey, String.valueOf(latitude));
                PrefsStore.putString(context, prefsName, lonKey, String.valueOf(longitude));
            } else {
                AppUtil.log(GpsLocator.class.getSimpleName(), "Get deivce gps failed!");
                // Asks for updates every 100 ms with no minimum distance; this overload delivers
                // on the calling thread's Looper, and a failure here, such as a revoked
                // permission, lands in the catch below.
                locationManager.requestLocationUpdates(provider, 100, 0, locationListener);
            }
        } catch (Exception e) {
            AppUtil.log(GpsLocator.class.getSimpleName(), "Get deivce gps failed!" + e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Both coordinates at 0 count as no known position, so a real 0,0 fix also prints unknown;
        // otherwise the result reads like "31.2|121.5".
        if (latitude == 0 && longitude == 0)
        return "unknown";
        else return latitude + "|" + longitude;
    }
}
