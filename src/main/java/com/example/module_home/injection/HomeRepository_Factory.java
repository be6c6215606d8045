package com.example.module_home.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class HomeRepository_Factory implements Factory<HomeRepository> {
  @Override
  public HomeRepository get() {
    return newInstance();
  }

  /**
   * The factory holds no state, so one shared instance is enough; the holder class creates it on
   * first use.
   */
  public static HomeRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HomeRepository newInstance() {
    // Unscoped: every call builds a new repository.
    return new HomeRepository();
  }

  private static final class InstanceHolder {
    private static final HomeRepository_Factory INSTANCE = new HomeRepository_Factory();
  }
}
