/*
 * Maps a LocaleType to an integer code: GPS gives 1, WIFI 2, BASESTATION 3, and any other value,
 * including null, gives 4.
 */
package com.talnodex.attendance.helper;

import com.talnodex.lib_map.entity.LocaleType;

public class LocationTypeHelper
{
    public static int toLocationCode(LocaleType type)
    {
        if (type == LocaleType.GPS) return 1;

        if (type == LocaleType.WIFI) return 2;

        if (type == LocaleType.BASESTATION) return 3;

        return 4;
    }
}
