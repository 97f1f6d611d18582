/*
 * Stores and looks up upload-file records in the upload_file table through Room, all on the
 * RoomDatabase passed to the constructor. The constructor builds one insertion adapter that turns
 * an UploadFileBean into an INSERT OR REPLACE row, and saveUploadFile runs it inside a
 * transaction. queryUploadFile and queryUploadFileOfMd5 run the same select, keyed on url or on
 * md5_name, and map the first matching row back to a new bean, returning null when nothing
 * matches.
 */
package com.zennorel.lemapay.common.database.persistence;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zennorel.lemapay.common.UploadFileBean;

public final class UploadFileDao_Impl implements UploadFileDao {
    private final RoomDatabase db;

    /**
     * Built once in the constructor so every save reuses the same SQL text and bind logic.
     */
    private final EntityInsertionAdapter<UploadFileBean> __insertionAdapterOfUploadFileBean;

    public UploadFileDao_Impl(final RoomDatabase db) {
        this.db = db;
        this.__insertionAdapterOfUploadFileBean = new EntityInsertionAdapter<UploadFileBean>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new row clashes with an existing row on a primary
                // or unique key, SQLite deletes the old row first, so saving the same record twice
                // leaves one row.
                return "INSERT OR REPLACE INTO `upload_file`(`md5_name`,`filename`,`realname`,`size`,`url`,`path`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UploadFileBean value) {
                // Placeholders are 1-based and follow the column order in createQuery, so md5_name
                // is 1 and path is 6; each nullable String is bound as SQL NULL when the field is
                // null.
                if (value.md5_name == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.md5_name);
                }
                if (value.filename == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.filename);
                }
                if (value.realname == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.realname);
                }
                // size is bound unconditionally, so the column gets a number even when the field
                // was never set, in which case it is 0.
                stmt.bindLong(4, value.size);
                if (value.url == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.url);
                }
                if (value.path == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.path);
                }
            }
        };
    }

    @Override
    public void saveUploadFile(UploadFileBean uploadFileBaen) {
        // The insert sits between beginTransaction and endTransaction; setTransactionSuccessful is
        // reached only if the insert returns normally, so an exception makes endTransaction roll
        // the insert back.
        db.beginTransaction();
        try {
            __insertionAdapterOfUploadFileBean.insert(uploadFileBaen);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public UploadFileBean queryUploadFile(String url) {
        final String sql = "select * from upload_file where url = ?";
        // acquire is given the argument count, 1 here, and may return a pooled query object, which
        // is why release is called in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // Binding NULL here makes the WHERE test url = NULL, which is never true in SQL, so a null
        // url always yields a null result.
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are resolved by name before reading any row; getColumnIndexOrThrow
            // throws if select * does not return that column.
            final int _cursorIndexOfMd5Name = _cursor.getColumnIndexOrThrow("md5_name");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfRealname = _cursor.getColumnIndexOrThrow("realname");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final UploadFileBean _result;
            // Only the first row is mapped; if several rows share the url, the others are ignored,
            // and the query sets no order to decide which one comes first.
            if (_cursor.moveToFirst()) {
                _result = new UploadFileBean();
                _result.md5_name = _cursor.getString(_cursorIndexOfMd5Name);
                _result.filename = _cursor.getString(_cursorIndexOfFilename);
                _result.realname = _cursor.getString(_cursorIndexOfRealname);
                _result.size = _cursor.getLong(_cursorIndexOfSize);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.path = _cursor.getString(_cursorIndexOfPath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both whether the
            // method returns or throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public UploadFileBean queryUploadFileOfMd5(String md5name) {
        // Same steps as queryUploadFile, but matched on md5_name; a null md5name likewise matches
        // no row.
        final String sql = "select * from upload_file where md5_name = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        if (md5name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, md5name);
        }
        final Cursor _cursor = db.query(_statement);
        try {
            final int _cursorIndexOfMd5Name = _cursor.getColumnIndexOrThrow("md5_name");
            final int _cursorIndexOfFilename = _cursor.getColumnIndexOrThrow("filename");
            final int _cursorIndexOfRealname = _cursor.getColumnIndexOrThrow("realname");
            final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
            final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
            final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
            final UploadFileBean _result;
            if (_cursor.moveToFirst()) {
                _result = new UploadFileBean();
                _result.md5_name = _cursor.getString(_cursorIndexOfMd5Name);
                _result.filename = _cursor.getString(_cursorIndexOfFilename);
                _result.realname = _cursor.getString(_cursorIndexOfRealname);
                _result.size = _cursor.getLong(_cursorIndexOfSize);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.path = _cursor.getString(_cursorIndexOfPath);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
