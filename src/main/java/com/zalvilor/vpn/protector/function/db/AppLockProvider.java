/*
 * Serves the lock table to ContentResolver calls, opening one writable database in onCreate and
 * reusing it for every operation. The table is chosen by the URI's last path segment. Inserts into
 * tb_applock, and deletes from it by package name, also post an AppLockEvent on the default
 * EventBus so subscribers can react to the lock-list change; updates post nothing.
 */
package com.zalvilor.vpn.protector.function.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.zalvilor.vpn.protector.function.AppLockEvent;

import org.greenrobot.eventbus.EventBus;

public class AppLockProvider extends ContentProvider {

    private SQLiteDatabase database;
    private AppLockDbHelper dao;

    @Override
    public boolean onCreate() {
        dao = new AppLockDbHelper(getContext());
        database = dao.getWritableDatabase();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long insert = 0;
        String tableName = getTableName(uri);

        if (tableName.equals("tb_applock")) {
            String pkgName = values.getAsString("pkgName");
            // The event is posted before the write is attempted, so it goes out whatever the
            // insert returns.
            EventBus.getDefault().post(new AppLockEvent(1, pkgName));
        }
        // With CONFLICT_REPLACE a row whose _id already exists is replaced instead of failing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            insert = database.insertWithOnConflict(tableName, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
        } else {
            insert = database.insert(tableName, null, values);
        }

        // SQLite returns -1 on failure; otherwise the new row id is appended, e.g.
        // .../tb_applock/7.
        if (insert != -1) {
            // 如果插入成功
            return ContentUris.withAppendedId(uri, insert);
        }

        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // selection 表示where语句
        // selectionArgs表示?号对应的值

        String tableName = getTableName(uri);
        // Only selections starting with pkgName notify; one type-2 event is posted per selection
        // argument.
        if (tableName.equals("tb_applock") && selection != null && selection.startsWith("pkgName")) {
            for (String pkgName : selectionArgs) {
                EventBus.getDefault().post(new AppLockEvent(2, pkgName));
            }
        }
        int delete = database.delete(tableName, selection, selectionArgs);

        return delete;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // 根据uri来更新 并且更新 values
        // selection 表示where语句
        // selectionArgs表示?号对应的值

        String tableName = getTableName(uri);

        int update = database.update(tableName, values, selection,
                selectionArgs);

        return update;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        String tableName = getTableName(uri);
        // The projection argument is ignored, so every column is returned; callers look columns up
        // by name.
        Cursor cursor = database.query(tableName, null, selection,
                selectionArgs, null, null, sortOrder);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {

        return null;
    }

    /**
     * 获取表名
     */
    private String getTableName(Uri uri) {
        String segment = uri.getLastPathSegment();
        return segment;
    }

}
