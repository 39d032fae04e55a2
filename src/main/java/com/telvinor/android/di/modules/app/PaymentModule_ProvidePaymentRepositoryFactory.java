/*
 * Builds a PaymentRepository from PaymentModule, which needs a RecentlyUsedIDealBankDataSource.
 * The factory keeps a Provider for that data source and does not resolve it until get() runs. Each
 * get() therefore asks the Provider again before calling the module. The static proxy skips the
 * Provider and takes a ready data source from the caller.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.payment.PaymentRepository;
import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePaymentRepositoryFactory implements Factory<PaymentRepository> {
  private final PaymentModule module;

  /**
   * Kept as a Provider so that building this factory never builds the data source or its own
   * dependencies.
   */
  private final Provider<RecentlyUsedIDealBankDataSource> recentlyUsedIDealBankDataSourceProvider;

  public PaymentModule_ProvidePaymentRepositoryFactory(PaymentModule module,
      Provider<RecentlyUsedIDealBankDataSource> recentlyUsedIDealBankDataSourceProvider) {
    this.module = module;
    this.recentlyUsedIDealBankDataSourceProvider = recentlyUsedIDealBankDataSourceProvider;
  }

  @Override
  public PaymentRepository get() {
    // The data source is resolved first and passed straight to the module. A null repository
    // triggers NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.providePaymentRepository(recentlyUsedIDealBankDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PaymentModule_ProvidePaymentRepositoryFactory create(PaymentModule module,
      Provider<RecentlyUsedIDealBankDataSource> recentlyUsedIDealBankDataSourceProvider) {
    return new PaymentModule_ProvidePaymentRepositoryFactory(module, recentlyUsedIDealBankDataSourceProvider);
  }

  /**
   * Same construction and null check as get(), but the caller supplies the module and the data
   * source directly.
   */
  public static PaymentRepository proxyProvidePaymentRepository(PaymentModule instance,
      RecentlyUsedIDealBankDataSource recentlyUsedIDealBankDataSource) {
    return Preconditions.checkNotNull(instance.providePaymentRepository(recentlyUsedIDealBankDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
