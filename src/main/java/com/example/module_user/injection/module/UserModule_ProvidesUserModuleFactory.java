/*
 * Supplies UserService instances by having a UserModule turn a UserServiceImpl into the interface
 * type. On each call, get asks the provider for an implementation and passes it through the
 * module's method, and a null result is rejected.
 */
package com.example.module_user.injection.module;

import com.example.module_user.injection.UserService;
import com.example.module_user.injection.UserServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UserModule_ProvidesUserModuleFactory implements Factory<UserService> {
  private final UserModule module;

  private final Provider<UserServiceImpl> serviceProvider;

  public UserModule_ProvidesUserModuleFactory(UserModule module,
      Provider<UserServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UserService get() {
    return providesUserModule(module, serviceProvider.get());
  }

  public static UserModule_ProvidesUserModuleFactory create(UserModule module,
      Provider<UserServiceImpl> serviceProvider) {
    return new UserModule_ProvidesUserModuleFactory(module, serviceProvider);
  }

  // Both get and any direct caller use this static entry. checkNotNullFromProvides throws a
  // NullPointerException if the module method returns null, so a UserService returned from here is
  // never null.
  public static UserService providesUserModule(UserModule instance, UserServiceImpl service) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserModule(service));
  }
}
