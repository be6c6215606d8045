/*
 * Dagger factory for WrongRepository, which needs no dependencies. Every get call builds a new
 * repository, while the factory itself is one shared object kept in a holder class.
 */
package com.example.module_wrong.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WrongRepository_Factory implements Factory<WrongRepository> {
  @Override
  public WrongRepository get() {
    return newInstance();
  }

  public static WrongRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static WrongRepository newInstance() {
    return new WrongRepository();
  }

  // Class loading creates INSTANCE once, the first time create touches this holder.
  private static final class InstanceHolder {
    private static final WrongRepository_Factory INSTANCE = new WrongRepository_Factory();
  }
}
