/*
 * Dagger factory for GetSubTotal: it keeps the Tipping provider and, on each get, builds a new
 * GetSubTotal with whatever that provider returns at that moment.
 */
package com.telvinor.android.core.orderdetail.usecase;

import com.telvinor.android.repositories.tipping.Tipping;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSubTotal_Factory implements Factory<GetSubTotal> {
  private final Provider<Tipping> tippingProvider;

  public GetSubTotal_Factory(Provider<Tipping> tippingProvider) {
    this.tippingProvider = tippingProvider;
  }

  @Override
  public GetSubTotal get() {
    return new GetSubTotal(tippingProvider.get());
  }

  public static GetSubTotal_Factory create(Provider<Tipping> tippingProvider) {
    return new GetSubTotal_Factory(tippingProvider);
  }
}
