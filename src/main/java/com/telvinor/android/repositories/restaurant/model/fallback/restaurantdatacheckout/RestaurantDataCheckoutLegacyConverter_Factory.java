/*
 * Supplies RestaurantDataCheckoutLegacyConverter instances through Dagger's Factory interface.
 */
package com.telvinor.android.repositories.restaurant.model.fallback.restaurantdatacheckout;

import dagger.internal.Factory;

public final class RestaurantDataCheckoutLegacyConverter_Factory implements Factory<RestaurantDataCheckoutLegacyConverter> {
  /**
   * The factory holds no state, so one static instance serves every create() caller, yet get()
   * still returns a fresh converter on each call.
   */
  private static final RestaurantDataCheckoutLegacyConverter_Factory INSTANCE = new RestaurantDataCheckoutLegacyConverter_Factory();

  @Override
  public RestaurantDataCheckoutLegacyConverter get() {
    return new RestaurantDataCheckoutLegacyConverter();
  }

  public static RestaurantDataCheckoutLegacyConverter_Factory create() {
    return INSTANCE;
  }
}
