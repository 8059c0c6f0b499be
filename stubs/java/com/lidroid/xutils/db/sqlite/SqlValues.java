// Part of the xUtils 2 stand-in (com.lidroid.xutils.db.sqlite): how Java values are stored in SQLite.
package com.lidroid.xutils.db.sqlite;

import java.util.Date;

public final class SqlValues {
    private SqlValues() {
    }

    /** Booleans become 1/0, dates milliseconds, chars text; other values pass unchanged. */
    public static Object toDbValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        return value;
    }
}
