/*
 * Supplies MenuLegacyConverter instances to Dagger: create() always returns the one shared
 * factory, while each get() call builds a new converter.
 */
package com.telvinor.android.repositories.menu.model.fallback;

import dagger.internal.Factory;

public final class MenuLegacyConverter_Factory implements Factory<MenuLegacyConverter> {
  private static final MenuLegacyConverter_Factory INSTANCE = new MenuLegacyConverter_Factory();

  @Override
  public MenuLegacyConverter get() {
    return new MenuLegacyConverter();
  }

  public static MenuLegacyConverter_Factory create() {
    return INSTANCE;
  }
}
