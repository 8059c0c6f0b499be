// Part of the xUtils 2 stand-in (com.lidroid.xutils.db.sqlite): the table that stores an entity class.
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.annotation.Table;

public final class TableNames {
    private TableNames() {
    }

    /** The @Table name, else the class name with its dots as underscores. */
    public static String of(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table != null && table.name().trim().length() > 0) {
            return table.name();
        }
        return entityType.getName().replace('.', '_');
    }
}
