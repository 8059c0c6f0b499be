// Stand-in for the Baidu Map SDK (com.baidu.mapapi.SDKInitializer), written from its callers. It keeps the context and the
// coordinate type; there is no map engine or key check behind it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }
}
