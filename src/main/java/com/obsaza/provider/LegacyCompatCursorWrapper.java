/*
 * Wraps a MatrixCursor so that _data and mime_type columns are always reported, adding each one
 * the real cursor lacks as a virtual column after its real columns. The constructor fixes the
 * virtual indexes once. Every metadata method (count, index, name, names, type) then reports them
 * the same way, and getString returns null for them. An index field of -1 means the real cursor
 * already has that column, and calls for it pass straight through.
 */
package com.obsaza.provider;

import android.database.CursorWrapper;
import android.database.MatrixCursor;

import java.util.Arrays;

public class LegacyCompatCursorWrapper extends CursorWrapper {
    private final int dataColumnIndex;
    private final int mimeTypeColumnIndex;

    public LegacyCompatCursorWrapper(MatrixCursor matrixCursor) {
        super(matrixCursor);
        // Example: real columns [_id, _display_name] give _data index 2 and mime_type index 3, for
        // a reported count of 4; if only _data is real, mime_type takes index 2.
        if (matrixCursor.getColumnIndex("_data") >= 0) {
            this.dataColumnIndex = -1;
        } else {
            this.dataColumnIndex = matrixCursor.getColumnCount();
        }
        if (matrixCursor.getColumnIndex("mime_type") >= 0) {
            this.mimeTypeColumnIndex = -1;
        } else if (this.dataColumnIndex == -1) {
            this.mimeTypeColumnIndex = matrixCursor.getColumnCount();
        } else {
            this.mimeTypeColumnIndex = this.dataColumnIndex + 1;
        }
    }

    /**
     * True when the real cursor has _data itself, meaning no virtual column was added for it.
     */
    private boolean hasDataColumn() {
        return this.dataColumnIndex == -1;
    }

    private boolean hasMimeTypeColumn() {
        return this.mimeTypeColumnIndex == -1;
    }

    public int getColumnCount() {
        int count = super.getColumnCount();
        if (!hasDataColumn()) {
            count++;
        }
        if (!hasMimeTypeColumn()) {
            return count + 1;
        }
        return count;
    }

    public final int getColumnIndex(String columnName) {
        // Names of virtual columns match ignoring case; every other name goes to the wrapped
        // cursor's own lookup.
        if (!hasDataColumn() && "_data".equalsIgnoreCase(columnName)) {
            return this.dataColumnIndex;
        }
        if (hasMimeTypeColumn() || !"mime_type".equalsIgnoreCase(columnName)) {
            return super.getColumnIndex(columnName);
        }
        return this.mimeTypeColumnIndex;
    }

    public final String getColumnName(int columnIndex) {
        if (columnIndex == this.dataColumnIndex) {
            return "_data";
        }
        if (columnIndex == this.mimeTypeColumnIndex) {
            return "mime_type";
        }
        return super.getColumnName(columnIndex);
    }

    public String[] getColumnNames() {
        if (hasDataColumn() && hasMimeTypeColumn()) {
            return super.getColumnNames();
        }
        // copyOf pads the real names with null slots up to the extended count, and those slots are
        // then filled at the virtual indexes.
        String[] columnNames = Arrays.copyOf(super.getColumnNames(), getColumnCount());
        if (!hasDataColumn()) {
            columnNames[this.dataColumnIndex] = "_data";
        }
        if (!hasMimeTypeColumn()) {
            columnNames[this.mimeTypeColumnIndex] = "mime_type";
        }
        return columnNames;
    }

    public final String getString(int columnIndex) {
        if (!hasDataColumn() && columnIndex == this.dataColumnIndex) {
            return null;
        }
        if (!hasMimeTypeColumn() && columnIndex == this.mimeTypeColumnIndex) {
            return null;
        }
        return super.getString(columnIndex);
    }

    public final int getType(int columnIndex) {
        if (!hasDataColumn() && columnIndex == this.dataColumnIndex) {
            // 3 is Cursor.FIELD_TYPE_STRING, so virtual columns report a text type even though
            // getString returns null for them.
            return 3;
        }
        if (hasMimeTypeColumn() || columnIndex != this.mimeTypeColumnIndex) {
            return super.getType(columnIndex);
        }
        return 3;
    }
}
