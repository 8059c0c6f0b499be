// Stand-in for SmartTable (com.bin.david.form.data.column.Column), written from its callers.
package com.bin.david.form.data.column;

import android.graphics.Paint;

import com.bin.david.form.data.format.draw.IDrawFormat;
import com.bin.david.form.data.format.draw.TextDrawFormat;
import com.bin.david.form.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A column shows, for each row, the value at fieldName ("a.b" follows field a, then its field b);
 * a parent column only groups its children under one title.
 */
public class Column<T> {
    private final String columnName;
    private String fieldName;
    private List<Column> children = new ArrayList<>();
    private IDrawFormat<T> drawFormat = new TextDrawFormat<>();
    private OnColumnItemClickListener<T> onColumnItemClickListener;
    private Paint.Align textAlign;
    private boolean fixed;
    private int id;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
    }

    public Column(String columnName, Column... children) {
        this.columnName = columnName;
        this.children = new ArrayList<>(Arrays.asList(children));
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<Column> getChildren() {
        return children;
    }

    public boolean isParent() {
        return children != null && !children.isEmpty();
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    public void setDrawFormat(IDrawFormat<T> drawFormat) {
        this.drawFormat = drawFormat;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> listener) {
        this.onColumnItemClickListener = listener;
    }

    public Paint.Align getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(Paint.Align textAlign) {
        this.textAlign = textAlign;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The value at fieldName in the row; null when a field on the path is missing or null. */
    @SuppressWarnings("unchecked")
    public T getValue(Object row) {
        Object value = row;
        if (fieldName == null) {
            return null;
        }
        for (String name : fieldName.split("\\.")) {
            if (value == null) {
                return null;
            }
            Field field = findField(value.getClass(), name);
            if (field == null) {
                return null;
            }
            try {
                field.setAccessible(true);
                value = field.get(value);
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return (T) value;
    }

    /** The value as shown: its text, or "" for null. */
    public String format(T value) {
        return value == null ? "" : value.toString();
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
