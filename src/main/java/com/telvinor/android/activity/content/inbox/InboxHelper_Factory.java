/*
 * Supplies InboxHelper instances through one shared, stateless factory: create always returns the
 * same factory, and each get call builds a new InboxHelper.
 */
package com.telvinor.android.activity.content.inbox;

import dagger.internal.Factory;

public final class InboxHelper_Factory implements Factory<InboxHelper> {
  private static final InboxHelper_Factory INSTANCE = new InboxHelper_Factory();

  @Override
  public InboxHelper get() {
    return new InboxHelper();
  }

  public static InboxHelper_Factory create() {
    return INSTANCE;
  }

}
