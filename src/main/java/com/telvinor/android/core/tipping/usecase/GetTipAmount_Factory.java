/*
 * Dagger factory for GetTipAmount that keeps a Tipping provider and, on each get(), resolves it
 * and constructs a new GetTipAmount around the result.
 */
package com.telvinor.android.core.tipping.usecase;

import com.telvinor.android.repositories.tipping.Tipping;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTipAmount_Factory implements Factory<GetTipAmount> {
  private final Provider<Tipping> tippingProvider;

  public GetTipAmount_Factory(Provider<Tipping> tippingProvider) {
    this.tippingProvider = tippingProvider;
  }

  @Override
  public GetTipAmount get() {
    return new GetTipAmount(tippingProvider.get());
  }

  public static GetTipAmount_Factory create(Provider<Tipping> tippingProvider) {
    return new GetTipAmount_Factory(tippingProvider);
  }
}
