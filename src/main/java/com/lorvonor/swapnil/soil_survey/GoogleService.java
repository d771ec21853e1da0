/*
 * Runs as a started service that registers itself for GPS fixes when created and turns each fix
 * into a broadcast carrying both coordinates as strings. The survey screen's receiver takes the
 * values from there, so nothing is bound or returned.
 */
package com.lorvonor.swapnil.soil_survey;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Asks the location manager for GPS fixes and sends each one as a broadcast with action
 * str_receiver, which the survey screen listens to.
 */
public class GoogleService extends Service implements LocationListener {
    static String str_receiver = "com.lorvonor.swapnil.soil_survey.receiver";

    @Override
    public void onCreate() {
        super.onCreate();
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for a fix at most about once a second, with no minimum distance, so a surveyor
        // standing still keeps getting updates; the call needs fine-location permission, which the
        // screen checks before it starts this service.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        Intent intent = new Intent(str_receiver);
        // The screen reads the latitude under "latutide", spelled so.
        intent.putExtra("latutide", location.getLatitude() + "");
        intent.putExtra("longitude", location.getLongitude() + "");
        sendBroadcast(intent);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
