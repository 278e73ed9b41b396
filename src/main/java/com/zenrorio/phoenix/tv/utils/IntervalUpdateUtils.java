/*
 * Process-wide scheduler for EPG refresh signals. A shared 30-second tick, started by connect in
 * startIntervals, delivers the current UpdateState on the main thread to every listener from
 * addUpdateListener. A second chain waits until four hours after the last stored full update, with
 * a minimum of 30 s. It then pushes a tick into a BehaviorSubject and does so again every four
 * hours. stopIntervals ends both and swaps in a fresh subject, so callers must fetch the subject
 * again after a restart.
 */
package com.zenrorio.phoenix.tv.utils;

import android.util.Log;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.providers.preferences.SharedPrefProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.flowables.ConnectableFlowable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class IntervalUpdateUtils {
    public static final String TAG = IntervalUpdateUtils.class.getSimpleName();
    /**
     * Interval time for epg update
     */
    public static int DEFAULT_UPDATE_TIME_MS = 30000;

    private final String EPG_LAST_UPDATE_TIME = "EPG_LAST_UPDATE_TIME";
    private final int FULL_EPG_UPDATE_PERIOD_IN_HOURS = 4;

    /**
     * These static fields are written through the single instance; the holder class makes sure
     * only one instance is built.
     */
    private static ConnectableFlowable<UpdateState> intervalSubject;
    private static Disposable intervalSubjectDisposable;
    private static CompositeDisposable intervalCompositeDisposable = new CompositeDisposable();

    /**
     * The state is read on every tick, so setIntervalUpdateActive takes effect at the next
     * emission.
     */
    private UpdateState state = UpdateState.ALL_UPDATE;
    private static BehaviorSubject<Long> intervalUpdateReplaySubject = BehaviorSubject.create();
    private Disposable disposabal;


    private IntervalUpdateUtils() {
        createIntervalUpdate();
    }

    private static class InstanceHolder {
        /**
         * The JVM initializes the holder class lazily and thread-safely on the first getInstance
         * call.
         */
        private final static IntervalUpdateUtils instance = new IntervalUpdateUtils();
    }

    public static IntervalUpdateUtils getInstance() {
        return InstanceHolder.instance;
    }


    /**
     * Set witch epg updates we need
     *
     * @param state what updates we need
     */
    public void setIntervalUpdateActive(UpdateState state) {
        this.state = state;
    }

    /**
     * Create general interval for all epg updates
     */
    private void createIntervalUpdate() {
        IntervalUpdateUtils schedulersTransformer = this;
        // publish makes the ticks shared and hot: nothing counts until connect, and all listeners
        // get the same emission. The map runs on the interval's computation thread; logging and
        // consumers run on the main thread.
        intervalSubject = Flowable.interval(DEFAULT_UPDATE_TIME_MS, TimeUnit.MILLISECONDS)
                .map((aLong) -> schedulersTransformer.state)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext((s) -> App.getLogger().d(TAG, "createIntervalUpdate: " + String.valueOf(s)))
                .publish();
    }


    public BehaviorSubject<Long> getIntervalUpdatePublishSubject() {
        return intervalUpdateReplaySubject;
    }

    /**
     * Listeners added before startIntervals receive the first tick; they do not need to wait for a
     * later one.
     */
    public Disposable addUpdateListener(Consumer<UpdateState> consumer) {
        return intervalSubject.subscribe(consumer,
                (error) -> Log.e(TAG, "addUpdateListener: " + error.getMessage()));
    }

    public boolean removeUpdateListener(Disposable disposable) {
        // The listener never entered the composite, so it is disposed here.
        disposable.dispose();
        return intervalCompositeDisposable.remove(disposable);
    }

    /**
     * The stored last-update time defaults to 0, the epoch, which puts the deadline in the past
     * and the wait at 0. Example: if the last update was 1 hour ago, the deadline is 3 hours ahead
     * and the wait is 10800 s. The subject then receives 0L from the timer, followed by 0, 1, 2
     * and so on from the four-hour interval.
     */
    private void createTimer() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar fullIntervalCalendar = Calendar.getInstance();
        SharedPrefProvider sharedPrefProvider = App.getSharedPrefProvider();
        fullIntervalCalendar.setTimeInMillis(sharedPrefProvider
                .getLong(EPG_LAST_UPDATE_TIME, 0L));
        fullIntervalCalendar.add(Calendar.HOUR_OF_DAY, FULL_EPG_UPDATE_PERIOD_IN_HOURS);
        // time left until the next full update, in seconds
        long intervalTime = fullIntervalCalendar.getTimeInMillis() - calendar.getTimeInMillis() >= 0L ?
                TimeUnit.MILLISECONDS.toSeconds(fullIntervalCalendar.getTimeInMillis() - calendar.getTimeInMillis()) : 0L;
        // Clamped to 30 s, so even an overdue full update is delayed at least 30 s after start.
        if (intervalTime < 30l) {
            intervalTime = 30L;
        }
        App.getLogger().d(TAG, "startIntervalFullEpgUpdate: " + intervalTime);
        // An error is forwarded as onError, which terminates the subject for all of its observers.
        disposabal = Flowable.timer(intervalTime, TimeUnit.SECONDS)
                .doOnNext((t) -> App.getLogger().d(TAG, "createTimer: time to update"))
                .doOnNext(intervalUpdateReplaySubject::onNext)
                .flatMap((t) -> Flowable.interval(FULL_EPG_UPDATE_PERIOD_IN_HOURS, TimeUnit.HOURS))
                .doOnNext((t) -> App.getLogger().d(TAG, "fullepg update times : " + String.valueOf(t)))
                .subscribe(intervalUpdateReplaySubject::onNext
                        , (t) -> intervalUpdateReplaySubject.onError(t));
    }


    /**
     * Start intervals
     */
    public void startIntervals() {
        App.getLogger().d(TAG, "startIntervals: ");
        intervalSubjectDisposable = intervalSubject.connect();
        createTimer();
    }

    /**
     * Stop intervals
     */
    public void stopIntervals() {
        App.getLogger().d(TAG, "stopIntervals: ");

        // Must follow startIntervals, because both disposables are null before it. onComplete is
        // terminal, so a fresh subject takes the next start's listeners and timer.
        intervalSubjectDisposable.dispose();
        intervalUpdateReplaySubject.onComplete();
        intervalUpdateReplaySubject = BehaviorSubject.create();
        disposabal.dispose();

    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so it is replaced
     * with a new one after disposal.
     */
    public void freeIntervals() {
        intervalCompositeDisposable.dispose();
        intervalCompositeDisposable = new CompositeDisposable();
    }


    /**
     * The value emitted on each 30-second tick; listeners decide what each value means.
     */
    public enum UpdateState {
        ALL_UPDATE,
        PLAYER_ONLY

    }
}
