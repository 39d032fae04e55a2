/*
 * Defines the single-table SQLite schema for stored inbox notifications and owns the connection to
 * it. The constructor only prepares a DatabaseHelper; open() must be called before the protected
 * db field is usable, since it stays null until then. On first open the helper runs the create
 * statement, and a later version bump reaches onUpgrade, which only logs a warning and leaves the
 * schema as it is.
 */
package com.telvinor.android.activity.content.inbox.repository.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class Database {

  protected static final int DB_VERSION = 1;
  protected static final String DB_NAME = "takeaway_db";
  protected static final String TABLE_TK_NOTIFICATIONS = "takeaway_notifications";
  protected static final String NOTIFICATION_ID = "notification_id";
  protected static final String RECEIVED_TIMESTAMP = "received_timestamp";
  protected static final String IS_READ = "is_read";
  protected static final String IS_ACCENGAGE = "is_accengage";
  protected static final String MESSAGE_TEXT = "message_text";
  protected static final String TITLE_TEXT = "title_text";
  protected static final String SUBTITLE_TEXT = "subtitle_text";
  protected static final String IMAGE_URL = "image_url_text";

  /**
   * SQLite assigns the autoincrementing id on insert; the timestamp column holds epoch
   * milliseconds and both flag columns hold 0 or 1, as written by DatabaseAdapter.
   */
  protected static final String DB_CREATE_TK_NOTIFICATIONS =
      "create table "
          + TABLE_TK_NOTIFICATIONS
          + " ("
          + NOTIFICATION_ID
          + " INTEGER PRIMARY KEY AUTOINCREMENT, "
          + RECEIVED_TIMESTAMP
          + " TIMESTAMP, "
          + IS_READ
          + " INTEGER, "
          + MESSAGE_TEXT
          + " TEXT, "
          + IMAGE_URL
          + " TEXT, "
          + SUBTITLE_TEXT
          + " TEXT, "
          + TITLE_TEXT
          + " TEXT,"
          + IS_ACCENGAGE
          + " INTEGER"
          + ");";

  protected SQLiteDatabase db;

  protected DatabaseHelper dbHelper;
  protected final Context c;

  public Database(Context c) {
    this.c = c;
    dbHelper = new DatabaseHelper(c);
  }

  public void open() {
    // getWritableDatabase creates the database file and calls onCreate the first time, so opening
    // is what actually builds the table.
    db = dbHelper.getWritableDatabase();
  }

  public void close() {
    // Closes the helper, which closes the database it opened, so db must not be used afterwards
    // until open() is called again.
    dbHelper.close();
  }

  public static class DatabaseHelper extends SQLiteOpenHelper {
    DatabaseHelper(Context context) {
      super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(DB_CREATE_TK_NOTIFICATIONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w("db", "Upgrading database from version " + oldVersion + " to " + newVersion);
    }
  }
}
