/*
 * Holds one permission name string as a compile-time constant for code to reference.
 */
package com.example.lenovo.tektayapoint;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.polaris.id.permission.C2D_MESSAGE";
    }
}
