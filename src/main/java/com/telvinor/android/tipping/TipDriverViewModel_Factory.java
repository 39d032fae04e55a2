/*
 * Supplies TipDriverViewModel instances to a Dagger object graph from thirteen providers, one per
 * view model dependency. The providers are captured once, through the constructor or the static
 * create method, and are never replaced. Each get() call resolves every provider exactly once, in
 * the order the view model's constructor expects, and passes the results positionally into a new
 * view model. Only the provider references are kept, so whether two view models share a dependency
 * depends on each provider's own behaviour, not on this class.
 */
package com.telvinor.android.tipping;

import com.telvinor.android.core.payment.GetRecentlyUsedIDealBank;
import com.telvinor.android.core.payment.SaveRecentlyUsedIDealBank;
import com.telvinor.android.core.tipping.mapper.ReadableTippingPaymentsMapper;
import com.telvinor.android.core.tipping.usecase.GetCurrency;
import com.telvinor.android.core.tipping.usecase.GetTipAmount;
import com.telvinor.android.core.tipping.usecase.GetTipDistributionPolicy;
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentMethods;
import com.telvinor.android.core.tipping.usecase.GetTippingPaymentStatus;
import com.telvinor.android.core.tipping.usecase.GetTippingPercentages;
import com.telvinor.android.repositories.CoroutineContextProvider;
import com.telvinor.android.repositories.config.ConfigRepository;
import com.telvinor.android.usecase.ClearOrderDetails;
import com.telvinor.android.usecase.PlaceTipPayment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no cached view model or resolved dependency, so instances of this factory can be reused
 * for any number of get() calls.
 */
public final class TipDriverViewModel_Factory implements Factory<TipDriverViewModel> {
  /**
   * Every provider field is final and assigned only in the constructor; nothing is resolved from
   * it until get() runs, so building the factory creates no repository or use case.
   */
  private final Provider<ConfigRepository> configRepositoryProvider;

  private final Provider<GetTippingPercentages> getTippingPercentagesProvider;

  private final Provider<GetTipAmount> getTipAmountProvider;

  private final Provider<PlaceTipPayment> placeTipPaymentProvider;

  private final Provider<ClearOrderDetails> clearOrderDetailsProvider;

  private final Provider<GetTippingPaymentMethods> getTippingPaymentMethodsProvider;

  private final Provider<ReadableTippingPaymentsMapper> readableTippingPaymentsMapperProvider;

  private final Provider<GetCurrency> getCurrencyProvider;

  private final Provider<GetTippingPaymentStatus> getTippingPaymentStatusProvider;

  /**
   * The get and save iDeal bank providers are separate fields; get() resolves them as the tenth
   * and eleventh arguments, in that order.
   */
  private final Provider<GetRecentlyUsedIDealBank> getRecentlyUsedIDealBankProvider;

  private final Provider<SaveRecentlyUsedIDealBank> saveRecentlyUsedIDealBankProvider;

  private final Provider<GetTipDistributionPolicy> getTipDistributionPolicyProvider;

  /**
   * Resolved last in get() and passed as the view model's final argument.
   */
  private final Provider<CoroutineContextProvider> dispatchersProvider;

