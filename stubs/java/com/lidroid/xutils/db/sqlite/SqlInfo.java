// Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.SqlInfo), written from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** An SQL statement with its bound values, one per '?'. */
public class SqlInfo {
    private String sql;
    private final List<Object> bindArgs = new ArrayList<>();

    public SqlInfo() {
    }

    public SqlInfo(String sql) {
        this.sql = sql;
    }

    public SqlInfo(String sql, Object... bindArgs) {
        this.sql = sql;
        if (bindArgs != null) {
            this.bindArgs.addAll(Arrays.asList(bindArgs));
        }
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public void addBindArg(Object arg) {
        bindArgs.add(arg);
    }

    public Object[] getBindArgs() {
        return bindArgs.toArray();
    }

    /** The bound values as SQLite text, for queries (booleans as 1/0, dates as milliseconds). */
    public String[] getBindArgsAsStrArray() {
        String[] result = new String[bindArgs.size()];
        for (int i = 0; i < result.length; i++) {
            Object value = SqlValues.toDbValue(bindArgs.get(i));
            result[i] = value == null ? null : value.toString();
        }
        return result;
    }
}
