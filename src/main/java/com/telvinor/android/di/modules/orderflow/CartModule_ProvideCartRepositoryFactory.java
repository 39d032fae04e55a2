/*
 * Supplies a CartRepository from CartModule.provideCartRepository, which takes no arguments, so
 * the module instance is the only state held.
 */
package com.telvinor.android.di.modules.orderflow;

import com.telvinor.android.repositories.cart.CartRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CartModule_ProvideCartRepositoryFactory implements Factory<CartRepository> {
  private final CartModule module;

  public CartModule_ProvideCartRepositoryFactory(CartModule module) {
    this.module = module;
  }

  @Override
  public CartRepository get() {
    // The factory keeps no copy of the result, so the module is called on every get. A null return
    // throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideCartRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CartModule_ProvideCartRepositoryFactory create(CartModule module) {
    return new CartModule_ProvideCartRepositoryFactory(module);
  }

  public static CartRepository proxyProvideCartRepository(CartModule instance) {
    return Preconditions.checkNotNull(instance.provideCartRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