  /**
   * Stores the providers without calling or checking them, so a null provider only fails later,
   * when get() calls it.
   */
  public TipDriverViewModel_Factory(Provider<ConfigRepository> configRepositoryProvider,
      Provider<GetTippingPercentages> getTippingPercentagesProvider,
      Provider<GetTipAmount> getTipAmountProvider,
      Provider<PlaceTipPayment> placeTipPaymentProvider,
      Provider<ClearOrderDetails> clearOrderDetailsProvider,
      Provider<GetTippingPaymentMethods> getTippingPaymentMethodsProvider,
      Provider<ReadableTippingPaymentsMapper> readableTippingPaymentsMapperProvider,
      Provider<GetCurrency> getCurrencyProvider,
      Provider<GetTippingPaymentStatus> getTippingPaymentStatusProvider,
      Provider<GetRecentlyUsedIDealBank> getRecentlyUsedIDealBankProvider,
      Provider<SaveRecentlyUsedIDealBank> saveRecentlyUsedIDealBankProvider,
      Provider<GetTipDistributionPolicy> getTipDistributionPolicyProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.getTippingPercentagesProvider = getTippingPercentagesProvider;
    this.getTipAmountProvider = getTipAmountProvider;
    this.placeTipPaymentProvider = placeTipPaymentProvider;
    this.clearOrderDetailsProvider = clearOrderDetailsProvider;
    this.getTippingPaymentMethodsProvider = getTippingPaymentMethodsProvider;
    this.readableTippingPaymentsMapperProvider = readableTippingPaymentsMapperProvider;
    this.getCurrencyProvider = getCurrencyProvider;
    this.getTippingPaymentStatusProvider = getTippingPaymentStatusProvider;
    this.getRecentlyUsedIDealBankProvider = getRecentlyUsedIDealBankProvider;
    this.saveRecentlyUsedIDealBankProvider = saveRecentlyUsedIDealBankProvider;
    this.getTipDistributionPolicyProvider = getTipDistributionPolicyProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  /**
   * Because of the new expression, two calls always yield two distinct view models, even if every
   * provider hands back the same shared dependencies.
   */
  @Override
  public TipDriverViewModel get() {
    // Java evaluates these arguments left to right, so if one provider throws, the ones after it
    // are never asked and no view model is returned; for example a failing GetCurrency provider
    // leaves the status, iDeal, policy and dispatcher providers untouched.
    return new TipDriverViewModel(configRepositoryProvider.get(), getTippingPercentagesProvider.get(), getTipAmountProvider.get(), placeTipPaymentProvider.get(), clearOrderDetailsProvider.get(), getTippingPaymentMethodsProvider.get(), readableTippingPaymentsMapperProvider.get(), getCurrencyProvider.get(), getTippingPaymentStatusProvider.get(), getRecentlyUsedIDealBankProvider.get(), saveRecentlyUsedIDealBankProvider.get(), getTipDistributionPolicyProvider.get(), dispatchersProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same thirteen providers in the
   * same order and adding no validation or caching.
   */
  public static TipDriverViewModel_Factory create(
      Provider<ConfigRepository> configRepositoryProvider,
      Provider<GetTippingPercentages> getTippingPercentagesProvider,
      Provider<GetTipAmount> getTipAmountProvider,
      Provider<PlaceTipPayment> placeTipPaymentProvider,
      Provider<ClearOrderDetails> clearOrderDetailsProvider,
      Provider<GetTippingPaymentMethods> getTippingPaymentMethodsProvider,
      Provider<ReadableTippingPaymentsMapper> readableTippingPaymentsMapperProvider,
      Provider<GetCurrency> getCurrencyProvider,
      Provider<GetTippingPaymentStatus> getTippingPaymentStatusProvider,
      Provider<GetRecentlyUsedIDealBank> getRecentlyUsedIDealBankProvider,
      Provider<SaveRecentlyUsedIDealBank> saveRecentlyUsedIDealBankProvider,
      Provider<GetTipDistributionPolicy> getTipDistributionPolicyProvider,
      Provider<CoroutineContextProvider> dispatchersProvider) {
    return new TipDriverViewModel_Factory(configRepositoryProvider, getTippingPercentagesProvider, getTipAmountProvider, placeTipPaymentProvider, clearOrderDetailsProvider, getTippingPaymentMethodsProvider, readableTippingPaymentsMapperProvider, getCurrencyProvider, getTippingPaymentStatusProvider, getRecentlyUsedIDealBankProvider, saveRecentlyUsedIDealBankProvider, getTipDistributionPolicyProvider, dispatchersProvider);
  }
}
