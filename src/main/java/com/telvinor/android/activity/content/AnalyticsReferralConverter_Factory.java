/*
 * Hands out AnalyticsReferralConverter objects for injection: create always returns the one
 * shared, stateless factory, and each get call builds a fresh converter with its no-argument
 * constructor.
 */
package com.telvinor.android.activity.content;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnalyticsReferralConverter_Factory implements Factory<AnalyticsReferralConverter> {
  private static final AnalyticsReferralConverter_Factory INSTANCE = new AnalyticsReferralConverter_Factory();

  @Override
  public AnalyticsReferralConverter get() {
    return new AnalyticsReferralConverter();
  }

  public static AnalyticsReferralConverter_Factory create() {
    return INSTANCE;
  }
}
