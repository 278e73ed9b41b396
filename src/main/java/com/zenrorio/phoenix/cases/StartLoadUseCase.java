/*
 * Runs the three startup probes at the same time and merges their results into one
 * StartLoadResult.
 */
package com.zenrorio.phoenix.cases;

import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.phoenix.App;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class StartLoadUseCase {
    public final static String TAG = "StartLoadUseCase";

    public static Single<StartLoadResult> startLoad() {
        App.getLogger().d(TAG, "startLoad: ");
        // The zip waits for all three Singles and fails as soon as any one fails. The two MDS
        // checks run on the io pool and DRM init runs on its own new thread, so they overlap.
        return Single.zip(
                MDSInteractor.Companion.getInstance().isInternetAvailable().subscribeOn(Schedulers.io())
                , MDSInteractor.Companion.getInstance().isMdsAvailable().subscribeOn(Schedulers.io())
                , DrmInteractor.Companion.getInstance().initDrmLib().subscribeOn(Schedulers.newThread())
                , StartLoadResult::new);
    }
}
