// Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.Selector), written from its callers.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** SELECT * FROM the entity's table, with an optional WHERE, ORDER BY, LIMIT and OFFSET. */
public class Selector {
    private final Class<?> entityType;
    private final String tableName;
    private WhereBuilder whereBuilder;
    private final List<String> orderBys = new ArrayList<>();
    private int limit = 0;
    private int offset = 0;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
        this.tableName = TableNames.of(entityType);
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(WhereBuilder whereBuilder) {
        this.whereBuilder = whereBuilder;
        return this;
    }

    public Selector where(String columnName, String op, Object value) {
        this.whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        whereBuilder().and(columnName, op, value);
        return this;
    }

    public Selector or(String columnName, String op, Object value) {
        whereBuilder().or(columnName, op, value);
        return this;
    }

    private WhereBuilder whereBuilder() {
        if (whereBuilder == null) {
            whereBuilder = WhereBuilder.b();
        }
        return whereBuilder;
    }

    public Selector orderBy(String columnName) {
        orderBys.add(columnName);
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orderBys.add(columnName + (desc ? " DESC" : " ASC"));
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Selector offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The query with the given result columns, e.g. "*" or "COUNT(*)". */
    public SqlInfo toSqlInfo(String columns) {
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM \"").append(tableName).append('"');
        SqlInfo info = new SqlInfo();
        if (whereBuilder != null && whereBuilder.getWhereItemSize() > 0) {
            // In this stub the WHERE text holds '?' placeholders and its values go into the
            // SqlInfo's bind args, whereas xUtils 2 writes the values into the SQL text itself.
            sql.append(" WHERE ").append(whereBuilder.toString());
            for (Object arg : whereBuilder.getArgs()) {
                info.addBindArg(arg);
            }
        }
        for (int i = 0; i < orderBys.size(); i++) {
            sql.append(i == 0 ? " ORDER BY " : ",").append(orderBys.get(i));
        }
        if (limit > 0) {
            sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(offset);
        } else if (offset > 0) {
            sql.append(" LIMIT -1 OFFSET ").append(offset);
        }
        info.setSql(sql.toString());
        return info;
    }

    @Override
    public String toString() {
        return toSqlInfo("*").getSql();
    }
}
