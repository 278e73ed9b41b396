/*
 * Starts loading channel and EPG data at app startup. The MDS interactor and both providers are
 * initialised first, because the chain that follows calls into them. The chain then runs in order:
 * clear EPG, restore channels, load channels, load current and next programs.
 */
package com.zenrorio.core.mds

import android.util.Log
import com.zenrorio.core.mds.api.MDSInteractor
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.util.DisposableManager
import io.reactivex.schedulers.Schedulers

object MdsPreloader {
    val TAG = MdsPreloader::class.java.simpleName
    var isMdsPreloaded = false

    fun startLoadMdsData() {
        App.logger.d(TAG, "startLoadMdsData: ")
        // The MDS API that the providers load through, as the full EPG update service sets it up too.
        MDSInteractor.instance.init()
        App.instance.channelsProvider.init()
        App.instance.epgProvider.init()
        // Each andThen starts only after the previous step completes, and a failure skips the
        // remaining steps and is only logged. The disposable is registered with DisposableManager
        // so the chain is disposed on destroy.
        DisposableManager.deleteOnDestroy(
            App.instance.epgProvider.forceClearEpgForTime()
                .subscribeOn(Schedulers.io())
                .andThen(App.instance.channelsProvider.restoreChannels())
                .andThen(App.instance.channelsProvider.loadChannels())
                .andThen(App.instance.epgProvider.loadCurrentFollowing())
                .subscribe(
                    {},
                    { Log.e(TAG, "startLoadMdsData: ${it.message}") })
        )
    }
}
