/*
 * Dagger factory for a mapper with no dependencies: create always returns the one shared factory,
 * while each get builds a new ApplicationTypeMapper.
 */
package com.telvinor.android.core.applicationtype;

import dagger.internal.Factory;

public final class ApplicationTypeMapper_Factory implements Factory<ApplicationTypeMapper> {
  private static final ApplicationTypeMapper_Factory INSTANCE = new ApplicationTypeMapper_Factory();

  @Override
  public ApplicationTypeMapper get() {
    return new ApplicationTypeMapper();
  }

  public static ApplicationTypeMapper_Factory create() {
    return INSTANCE;
  }
}
