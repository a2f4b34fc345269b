/*
 * Takes a single location reading in the constructor and asks for no updates, so the values stay
 * fixed for the object's life. Callers check canGetLocation first, because latitude and longitude
 * stay 0.0 when no fix was found. showSettingsAlert lets the user open the system location
 * settings when no reading is available.
 */
package com.example.lenovo.tektayapoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

// Reads the last known fix of the GPS or network provider when made.
public class LocationTrack {
    private final Context mContext;
    /**
     * This becomes true only when a provider returned a fix.
     */
    boolean canGetLocation = false;
    Location loc;
    /**
     * Latitude and longitude keep their default of 0.0 until a fix is found.
     */
    double latitude;
    double longitude;
    protected LocationManager locationManager;

    public LocationTrack(Context mContext) {
        this.mContext = mContext;
        // This is the only place the location is read.
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // GPS comes first, and the network provider is tried only when GPS is off or had no
            // last fix.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (loc == null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // no location permission: no fix
            e.printStackTrace();
        }
        // Without a fix the flag stays false and the coordinates keep their defaults.
        if (loc != null) {
            canGetLocation = true;
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Showing the dialog needs mContext to be an Activity.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS");
        alertDialog.setMessage("Lokasi belum didapat. Aktifkan GPS di pengaturan?");
        alertDialog.setPositiveButton("Setuju", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                mContext.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Tidak only closes the dialog and leaves the location state as it is.
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
