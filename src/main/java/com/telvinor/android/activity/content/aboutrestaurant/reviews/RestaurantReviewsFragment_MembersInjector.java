/*
 * Gives a RestaurantReviewsFragment its LanguageRepository. injectMembers pulls one from the
 * stored Provider, and the static setter writes it straight into the fragment's field.
 */
package com.telvinor.android.activity.content.aboutrestaurant.reviews;

import com.telvinor.android.repositories.config.language.LanguageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestaurantReviewsFragment_MembersInjector implements MembersInjector<RestaurantReviewsFragment> {
  private final Provider<LanguageRepository> languageRepositoryProvider;

  public RestaurantReviewsFragment_MembersInjector(
      Provider<LanguageRepository> languageRepositoryProvider) {
    this.languageRepositoryProvider = languageRepositoryProvider;
  }

  public static MembersInjector<RestaurantReviewsFragment> create(
      Provider<LanguageRepository> languageRepositoryProvider) {
    return new RestaurantReviewsFragment_MembersInjector(languageRepositoryProvider);
  }

  @Override
  public void injectMembers(RestaurantReviewsFragment instance) {
    injectLanguageRepository(instance, languageRepositoryProvider.get());
  }

  public static void injectLanguageRepository(RestaurantReviewsFragment instance,
      LanguageRepository languageRepository) {
    // Stores the value as given, null included.
    instance.languageRepository = languageRepository;
  }
}
