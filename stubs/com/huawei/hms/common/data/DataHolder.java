/* Stand-in for the HMS DataHolder: a table of named columns and rows of values. */
package com.huawei.hms.common.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class DataHolder {

    private final String[] columns;
    private final List<Object[]> rows;

    private DataHolder(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public static Builder builder(String[] columns) {
        return new Builder(columns);
    }

    public int getCount() {
        return rows.size();
    }

    /** The value in a row, null when unset; an unknown column throws IllegalArgumentException. */
    private Object value(String column, int row) {
        int index = Arrays.asList(columns).indexOf(column);
        if (index < 0) {
            throw new IllegalArgumentException("no column " + column);
        }
        return rows.get(row)[index];
    }

    public String getString(String column, int row) {
        Object value = value(column, row);
        return value == null ? null : value.toString();
    }

    public int getInteger(String column, int row) {
        Object value = value(column, row);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String column, int row) {
        Object value = value(column, row);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String column, int row) {
        Object value = value(column, row);
        return value != null && (Boolean) value;
    }

    public static final class Builder {
        private final String[] columns;
        private final List<Object[]> rows = new ArrayList<>();

        private Builder(String[] columns) {
            this.columns = columns;
        }

        /** Adds one row; a column missing from the map stays unset (null), other keys are ignored. */
        public Builder setDataForContentValuesHashMap(HashMap<String, Object> values) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = values.get(columns[i]);
            }
            rows.add(row);
            return this;
        }

        /** Status and metadata are not kept: nothing reads them. */
        public DataHolder build(int statusCode, Bundle metadata) {
            return new DataHolder(columns, new ArrayList<>(rows));
        }
    }
}
