/*
 * Polls the app database every ten seconds for a notification whose start is near and pushes it to
 * listeners on the main thread. The shared instance starts polling as soon as it is created.
 * addNotificationListener subscribes a consumer to the shared subject, restarting polling if it
 * was disposed, and stopCheckingNotifications disposes it. Each pass clears notifications using
 * the current time, fetches the nearest one, and deletes it after it has been emitted.
 */
package com.zenrorio.phoenix.tv;

import android.util.Log;

import com.zenrorio.core.room.Notification;
import com.zenrorio.phoenix.App;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class LocalNotificationService {
    public static final String TAG = "LocalNotificationService";
    private static LocalNotificationService instance = new LocalNotificationService();
    private PublishSubject<Notification> onNotificationGainedSubject = PublishSubject.create();
    private Disposable disposable;

    private LocalNotificationService() {
        createIntervalUpdateObservable();
    }

    public static LocalNotificationService getInstance() {
        return instance;
    }

    private void createIntervalUpdateObservable() {

        // Clearing runs before the lookup on each tick, and an empty Maybe lets the tick end
        // quietly. Deletion runs in doAfterNext, before observeOn, so the row is removed right
        // after the notification is handed to the main-thread scheduler, not after listeners have
        // run.
        disposable = Observable.interval(10, TimeUnit.SECONDS)
                .flatMap((Long l) ->
                        clearNotification()
                )
                .doOnNext(integer -> App.getLogger().d(TAG, "createIntervalUpdateObservable:clear:  " + String.valueOf(integer)))
                .flatMapMaybe(integer -> getNearestNotification())
                .filter(notification -> isProgramSoonStart(notification))
                .doAfterNext(notification -> deleteOldNotification(notification))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNotificationGainedSubject::onNext,e->{ App.getLogger().d(TAG, "createIntervalUpdateObservable: " + e.getMessage()); });
    }

    private boolean isProgramSoonStart(Notification notification) {
        App.getLogger().d(TAG,"isProgramSoonStart: ");
        // This is also true when the start time has already passed. For example, a start 4 minutes
        // ahead gives 240000 <= 300000 and passes; one 6 minutes ahead gives 360000 and fails, so
        // that row stays for a later tick.
        return (notification.getStartTime() - System.currentTimeMillis()) <= 5 * 60 * 1000;
    }

    private void deleteOldNotification(Notification notification) {
        App.getLogger().d(TAG,"deleteOldNotification: ");
        if(notification != null)
            App.appDatabase.deleteNotification(notification);

    }

    private Maybe<Notification> getNearestNotification() {
        return App.appDatabase
            .getNearestNotification();
    }

    private Observable<Integer> clearNotification() {
        return Observable.fromCallable(() -> {
           return App.appDatabase
               .clearNotifications(System.currentTimeMillis());
        });
    }

    Disposable addNotificationListener(Consumer<Notification> onGain) {
        if(disposable == null || disposable.isDisposed()){
            createIntervalUpdateObservable();
        }
        return onNotificationGainedSubject.subscribe(onGain,e->{ Log.e(TAG, "NotificationListener: " + e.getMessage()); });
    }

    void stopCheckingNotifications() {
        disposable.dispose();
    }

}
