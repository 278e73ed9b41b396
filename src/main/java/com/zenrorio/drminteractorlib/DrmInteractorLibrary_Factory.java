/*
 * Supplies DrmInteractorLibrary instances to Dagger from three providers: context, storage and
 * device type.
 */
package com.zenrorio.drminteractorlib;

import android.content.Context;

import com.zenrorio.drminteractorlib.storage.IStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class DrmInteractorLibrary_Factory implements Factory<DrmInteractorLibrary> {
  private final Provider<Context> contextProvider;

  private final Provider<IStorage> storageProvider;

  private final Provider<String> deviceTypeProvider;

  public DrmInteractorLibrary_Factory(Provider<Context> contextProvider,
      Provider<IStorage> storageProvider, Provider<String> deviceTypeProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.deviceTypeProvider = deviceTypeProvider;
  }

  @Override
  public DrmInteractorLibrary get() {
    return new DrmInteractorLibrary(contextProvider.get(), storageProvider.get(), deviceTypeProvider.get());
  }

  /**
   * Static shortcut with the same effect as calling the constructor with the same three providers.
   */
  public static Factory<DrmInteractorLibrary> create(Provider<Context> contextProvider,
      Provider<IStorage> storageProvider, Provider<String> deviceTypeProvider) {
    return new DrmInteractorLibrary_Factory(contextProvider, storageProvider, deviceTypeProvider);
  }
}
