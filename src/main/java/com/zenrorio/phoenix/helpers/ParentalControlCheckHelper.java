/*
 * Decides whether a channel or a given programme must be blocked by parental control, by combining
 * a category check with an age-rating check. All state is static and shared: the last checked
 * channel, the last verdict and an optional one-minute timer. A positive verdict is cached per
 * channel, so a repeat check on that channel returns false until dropTimerBeforeCheck clears the
 * cache. While the timer runs, every combined verdict is forced to false.
 */
package com.zenrorio.phoenix.helpers;

import android.util.Log;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.providers.channel.IChannelsProvider;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class ParentalControlCheckHelper {
    public static final String TAG = "ParentalControlCheckHelper";
    public static int TIME_BEFORE_NEXT_CHECK = 15;
    /**
     * A programme rated at or above this value counts as restricted.
     */
    private static int ageRatingLimitation = 18;
    public static boolean enableAgeRatingSetting = true;

    /**
     * A category name containing this substring marks the whole channel as restricted.
     */
    private static String erosCategory = "Эротичес";

    private static Disposable timerBeforeNextCheck;
    private static Channel lastChannel;
    private static Boolean lastResult = false;

    /**
     * The timer's Disposable reports disposed once the timer completes, so combined verdicts stay
     * false for one minute after this call.
     */
    public static void updateTimerBeforeNextCheck() {
        timerBeforeNextCheck = Observable.timer(1L, TimeUnit.MINUTES).subscribe();
    }

    public static Single<Boolean> isCategoryRestrictedForChannel(Channel channel) {
        IChannelsProvider channelsProvider = App.getInstance().getChannelsProvider();

        // Errors from the category lookup are logged and then passed on, so the zips that use this
        // Single fail too.
        return channelsProvider.getCategoryIdForChannel(channel)
                .map(channelsProvider::getCategoryName)
                .map(categoryName -> {
                    return categoryName.contains(erosCategory);
                })
                .doOnError(lThrowable -> {
                    Log.e(TAG, "isCategoryRestrictedForChannel: " + lThrowable.getMessage());
                });
    }

    public static Single<Boolean> isChannelRestrict(@NotNull Channel channel) {
        return Single.zip(
                isCategoryRestrictedForChannel(channel),
                isCurrentProgramRestricted(channel),
                ParentalControlCheckHelper::isaBoolean
        ).doOnError(lThrowable -> {
            Log.e(TAG, "isChannelRestrict: " + lThrowable.getMessage());
        });
    }

    public static Single<Boolean> isChannelProgrammRestrict(@NotNull Channel channel, @NotNull EpgEvent event) {
        // The channel is compared by reference. For example, after a restricted verdict for
        // channel A, the next call for A returns false; a call for channel B runs the checks again
        // and resets the cache.
        if (lastChannel == channel && lastResult) {
            return Single.just(false);
        } else {
            lastChannel = channel;
            lastResult = false;
            return Single.zip(
                    isCategoryRestrictedForChannel(channel),
                    isProgramRestricted(event),
                    ParentalControlCheckHelper::isaBoolean
            ).doOnError(lThrowable -> {
                Log.e(TAG, "isChannelProgrammRestrict: " + lThrowable.getMessage());
            });
        }
    }

    private static boolean isaBoolean(Boolean aBoolean, Boolean aBoolean2) {
        App.getLogger().d(TAG, "isReply: " + aBoolean + " " + aBoolean2);
        // Example: category false, rating 18 true and no running timer gives true. The same inputs
        // within a minute of updateTimerBeforeNextCheck give false. Either way, the value becomes
        // the cache read by isChannelProgrammRestrict.
        lastResult = (timerBeforeNextCheck == null || timerBeforeNextCheck.isDisposed()) && (aBoolean || aBoolean2);
        return lastResult;
    }

    /**
     * This clears only the verdict cache; a running timer keeps forcing false until it ends.
     */
    public static void dropTimerBeforeCheck() {
        lastResult = false;
        lastChannel = null;
    }

    private static Single<Boolean> isProgramRestricted(EpgEvent event) {
        // A missing event is treated as not restricted.
        return Single.just(event != null ? performEpgCheck(event) : false);
    }

    private static Single<Boolean> isCurrentProgramRestricted(Channel channel) {
        return App.Companion.getInstance().getEpgProvider().getCurrentEventObservable(channel)
                .map(epgEvent -> performEpgCheck(epgEvent))
                .onErrorResumeNext(lThrowable -> Single.just(false))
                .doOnError(lThrowable -> {
                    Log.e(TAG, "isCurrentProgramRestricted: " + lThrowable.getMessage());
                });
    }

    private static Boolean performEpgCheck(EpgEvent lCurrentEvent) {
        App.getLogger().d(TAG, "performEpgCheck: " + ((lCurrentEvent.getAgeRating() != null && lCurrentEvent.getAgeRating() >= ageRatingLimitation)));
        // A programme with no rating passes. For example, a rating of 16 gives false and a rating
        // of 18 gives true.
        return lCurrentEvent.getAgeRating() != null && lCurrentEvent.getAgeRating() >= ageRatingLimitation;
    }

    public static class ChannelRestrictException extends Exception {
    }
}
