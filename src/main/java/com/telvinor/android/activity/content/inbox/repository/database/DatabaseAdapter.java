/*
 * Maps TakeawayMessage objects to and from rows of the notifications table using the database
 * opened by its parent. Reads go through raw queries and readFromCursor, which rebuilds each
 * message by column name; writes build ContentValues and return SQLite's row id or affected-row
 * count. Every method uses db directly, so open() must have been called first.
 */
package com.telvinor.android.activity.content.inbox.repository.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatabaseAdapter extends Database implements IDatabaseAdapter {

  public DatabaseAdapter(Context context) {
    super(context);
  }

  @Override
  public List<TakeawayMessage> getMessages() {
    List<TakeawayMessage> messages = new ArrayList<>();

    Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_TK_NOTIFICATIONS, null);

    // On an empty table moveToFirst leaves the cursor past the end, so the loop is skipped and an
    // empty list is returned.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      TakeawayMessage message = readFromCursor(cursor);
      messages.add(message);

      cursor.moveToNext();
    }
    cursor.close();
    return messages;
  }

  @Override
  public TakeawayMessage getMessageById(long id) {
    Cursor cursor =
        db.rawQuery(
            "SELECT * FROM " + TABLE_TK_NOTIFICATIONS + " WHERE " + NOTIFICATION_ID + " = ?",
            new String[] {String.valueOf(id)});

    cursor.moveToFirst();
    // The id is bound as a query parameter; when no row matches, null is returned rather than an
    // exception thrown.
    TakeawayMessage message = !cursor.isAfterLast() ? readFromCursor(cursor) : null;
    cursor.close();
    return message;
  }

  private TakeawayMessage readFromCursor(Cursor cursor) {
    int messageId = cursor.getInt(cursor.getColumnIndex(NOTIFICATION_ID));
    Calendar timestamp = Calendar.getInstance();
    // The stored value is epoch milliseconds, so a row written with 1000 reads back as a Calendar
    // one second after the epoch.
    timestamp.setTimeInMillis(cursor.getLong(cursor.getColumnIndex(RECEIVED_TIMESTAMP)));
    // Flags are stored as integers; any positive value counts as true.
    boolean isRead = cursor.getInt(cursor.getColumnIndex(IS_READ)) > 0;
    boolean isAccengage = cursor.getInt(cursor.getColumnIndex(IS_ACCENGAGE)) > 0;
    String messageText = cursor.getString(cursor.getColumnIndex(MESSAGE_TEXT));
    String titleText = cursor.getString(cursor.getColumnIndex(TITLE_TEXT));
    String subtitleText = cursor.getString(cursor.getColumnIndex(SUBTITLE_TEXT));
    String imageUrl = cursor.getString(cursor.getColumnIndex(IMAGE_URL));

    return new TakeawayMessage(
        messageId,
        timestamp,
        isRead,
        messageText,
        titleText,
        subtitleText,
        imageUrl,
        isAccengage);
  }

  @Override
  public long storeMessage(TakeawayMessage message) {
    // The id is left out so AUTOINCREMENT assigns it; insert returns the new row id, or -1 if the
    // insert fails.
    ContentValues values = new ContentValues();
    values.put(RECEIVED_TIMESTAMP, message.getReceivedTime().getTimeInMillis());
    values.put(IS_READ, message.isRead());
    values.put(MESSAGE_TEXT, message.getMessageText());
    values.put(TITLE_TEXT, message.getTitleText());
    values.put(SUBTITLE_TEXT, message.getSubtitleText());
    values.put(IMAGE_URL, message.getImageUrl());
    values.put(IS_ACCENGAGE, message.isAccengage());

    return db.insert(TABLE_TK_NOTIFICATIONS, null, values);
  }

  @Override
  public long deleteMessage(TakeawayMessage message) {
    return db.delete(TABLE_TK_NOTIFICATIONS, NOTIFICATION_ID + "=" + message.getId(), null);
  }

  @Override
  public long deleteAllMessages() {
    // A null where clause removes every row and returns how many were removed.
    return db.delete(TABLE_TK_NOTIFICATIONS, null, null);
  }

  @Override
  public long markAllMessagesRead() {
    ContentValues values = new ContentValues();
    values.put(IS_READ, true);
    // With no where clause every row is set read; the result is the number of rows updated.
    return db.update(TABLE_TK_NOTIFICATIONS, values, null, null);
  }

  @Override
  public long updateMessage(TakeawayMessage message) {
    // Every column except the id is rewritten from the message, matched on its id, so fields the
    // caller left alone are written back unchanged.
    ContentValues values = new ContentValues();
    values.put(RECEIVED_TIMESTAMP, message.getReceivedTime().getTimeInMillis());
    values.put(IS_READ, message.isRead());
    values.put(MESSAGE_TEXT, message.getMessageText());
    values.put(TITLE_TEXT, message.getTitleText());
    values.put(SUBTITLE_TEXT, message.getSubtitleText());
    values.put(IMAGE_URL, message.getImageUrl());
    values.put(IS_ACCENGAGE, message.isAccengage());

    return db.update(
        TABLE_TK_NOTIFICATIONS, values, NOTIFICATION_ID + "=" + message.getId(), null);
  }
}
