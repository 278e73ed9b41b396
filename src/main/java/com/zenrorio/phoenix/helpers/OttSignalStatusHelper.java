/*
 * Relays the MDS connection state to app listeners on the main thread. When constructed, the
 * singleton subscribes once to the interactor's state stream and pushes each value into a
 * BehaviorSubject. Because of that, a listener added later receives the latest state at once and
 * then every change. The synchronous query and the Single query bypass the subject and ask the
 * interactor directly.
 */
package com.zenrorio.phoenix.helpers;

import android.annotation.SuppressLint;
import android.util.Log;

import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.mds.api.MdsConnectionState;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

public class OttSignalStatusHelper {
    public final static String TAG = "OttSignalStatusHelper";
    private static OttSignalStatusHelper INSTANCE_HOLDER = new OttSignalStatusHelper();
    private BehaviorSubject<MdsConnectionState> signalStatusObservable;

    public static OttSignalStatusHelper getInstance() {
        return INSTANCE_HOLDER;
    }

    @SuppressLint("CheckResult")
    private OttSignalStatusHelper() {
        signalStatusObservable = BehaviorSubject.create();

        // If the upstream stream errors, the error is only logged and the subject receives no
        // further states.
        MDSInteractor.Companion.getInstance().getConnectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        lNotifyActiveWorldStatus -> updateState(lNotifyActiveWorldStatus)

                        , e -> Log.e(TAG, "OttSignalStatusHelper: " + e.getMessage())
                );
    }

    private void updateState(MdsConnectionState state) {
        if (signalStatusObservable != null) {
            signalStatusObservable.onNext(state);
        }
    }

    @SuppressLint("CheckResult")
    public Disposable subScribeToStatusObservable(Consumer<MdsConnectionState> signalStatusConsumer) {
        return signalStatusObservable.subscribe(
                signalStatusConsumer,
                lThrowable -> Log.e(TAG, "subScribeToStatusObservable: " + lThrowable)
        );
    }

    /**
     * This reads the interactor's current state directly, so it can answer before any state has
     * reached the subject.
     */
    public boolean isMdsOnline() {
        return MDSInteractor.Companion.getInstance().getConnectionState().equals(MdsConnectionState.ONLINE);
    }

    public Single<Boolean> getIsMdsOnline() {
        return MDSInteractor.Companion.getInstance().isMdsAvailable();
    }
}
