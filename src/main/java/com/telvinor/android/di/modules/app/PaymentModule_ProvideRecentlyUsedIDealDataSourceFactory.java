/*
 * Creates the RecentlyUsedIDealBankDataSource from a Prefs.Payment via
 * PaymentModule.provideRecentlyUsedIDealDataSource. The prefs value comes from a Provider and is
 * read inside get() on every call. PaymentModule_ProvidePaymentRepositoryFactory in this package
 * takes this same data source type as its input.
 */
package com.telvinor.android.di.modules.app;

import com.telvinor.android.repositories.payment.datasource.RecentlyUsedIDealBankDataSource;
import com.telvinor.android.repositories.sharedprefs.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory implements Factory<RecentlyUsedIDealBankDataSource> {
  private final PaymentModule module;

  /**
   * Resolved lazily in get(), so creating the factory does not touch the preferences.
   */
  private final Provider<Prefs.Payment> paymentPreferencesProvider;

  public PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory(PaymentModule module,
      Provider<Prefs.Payment> paymentPreferencesProvider) {
    this.module = module;
    this.paymentPreferencesProvider = paymentPreferencesProvider;
  }

  @Override
  public RecentlyUsedIDealBankDataSource get() {
    // The Provider is read first and its result handed to the module. A null data source is
    // rejected with NullPointerException.
    return Preconditions.checkNotNull(module.provideRecentlyUsedIDealDataSource(paymentPreferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory create(PaymentModule module,
      Provider<Prefs.Payment> paymentPreferencesProvider) {
    return new PaymentModule_ProvideRecentlyUsedIDealDataSourceFactory(module, paymentPreferencesProvider);
  }

  /**
   * For callers that already hold the prefs; it performs the same module call and null check.
   */
  public static RecentlyUsedIDealBankDataSource proxyProvideRecentlyUsedIDealDataSource(
      PaymentModule instance, Prefs.Payment paymentPreferences) {
    return Preconditions.checkNotNull(instance.provideRecentlyUsedIDealDataSource(paymentPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
