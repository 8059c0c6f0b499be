// Stand-in for xUtils 2 (com.lidroid.xutils.db.sqlite.WhereBuilder), written from its callers.
package com.lidroid.xutils.db.sqlite;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A WHERE clause of "column op value" terms joined by AND/OR. Values are bound as parameters, never
 * written into the SQL text.
 */
public class WhereBuilder {
    private final StringBuilder clause = new StringBuilder();
    private final List<Object> args = new ArrayList<>();

    private WhereBuilder() {
    }

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder result = new WhereBuilder();
        result.append(null, columnName, op, value);
        return result;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(clause.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    public WhereBuilder or(String columnName, String op, Object value) {
        append(clause.length() == 0 ? null : "OR", columnName, op, value);
        return this;
    }

    /**
     * Gives 1 for any non-empty clause in this stub, unlike xUtils 2, which returns the number of
     * terms added.
     */
    public int getWhereItemSize() {
        return clause.length() == 0 ? 0 : 1;
    }

    /** The clause with '?' placeholders. */
    @Override
    public String toString() {
        return clause.toString();
    }

    public List<Object> getArgs() {
        return args;
    }

    private void append(String conj, String columnName, String op, Object value) {
        if (conj != null) {
            clause.append(' ').append(conj).append(' ');
        }
        clause.append('"').append(columnName).append('"');
        String upperOp = op.trim().toUpperCase();
        if (value == null) {
            if ("=".equals(upperOp) || "IS".equals(upperOp)) {
                clause.append(" IS NULL");
            } else if ("!=".equals(upperOp) || "<>".equals(upperOp) || "IS NOT".equals(upperOp)) {
                clause.append(" IS NOT NULL");
            } else {
                clause.append(' ').append(op).append(" NULL");
            }
            return;
        }
        // In this stub each value becomes a '?' placeholder and its converted value goes into
        // args, whereas xUtils 2 writes the converted value itself into the clause text.
        clause.append(' ').append(op).append(' ');
        if ("IN".equals(upperOp) || "NOT IN".equals(upperOp)) {
            List<Object> items = toList(value);
            clause.append('(');
            for (int i = 0; i < items.size(); i++) {
                clause.append(i == 0 ? "?" : ",?");
                args.add(SqlValues.toDbValue(items.get(i)));
            }
            clause.append(')');
        } else if ("BETWEEN".equals(upperOp)) {
            List<Object> items = toList(value);
            clause.append("? AND ?");
            args.add(SqlValues.toDbValue(items.get(0)));
            args.add(SqlValues.toDbValue(items.get(1)));
        } else {
            clause.append('?');
            args.add(SqlValues.toDbValue(value));
        }
    }

    private static List<Object> toList(Object value) {
        List<Object> items = new ArrayList<>();
        if (value instanceof Collection) {
            items.addAll((Collection<?>) value);
        } else if (value.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
        } else {
            items.add(value);
        }
        return items;
    }
}
