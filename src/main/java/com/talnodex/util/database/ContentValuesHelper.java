package com.talnodex.util.database;

import android.database.Cursor;

import com.talnodex.application.SOSApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Finds the column of a local table that stores a field of a server record. The columns of each
 * table are read once from the default database.
 */
public class ContentValuesHelper {

    private static final ContentValuesHelper INSTANCE = new ContentValuesHelper();

    /** Per table: lower-case column name without underscores, to the column name. */
    private final Map<String, Map<String, String>> columnsByTable = new HashMap<>();

    public static ContentValuesHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The column for fieldName: the column of that name, ignoring case and underscores, so
     * customerCode finds customer_code. Null when the table has no such column.
     */
    public synchronized String getColumnName(String tableName, String fieldName) {
        Map<String, String> columns = columnsByTable.get(tableName);
        if (columns == null) {
            columns = readColumns(tableName);
            columnsByTable.put(tableName, columns);
        }
        return fieldName == null ? null : columns.get(normalize(fieldName));
    }

    private static Map<String, String> readColumns(String tableName) {
        Map<String, String> columns = new HashMap<>();
        Cursor cursor = DbOperator.getDefault(SOSApplication.getAppContext())
                .query(tableName, null, "0", null, null, null, null);
        if (cursor != null) {
            try {
                for (String column : cursor.getColumnNames()) {
                    columns.put(normalize(column), column);
                }
            } finally {
                cursor.close();
            }
        }
        return columns;
    }

    private static String normalize(String name) {
        return name.replace("_", "").toLowerCase(Locale.ENGLISH);
    }
}
