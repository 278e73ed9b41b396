/*
 * Holds the context and device type that DrmInteractorLibrary is built from and hands them to the
 * component, making storage on demand.
 */
package com.zenrorio.drminteractorlib.di.modules;

import android.content.Context;

import com.zenrorio.drminteractorlib.storage.IStorage;
import com.zenrorio.drminteractorlib.storage.PreferencesStorage;

/**
 * What DrmInteractorLibrary is built from: the context, its storage and the device type.
 */
public class LibraryModule {
    private final Context context;
    private final String deviceType;

    public LibraryModule(Context context, String deviceType) {
        this.context = context;
        this.deviceType = deviceType;
    }

    public Context provideContext() {
        return context;
    }

    /**
     * Each call makes a new PreferencesStorage. All of them open the same private preferences
     * file, so they read and write the same data.
     */
    public IStorage provideStorage() {
        return new PreferencesStorage(context);
    }

    public String provideDeviceType() {
        return deviceType;
    }
}
