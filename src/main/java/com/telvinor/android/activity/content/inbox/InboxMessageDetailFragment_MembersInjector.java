/*
 * Sets an InboxMessageDetailFragment's tracking manager and view-model factory fields from two
 * providers. The constructor or create stores the providers. Each injectMembers call takes one
 * value from each provider, tracking manager first and factory second, and hands it to the
 * matching static setter, which writes the fragment's non-private field directly. The setters can
 * also be used alone when only one field needs a value.
 */
package com.telvinor.android.activity.content.inbox;

import androidx.lifecycle.ViewModelProvider;

import com.telvinor.android.analytics.TrackingManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InboxMessageDetailFragment_MembersInjector implements MembersInjector<InboxMessageDetailFragment> {
  private final Provider<TrackingManager> trackingManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public InboxMessageDetailFragment_MembersInjector(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.trackingManagerProvider = trackingManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InboxMessageDetailFragment> create(
      Provider<TrackingManager> trackingManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new InboxMessageDetailFragment_MembersInjector(trackingManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InboxMessageDetailFragment instance) {
    // The providers are queried on every injection, so repeated injection may assign new
    // instances, depending on how the providers are scoped.
    injectTrackingManager(instance, trackingManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectTrackingManager(InboxMessageDetailFragment instance,
      TrackingManager trackingManager) {
    instance.trackingManager = trackingManager;
  }

  public static void injectViewModelFactory(InboxMessageDetailFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
