/*
 * Holds the Maps receive permission name as a nested string constant.
 */
package com.valnonix.followme;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "com.example.permission.MAPS_RECEIVE";
    }
}
