/*
 * Fakes a ContentProvider for Robolectric tests. Each row is a map from column name to value, and
 * query copies the rows into a MatrixCursor in the caller's projection order. Insert, update,
 * delete and getType do nothing, so only reads reach the test data.
 */
package com.CymeFen.videoringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The phone's part in tests: a provider whose rows answer any query, in the columns asked for. A
 * row with a "number" only answers a query whose last path segment is that number.
 */
public class TableProvider extends ContentProvider {

    private final List<Map<String, Object>> rows;

    @SafeVarargs
    public TableProvider(Map<String, Object>... rows) {
        // Arrays.asList wraps the varargs array. With no arguments the list is empty, so every
        // query returns a cursor with the asked-for columns and no rows.
        this.rows = Arrays.asList(rows);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // The projection must not be null, because its length also sizes each row below.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            // The comparison uses equals against a String segment, so a "number" stored as the
            // Integer 5 never matches a URI ending in "5", while "5" does.
            if (row.containsKey("number") && !row.get("number").equals(uri.getLastPathSegment()))
                continue;
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++)
                values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
