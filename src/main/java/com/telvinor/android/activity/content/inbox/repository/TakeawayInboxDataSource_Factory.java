/*
 * Creates a TakeawayInboxDataSource for Dagger from a Context provider; each get() resolves the
 * context and builds a new data source, which opens its database immediately.
 */
package com.telvinor.android.activity.content.inbox.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TakeawayInboxDataSource_Factory implements Factory<TakeawayInboxDataSource> {
  private final Provider<Context> contextProvider;

  public TakeawayInboxDataSource_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TakeawayInboxDataSource get() {
    return new TakeawayInboxDataSource(contextProvider.get());
  }

  public static TakeawayInboxDataSource_Factory create(Provider<Context> contextProvider) {
    return new TakeawayInboxDataSource_Factory(contextProvider);
  }
}
