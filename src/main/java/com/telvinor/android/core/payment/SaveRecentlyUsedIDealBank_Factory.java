/*
 * Dagger factory that creates a new SaveRecentlyUsedIDealBank on each get, using the payment
 * repository the provider returns at that call. create does the same as the constructor and
 * returns a new factory each time it is called.
 */
package com.telvinor.android.core.payment;

import com.telvinor.android.repositories.payment.PaymentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveRecentlyUsedIDealBank_Factory implements Factory<SaveRecentlyUsedIDealBank> {
  private final Provider<PaymentRepository> paymentRepositoryProvider;

  public SaveRecentlyUsedIDealBank_Factory(Provider<PaymentRepository> paymentRepositoryProvider) {
    this.paymentRepositoryProvider = paymentRepositoryProvider;
  }

  @Override
  public SaveRecentlyUsedIDealBank get() {
    return new SaveRecentlyUsedIDealBank(paymentRepositoryProvider.get());
  }

  public static SaveRecentlyUsedIDealBank_Factory create(
      Provider<PaymentRepository> paymentRepositoryProvider) {
    return new SaveRecentlyUsedIDealBank_Factory(paymentRepositoryProvider);
  }
}
