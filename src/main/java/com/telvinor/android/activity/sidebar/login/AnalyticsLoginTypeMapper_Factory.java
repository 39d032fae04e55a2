/*
 * Builds AnalyticsLoginTypeMapper objects for Dagger. The mapper has no dependencies, so one
 * shared factory instance serves every caller, and each get call returns a new mapper.
 */
package com.telvinor.android.activity.sidebar.login;

import dagger.internal.Factory;

public final class AnalyticsLoginTypeMapper_Factory implements Factory<AnalyticsLoginTypeMapper> {
  private static final AnalyticsLoginTypeMapper_Factory INSTANCE = new AnalyticsLoginTypeMapper_Factory();

  @Override
  public AnalyticsLoginTypeMapper get() {
    return new AnalyticsLoginTypeMapper();
  }

  public static AnalyticsLoginTypeMapper_Factory create() {
    return INSTANCE;
  }
}
