/*
 * Dagger factory that creates a new GetRecentlyUsedIDealBank on each get, using the payment
 * repository the provider returns at that call. create does the same as the constructor and
 * returns a new factory each time.
 */
package com.telvinor.android.core.payment;

import com.telvinor.android.repositories.payment.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetRecentlyUsedIDealBank_Factory implements Factory<GetRecentlyUsedIDealBank> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public GetRecentlyUsedIDealBank_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public GetRecentlyUsedIDealBank get() {
    return new GetRecentlyUsedIDealBank(paymentRepositoryProvider.get());
  }

  public static GetRecentlyUsedIDealBank_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new GetRecentlyUsedIDealBank_Factory(paymentRepositoryProvider);
  }
}
