/*
 * Implements the inbox store on top of a SQLite-backed DatabaseAdapter, which it creates and opens
 * in its constructor so every method can query straight away. Most methods forward directly; the
 * delete methods turn affected-row counts into booleans.
 */
package com.telvinor.android.activity.content.inbox.repository;

import android.content.Context;

import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;
import com.telvinor.android.activity.content.inbox.repository.database.DatabaseAdapter;

import java.util.List;

import javax.inject.Inject;

public class TakeawayInboxDataSource implements ITakeawayInboxDataSource {

  private DatabaseAdapter dbAdapter;

  @Inject
  public TakeawayInboxDataSource(Context context) {
    dbAdapter = new DatabaseAdapter(context);
    dbAdapter.open();
  }

  @Override
  public List<TakeawayMessage> getMessages() {
    return dbAdapter.getMessages();
  }

  @Override
  public TakeawayMessage getMessageById(long id) {
    return dbAdapter.getMessageById(id);
  }

  @Override
  public long storeMessage(TakeawayMessage message) {
    return dbAdapter.storeMessage(message);
  }

  @Override
  public boolean deleteMessage(TakeawayMessage message) {
    // True only if at least one row matched; an id that is no longer stored gives 0 rows and so
    // false.
    return dbAdapter.deleteMessage(message) > 0;
  }

  @Override
  public void markRead(TakeawayMessage message) {
    // The caller's object is changed in place first, then every column of its row is rewritten
    // from it.
    message.setRead(true);
    dbAdapter.updateMessage(message);
  }

  @Override
  public boolean deleteAllMessages() {
    // An already empty table deletes 0 rows and so returns false.
    return dbAdapter.deleteAllMessages() > 0;
  }

  @Override
  public void markAllMessagesRead() {
    dbAdapter.markAllMessagesRead();
  }
}
