package com.zenrorio.drminteractorlib.di.components;

import com.zenrorio.drminteractorlib.DrmInteractorLibrary;

/**
 * Hands out the library that LibraryModule's parts build.
 */
public interface DrmLibComponent {
    DrmInteractorLibrary getDrmLibrary();
}
