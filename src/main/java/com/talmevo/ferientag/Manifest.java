/*
 * Exposes the package's C2D_MESSAGE permission name as a compile-time constant.
 */
package com.talmevo.ferientag;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.talmevo.ferientag.permission.C2D_MESSAGE";
    }
}
