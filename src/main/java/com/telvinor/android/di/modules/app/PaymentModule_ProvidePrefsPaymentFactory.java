/*
 * Produces the Prefs.Payment object by passing a Context to PaymentModule.providePrefsPayment. The
 * Context comes from a Provider and is read only inside get(), once per call. The static proxy
 * takes the Context directly. Both paths refuse a null result.
 */
package com.telvinor.android.di.modules.app;

import android.content.Context;

import com.telvinor.android.repositories.sharedprefs.Prefs;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentModule_ProvidePrefsPaymentFactory implements Factory<Prefs.Payment> {
  private final PaymentModule module;

  /**
   * Whatever Context this Provider yields is what the prefs object is built with.
   */
  private final Provider<Context> applicationContextProvider;

  public PaymentModule_ProvidePrefsPaymentFactory(PaymentModule module,
      Provider<Context> applicationContextProvider) {
    this.module = module;
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public Prefs.Payment get() {
    // The Context is fetched on each call, and a null prefs object from the module throws
    // NullPointerException.
    return Preconditions.checkNotNull(module.providePrefsPayment(applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PaymentModule_ProvidePrefsPaymentFactory create(PaymentModule module,
      Provider<Context> applicationContextProvider) {
    return new PaymentModule_ProvidePrefsPaymentFactory(module, applicationContextProvider);
  }

  public static Prefs.Payment proxyProvidePrefsPayment(PaymentModule instance,
      Context applicationContext) {
    return Preconditions.checkNotNull(instance.providePrefsPayment(applicationContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
