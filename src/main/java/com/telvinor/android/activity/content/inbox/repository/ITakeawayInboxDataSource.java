/*
 * Contract for a persistent store of inbox messages: list all, look up by id, insert, delete one
 * or all, and mark one or all as read.
 */
package com.telvinor.android.activity.content.inbox.repository;

import com.telvinor.android.activity.content.inbox.model.TakeawayMessage;

import java.util.List;

public interface ITakeawayInboxDataSource {

  List<TakeawayMessage> getMessages();

  TakeawayMessage getMessageById(long id);

  long storeMessage(TakeawayMessage message);

  boolean deleteMessage(TakeawayMessage message);

  void markRead(TakeawayMessage message);

  boolean deleteAllMessages();

  void markAllMessagesRead();

}
