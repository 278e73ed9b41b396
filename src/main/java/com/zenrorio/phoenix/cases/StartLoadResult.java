/*
 * Holds the outcome of the startup checks: whether the internet was reachable, whether MDS was
 * reachable, and the DRM library's init result. StartLoadUseCase fills it through its zip.
 */
package com.zenrorio.phoenix.cases;

import com.zenrorio.core.drm.DrmInteractor;

public class StartLoadResult {
    public boolean isInternetAvailable;
    public boolean isMdsAvailable;
    public DrmInteractor.InitDrmResult initDrmResult;

    // The third flag is accepted but not stored.
    public StartLoadResult(boolean isInternetAvailable, boolean isMdsAvailable, boolean ignoredFlag, DrmInteractor.InitDrmResult initDrmResult) {
        this.isInternetAvailable = isInternetAvailable;
        this.isMdsAvailable = isMdsAvailable;
        this.initDrmResult = initDrmResult;
    }

    /**
     * The startup zip in StartLoadUseCase binds its method reference to this three-argument form,
     * because the form matches the zip's three results.
     */
    public StartLoadResult(boolean isInternetAvailable, boolean isMdsAvailable, DrmInteractor.InitDrmResult initDrmResult) {
        this.isInternetAvailable = isInternetAvailable;
        this.isMdsAvailable = isMdsAvailable;
        this.initDrmResult = initDrmResult;
    }

    /**
     * The fields are public and writable, so these getters return whatever was last assigned, not
     * just what the constructor stored.
     */
    public boolean isInternetAvailable() {
        return isInternetAvailable;
    }

    public boolean isMdsAvailable() {
        return isMdsAvailable;
    }

    public DrmInteractor.InitDrmResult getInitDrmResult() {
        return initDrmResult;
    }

    /**
     * Only the two flags appear in the text; the DRM init result is left out.
     */
    @Override
    public String toString() {
        return "isInternetAvailable: " + isInternetAvailable + "\n" +
                "isMdsAvailable: " + isMdsAvailable;
    }
}
