/*
 * Builds DrmInteractorLibrary objects from one LibraryModule. The Builder must be given a module
 * before build(). After that, each getDrmLibrary call hands the module's three provide methods to
 * DrmInteractorLibrary_Factory as method references and returns the factory's result.
 */
package com.zenrorio.drminteractorlib.di.components;

import com.zenrorio.drminteractorlib.DrmInteractorLibrary;
import com.zenrorio.drminteractorlib.DrmInteractorLibrary_Factory;
import com.zenrorio.drminteractorlib.di.modules.LibraryModule;

/**
 * DrmLibComponent over LibraryModule, through DrmInteractorLibrary_Factory.
 */
public final class DaggerDrmLibComponent implements DrmLibComponent {
    private final LibraryModule libraryModule;

    private DaggerDrmLibComponent(LibraryModule libraryModule) {
        this.libraryModule = libraryModule;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public DrmInteractorLibrary getDrmLibrary() {
        // A new factory is made on every call, so this component caches nothing. The method
        // references defer each provide call until the factory asks for it.
        return DrmInteractorLibrary_Factory.create(libraryModule::provideContext, libraryModule::provideStorage,
                libraryModule::provideDeviceType).get();
    }

    public static final class Builder {
        private LibraryModule libraryModule;

        public Builder libraryModule(LibraryModule libraryModule) {
            this.libraryModule = libraryModule;
            return this;
        }

        public DrmLibComponent build() {
            // Fails at build time instead of with a null module on the first getDrmLibrary call.
            if (libraryModule == null) throw new IllegalStateException("LibraryModule must be set");
            return new DaggerDrmLibComponent(libraryModule);
        }
    }
}
