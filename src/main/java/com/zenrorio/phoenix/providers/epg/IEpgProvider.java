package com.zenrorio.phoenix.providers.epg;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;

import com.zenrorio.core.room.MdsProgram;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * Source of programme-guide data: current and following events per channel, schedules for a time
 * window, and periodic clean-up and refresh jobs.
 */
public interface IEpgProvider {

    /**
     * <p>Инициализация провайдера</p>
     */
    void init();

    /**
     * <p>Загрузка текущих и следующих передач с оповещением подписчиков</p>
     */
    Completable loadCurrentFollowing();

    /**
     * Возвращает данные о текущей передаче канала и следующей за ней.
     */
    EpgEvent[] getCurrentFollowing(Channel ch);

    /**
     * <p>Возвращает програмку для любого канала</p>
     *
     * @param ch канал
     * @param from непосредственно время от которого будет идти выборка
     * @param hoursToLoad время в часах на которое будет произведена выборка
     */
    Single<List<MdsProgram>> loadEpg(Channel ch, long from, int hoursToLoad);

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a late subscriber sees
     * the last change at once.
     */
    BehaviorSubject<Boolean> getOnCurrentFollowingChangedListener();

    /**
     * <p>Подписчик на смену текущих передач на просматриваемый канал</p>
     */
    interface OnCurrentFollowingChangedListener{
        /**
         * <p>Уведомление о том что текущая программа изменилась</p>
         */
        void onCurrentFollowingChanged();
    }

    /**
     * <p>Остановка подписок</p>
     */
    void finishSubscriptions();

    /**
     * <p>Возвращает EPG Event для канала</p>
     * @param channel канал
     */
    Single<EpgEvent> getCurrentEventObservable(Channel channel);

    /**
     * <p>Очистка телепередач</p>
     */
    Completable forceClearEpgForTime();

    /**
     * запуск крона для очистки программы передач
     */
    void startIntervalCleanEpgEvents();

    /**
     * Запуск крона для обновления програмки
     */
    void startIntervalFullEpgUpdate();

    @NonNull
    Disposable getIntervalClearEpgEventsDisposable();


    /**
     * Returns a Completable, so nothing loads until a caller subscribes.
     */
    @SuppressLint("CheckResult")
    Completable loadFullEpgForChannelListForPast(List<Channel> channels);

    /**
     * This overload takes no channel list and returns nothing, so callers cannot wait for
     * completion or see errors.
     */
    void loadFullEpgForChannelListForPast();

    Completable loadFullEpgForchannelList(List<Channel> channels);
}
