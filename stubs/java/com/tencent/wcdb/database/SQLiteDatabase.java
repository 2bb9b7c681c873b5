// Stand-in for WCDB's SQLiteDatabase delegating to android.database.sqlite: the served wcdb-android 1.0.8 carries native libraries built for Android devices only, which do not load in this JVM host.
// The password and cipher spec are ignored only because the stand-in database is not encrypted.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.DatabaseErrorHandler;

import com.tencent.wcdb.Cursor;

import java.io.File;

/**
 * The connection pool size is ignored here as well; each call goes straight to the platform
 * database.
 */
public class SQLiteDatabase {
    public static final int OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE;
    public static final int OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY;

    private final android.database.sqlite.SQLiteDatabase db;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    public static SQLiteDatabase openDatabase(String path, byte[] password, SQLiteCipherSpec cipher,
                                              android.database.sqlite.SQLiteDatabase.CursorFactory factory, int flags,
                                              DatabaseErrorHandler errorHandler, int poolSize) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory, flags, errorHandler));
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher,
                                                      android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                                                      DatabaseErrorHandler errorHandler, int poolSize) {
        return new SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file.getPath(), factory, errorHandler));
    }

    public Cursor rawQuery(String sql, Object[] bindArgs) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                // Each bind argument reaches SQLite as text from toString, unlike WCDB, which
                // binds by type: a byte[] becomes its toString rather than a blob.
                args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
            }
        }
        return new WrappedCursor(db.rawQuery(sql, args));
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public void close() {
        db.close();
    }

    private static class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
