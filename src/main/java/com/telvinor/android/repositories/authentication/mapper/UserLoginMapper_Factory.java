/*
 * Hands out new UserLoginMapper instances. The mapper needs no inputs, so create() returns one
 * shared factory.
 */
package com.telvinor.android.repositories.authentication.mapper;

import dagger.internal.Factory;

public final class UserLoginMapper_Factory implements Factory<UserLoginMapper> {
  private static final UserLoginMapper_Factory INSTANCE = new UserLoginMapper_Factory();

  @Override
  public UserLoginMapper get() {
    return new UserLoginMapper();
  }

  public static UserLoginMapper_Factory create() {
    return INSTANCE;
  }
}
