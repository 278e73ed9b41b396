/*
 * Keeps two static groups of RxJava subscriptions, one cleared by disposeOnDestroy and one by
 * disposeOnStop. unsubscribeOnDestroy adds to the destroy group, and deleteOnDestroy takes one out
 * again without disposing it. Both groups are created lazily by their private getters and replaced
 * once disposed, so the same static group is shared by every caller until a dispose call, after
 * which additions go into a fresh group.
 */
package com.zenrorio.tools.helpers.util;

import android.util.Log;

import com.zenrorio.phoenix.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {
    private static final String TAG = "DisposableManager";

    private static CompositeDisposable destoryCompositeDisposable;
    private static CompositeDisposable stopCompositeDisposable;

    private DisposableManager() {
    }

    public static void deleteOnDestroy(final Disposable disposable){
        if (disposable != null) {
            // delete only removes the subscription from the group and leaves it running, unlike
            // remove, which would also dispose it.
            getDestroyCompositeDisposable().delete(disposable);
            Log.d(TAG, "deleteOnDestroy: size: "+getDestroyCompositeDisposable().size());
        }
    }

    public static void disposeOnDestroy() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnDestroy: " + getDestroyCompositeDisposable().size());

        // Disposes every member and marks the group disposed, so the next getter call builds a
        // new, empty group.
        getDestroyCompositeDisposable().dispose();
    }

    public static void disposeOnStop() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnStop: " + getStopCompositeDisposable().size());

        getStopCompositeDisposable().dispose();
    }

    private static CompositeDisposable getDestroyCompositeDisposable() {
        // Replacing a disposed group matters because a disposed CompositeDisposable disposes
        // anything added to it straight away.
        if (destoryCompositeDisposable == null || destoryCompositeDisposable.isDisposed()) {
            destoryCompositeDisposable = new CompositeDisposable();
        }
        return destoryCompositeDisposable;
    }

    private static CompositeDisposable getStopCompositeDisposable() {
        if (stopCompositeDisposable == null || stopCompositeDisposable.isDisposed()) {
            stopCompositeDisposable = new CompositeDisposable();
        }
        return stopCompositeDisposable;
    }

    public static void unsubscribeOnDestroy(Disposable disposable, String simpleTag) {
        getDestroyCompositeDisposable().add(disposable);
        App.getLogger().d(TAG + " " + simpleTag, "unsubscribeOnDestroy: " + getDestroyCompositeDisposable().size());
    }
}
