/*
 * Presents the leanback main activity: it tells the view to set up its TV fragment container, and
 * it adds or removes EPG event reminders in the app database. Both reminder methods resolve the
 * event's channel by service id. If that fails, they map the event's channel ID to a service id
 * and look up again. The database write runs on the computation scheduler, and the outcome reaches
 * the view on the main thread. A failed write is only logged. A missing channel is reported to the
 * view as an error only when adding.
 */
package com.zenrorio.phoenix.tv.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.room.Notification;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.LeanbackMainActivityView;
import com.zenrorio.phoenix.util.DisposableManager;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class LeanbackMainActivityPresenterImpl extends BasePresenter<LeanbackMainActivityView> implements LeanbackMainActivityPresenter {

    public static final String TAG = LeanbackMainActivityPresenterImpl.class.getSimpleName();


    private Disposable disposable;

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }


    @Override
    public void setOnChannelsUpdateListener() {
        App.getLogger().d(TAG, "setOnChannelsUpdateListener: ");
        // Sets up the container at once; nothing here waits for channels to load.
        getViewState().setTvFragmentContainer();
    }

    public LeanbackMainActivityPresenterImpl() {
    }

    private void onFinishChannelsLoad() {
        App.getLogger().d(TAG, "onFinishChannelsLoad");
        // Hands the stored subscription to DisposableManager before switching the view to the TV
        // fragment container.
        DisposableManager.deleteOnDestroy(disposable);
        getViewState().setTvFragmentContainer();
    }

    @SuppressLint("CheckResult")
    public void addNotification(EpgEvent event) {
        // Same two-step search as findChannel: service id first, then the service id mapped from
        // the event's channel ID.
        Channel channel = App.getInstance().getChannelsProvider().getChannel(event.getServiceId());
        if (channel == null) {
            final String channelServiceIdByMdsId = App.getInstance().getChannelsProvider().getChannelServiceIdByMdsId(event.getChannelID());
            if (channelServiceIdByMdsId != null) {
                channel = App.getInstance().getChannelsProvider().getChannel(channelServiceIdByMdsId);
            }
        }
        if (channel != null) {
            // Effectively final copy so the lambda below can capture the resolved channel.
            final Channel foundChannel = channel;
            Completable.create(emitter -> {

                // The stored reminder holds the channel name, start time, event name and service
                // id.
                App.appDatabase.insertNotification(new Notification(foundChannel.getName(), event.getStartTime(), event.getName(),
                                                                         event.getServiceId()));
                emitter.onComplete();
            }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                getViewState().onNotification(LeanbackMainActivity.notificationType.NOTIFICATION_ADD);
            }, throwable -> Log.e(TAG, "addNotification: " + throwable.getMessage()));
        } else {
            // With no channel, no row is written and the view is told NOTIFICATION_ERROR
            // immediately.
            getViewState().onNotification(LeanbackMainActivity.notificationType.NOTIFICATION_ERROR);
        }
    }

    @SuppressLint("CheckResult")
    public void removeNotification(EpgEvent event) {
        // Unlike adding, removal goes ahead even when no channel is found. The channel lookup
        // itself also runs on the computation thread, inside the Completable.
        Completable.create(emitter -> {
            // The row is matched by service id and start time, so an unknown channel leaves the
            // name empty.
            Channel channel = findChannel(event);
            App.appDatabase
                    .deleteNotification(new Notification(channel != null ? channel.getName() : "", event.getStartTime(), event.getName(), event.getServiceId()));
            emitter.onComplete();
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            // Reported only after the delete completes; a failed delete is only logged.
            getViewState().onNotification(LeanbackMainActivity.notificationType.NOTIFICATION_REMOVE);
        }, throwable -> Log.e(TAG, "removeNotification: " + throwable.getMessage()));
    }

    /**
     * Returns null when neither the service id nor the channel-ID mapping yields a channel.
     */
    private Channel findChannel(EpgEvent event) {
        Channel channel = App.getInstance().getChannelsProvider().getChannel(event.getServiceId());
        if (channel == null) {
            final String channelServiceIdByMdsId = App.getInstance().getChannelsProvider().getChannelServiceIdByMdsId(event.getChannelID());
            if (channelServiceIdByMdsId != null) {
                channel = App.getInstance().getChannelsProvider().getChannel(channelServiceIdByMdsId);
            }
        }
        return channel;
    }
}
