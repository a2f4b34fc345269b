// Stand-in for the unserved library com.andrognito.pinlockview:
// only what this app calls, written from its callers.
package com.andrognito.pinlockview;

/** Told about the PIN typed on a {@link PinLockView}. */
public interface PinLockListener {

    /** The PIN has reached the length set with {@link PinLockView#setPinLength(int)}. */
    void onComplete(String pin);

    /** The last digit was deleted (or the whole PIN cleared by a long press on delete). */
    void onEmpty();

    /** A digit was added or deleted; pinLength is the new length. */
    void onPinChange(int pinLength, String intermediatePin);
}
