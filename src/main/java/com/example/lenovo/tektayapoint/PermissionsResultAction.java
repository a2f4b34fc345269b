package com.example.lenovo.tektayapoint;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of permissions still waiting for a result; onResult removes each one as it arrives
 * and calls the subclass's callbacks.
 */
public abstract class PermissionsResultAction {
    private final Set<String> mPermissions = new HashSet<String>(1);

    // Called once every permission asked for is granted.
    public abstract void onGranted();

    // Called for each permission that is denied.
    public abstract void onDenied(String permission);

    synchronized void registerPermissions(String[] perms) {
        Collections.addAll(mPermissions, perms);
    }

    /**
     * A denial that empties the set does not call onGranted, and a duplicate result for a
     * permission already removed can call onGranted again once the set is empty.
     */
    synchronized void onResult(String permission, Permissions result) {
        mPermissions.remove(permission);
        if (result == Permissions.DENIED) {
            onDenied(permission);
        } else if (mPermissions.isEmpty()) {
            onGranted();
        }
    }
}
