/*
 * Persists and reads cached request results in the fastly_cache table, one row per url holding a
 * last-modified string and a RequestResult stored as text. Writes go through two statement
 * adapters built once in the constructor, and each write runs in its own transaction. The two
 * lookups each build a one-parameter query, read at most the first row, and close the cursor and
 * release the statement afterwards. The shared RequestConverter encodes RequestResult on insert
 * and decodes it on query, so both directions rely on it.
 */
package com.telvinor.android.repositories.database.fastly_cache;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telvinor.android.repositories.cleanup.model.requestresult.RequestResult;

public final class RequestCacheDao_Impl implements RequestCacheDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final RequestConverter requestConverter = new RequestConverter();

  private final EntityDeletionOrUpdateAdapter deletionAdapter;

  public RequestCacheDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<RequestCache>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that conflicts on a uniqueness
        // constraint before inserting, so repeated writes for the same key overwrite instead of
        // failing.
        return "INSERT OR REPLACE INTO `fastly_cache`(`url`,`lastModifiedDate`,`requestResult`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCache value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
        if (value.getLastModifiedDate() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLastModifiedDate());
        }
        final String _tmp;
        _tmp = requestConverter.fromRequestResult(value.getRequestResult());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<RequestCache>(__db) {
      @Override
      public String createQuery() {
        // With =, a null url binds NULL and matches no row, because NULL never equals anything in
        // SQL; the lookups below use IS instead.
        return "DELETE FROM `fastly_cache` WHERE `url` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RequestCache value) {
        if (value.getUrl() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUrl());
        }
      }
    };
  }

  @Override
  public void insert(RequestCache requestCache) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // write back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(requestCache);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(RequestCache requestCache) {
    db.beginTransaction();
    try {
      deletionAdapter.handle(requestCache);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public RequestCache query(String url) {
    // IS, unlike =, also matches NULL, so query(null) can find a row stored with a null url. Only
    // the first matching row becomes the result, and null means no row matched.
    final String _sql = "SELECT * FROM fastly_cache WHERE url IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      // Column indexes are resolved by name because SELECT * leaves the column order to the table
      // definition; a missing column throws.
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
      final int _cursorIndexOfRequestResult = CursorUtil.getColumnIndexOrThrow(_cursor, "requestResult");
      final RequestCache _result;
      if(_cursor.moveToFirst()) {
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpLastModifiedDate;
        _tmpLastModifiedDate = _cursor.getString(_cursorIndexOfLastModifiedDate);
        final RequestResult _tmpRequestResult;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfRequestResult);
        _tmpRequestResult = requestConverter.toRequestResult(_tmp);
        _result = new RequestCache(_tmpUrl,_tmpLastModifiedDate,_tmpRequestResult);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released back to Room's pool on every path,
      // including when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getLastModifiedDate(String url) {
    final String _sql = "SELECT lastModifiedDate FROM fastly_cache WHERE url IS ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    final Cursor _cursor = DBUtil.query(db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Index 0 works because only lastModifiedDate is selected. The result is null both when no
        // row matches and when the stored value is NULL.
        _result = _cursor.getString(0);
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
