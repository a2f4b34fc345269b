/*
 * Requests at runtime the manifest permissions that are not yet granted, and reports the state
 * already known to a PermissionsResultAction. A lazily created single instance holds no state. The
 * action is told the full permission list first, then each permission is reported or queued, and
 * the queued ones are requested in one batch.
 */
package com.example.lenovo.tektayapoint;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

// Asks for every <uses-permission> of the manifest not yet granted; the action hears the state found at
// the call (results of the request itself reach the activity's onRequestPermissionsResult, not the action).
public class PermissionsManager {
    /**
     * The instance is created on the first getInstance call.
     */
    private static PermissionsManager mInstance = null;

    public static PermissionsManager getInstance() {
        if (mInstance == null) {
            mInstance = new PermissionsManager();
        }
        return mInstance;
    }

    public synchronized void requestAllManifestPermissionsIfNecessary(Activity activity, PermissionsResultAction action) {
        String[] perms = getManifestPermissions(activity);
        // Registering before any result lets onGranted wait for the last one. For example, with A
        // and B both granted, A leaves {B} and nothing fires, then B empties the set and onGranted
        // runs once.
        action.registerPermissions(perms);
        List<String> permList = new ArrayList<String>();
        for (String perm : perms) {
            if (ActivityCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
                action.onResult(perm, Permissions.GRANTED);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                action.onResult(perm, Permissions.DENIED);
            } else {
                permList.add(perm);
            }
        }
        // Requested permissions stay in the action's set, so onGranted never fires from this call
        // while any are pending.
        if (!permList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permList.toArray(new String[permList.size()]), 1);
        }
    }

    private String[] getManifestPermissions(Activity activity) {
        String[] perms = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            perms = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // requestedPermissions is null when the manifest declares none, and also after a failed
        // lookup. The empty array then makes both the registration and the loop no-ops.
        if (perms == null) {
            return new String[0];
        }
        return perms;
    }
}
