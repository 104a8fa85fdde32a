/*
 * Holds the string name of a custom Baidu location-service permission as a constant.
 */
package com.jalrovik.cc.qiumipai;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
