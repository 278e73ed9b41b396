/*
 * Static registry that groups RxJava subscriptions into two app-wide CompositeDisposable buckets,
 * one cleared by disposeOnStop and the other by disposeOnDestroy. Callers register a Disposable
 * with an unsubscribeOn method, may drop it early with the matching deleteOn method, and the whole
 * bucket is disposed in one call at the matching lifecycle point.
 */
package com.zenrorio.phoenix.util;

import android.util.Log;

import com.zenrorio.phoenix.App;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposableManager {
    public static final String TAG = "DisposableManager";
    private static CompositeDisposable stopCompositeDisposable;
    private static CompositeDisposable destoryCompositeDisposable;

    private DisposableManager() {
    }

    public static void unsubscribeOnStop(Disposable disposable) {
        getStopCompositeDisposable().add(disposable);
    }

    public static void unsubscribeOnDestroy(Disposable disposable) {
        getDestroyCompositeDisposable().add(disposable);
        App.getLogger().d(TAG, "unsubscribeOnDestroy: " + getDestroyCompositeDisposable().size());
    }

    public static void unsubscribeOnDestroy(Disposable disposable, String tag) {
        getDestroyCompositeDisposable().add(disposable);
        App.getLogger().d(TAG + " " + tag, "unsubscribeOnDestroy: " + getDestroyCompositeDisposable().size());
    }

    /**
     * CompositeDisposable.remove also disposes the removed item; a null argument is ignored.
     */
    public static void deleteOnDestroy(Disposable disposable) {
        if (disposable != null) {
            getDestroyCompositeDisposable().remove(disposable);
            Log.d(TAG, "deleteOnDestroy: size: " + getDestroyCompositeDisposable().size());
        }
    }

    /**
     * Uses delete, which does not dispose, then disposes explicitly; null or already-disposed
     * items are skipped without touching the bucket.
     */
    public static void deleteOnStop(Disposable disposable) {
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                getStopCompositeDisposable().delete(disposable);
                disposable.dispose();
            }
        }
    }

    public static void disposeOnStop() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnStop: " + getStopCompositeDisposable().size());
        getStopCompositeDisposable().dispose();
    }

    public static void disposeOnDestroy() {
        App.getLogger().d(TAG + "BasePresenter", "disposeOnDestroy: " + getDestroyCompositeDisposable().size());
        getDestroyCompositeDisposable().dispose();
    }

    /**
     * Creates the bucket lazily and replaces it once disposed, because a disposed
     * CompositeDisposable disposes anything added to it at once; this lets registration resume
     * after disposeOnStop.
     */
    private static CompositeDisposable getStopCompositeDisposable() {
        if (stopCompositeDisposable == null || stopCompositeDisposable.isDisposed()) {
            stopCompositeDisposable = new CompositeDisposable();
        }
        return stopCompositeDisposable;
    }

    /**
     * Same lazy recreation for the destroy bucket, so disposeOnDestroy does not block later
     * registrations.
     */
    private static CompositeDisposable getDestroyCompositeDisposable() {
        if (destoryCompositeDisposable == null || destoryCompositeDisposable.isDisposed()) {
            destoryCompositeDisposable = new CompositeDisposable();
        }
        return destoryCompositeDisposable;
    }
}
