/*
 * Row-level operations on the stored notifications table; in DatabaseAdapter the long results are
 * a new row id for inserts and an affected-row count otherwise.
 */
package com.telvinor.android.activity.content.inbox.repository.database;

import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;

import java.util.List;

public interface IDatabaseAdapter {

  List<TakeawayMessage> getMessages();

  TakeawayMessage getMessageById(long id);

  long storeMessage(TakeawayMessage message);

  long deleteMessage(TakeawayMessage message);

  long deleteAllMessages();

  long markAllMessagesRead();

  long updateMessage(TakeawayMessage message);
}
