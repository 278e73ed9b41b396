/*
 * Keeps an in-memory map from channel service id to start-time-ordered event lists for
 * current/following lookups, and loads schedules from MDS into the app database. A current-event
 * request tries the memory cache first, then the database, then MDS with retries. Full loads fetch
 * a week forward for each mapped MDS id, and each channel's archive depth backward, into a
 * temporary table before merging into the main table. Methods that add to subscribes need init to
 * have run first, because only init creates it. finishSubscriptions completes the change subject
 * and disposes the subscriptions.
 */
package com.zenrorio.phoenix.providers.epg;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import android.util.Log;

import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.room.MdsProgram;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper;
import com.zenrorio.phoenix.providers.channel.IChannelsProvider;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.util.OrderedList;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Provides EPG events for channels, taking them from the local database or loading them from MDS.
 */
public class EpgProvider implements IEpgProvider {
    public static final String TAG = "EpgProvider";
    /**
     * Number of days requested forward from today's midnight by the full EPG load.
     */
    private final int DAYS_IN_WEEK = 7;
    /**
     * Seconds between database clean runs, and also the delay before the first run.
     */
    private final int CLEAN_EPG_PERIOD = 60;

    /**
     * With a bounded queue of 50000, a third thread is only created once the queue is full. Idle
     * extra threads end after 2 seconds. Used as the subscription scheduler for the full forward
     * and past loads.
     */
    private ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 3, 2, TimeUnit.SECONDS, new ArrayBlockingQueue<>(50000));

    /**
     * Null until init runs, so startIntervalCleanEpgEvents, startIntervalFullEpgUpdate and the
     * no-argument past loader must only be called after init.
     */
    private CompositeDisposable subscribes;

    private String IS_NEED_LOAD_PAST_PREF = "is_need_load_past_pref";

    /**
     * init replaces the subject once it has completed, so subscribers should fetch it again after
     * finishSubscriptions and a new init.
     */
    @Override
    public BehaviorSubject<Boolean> getOnCurrentFollowingChangedListener() {
        return epgChangedSubject;
    }

    /**
     * Being a BehaviorSubject, it replays the last true to late subscribers.
     */
    private BehaviorSubject<Boolean> epgChangedSubject = BehaviorSubject.create();
    /**
     * Keys are channel service ids, and each list is kept ordered by event start time. Expired
     * events are only pruned lazily, when getCurrentFollowing reads a channel.
     */
    private Map<String, OrderedList<EpgEvent>> _mdsEpgData = new HashMap<>();
    private List<OnCurrentFollowingChangedListener> mListeners = new ArrayList<>();
    /**
     * Maximum number of re-subscriptions of the current/following MDS request, spaced 3 seconds
     * apart.
     */
    private static int TRY_LOAD_COUNT = 50;

    private Map<String, OrderedList<EpgEvent>> getEpgData() {
        return _mdsEpgData;
    }

    /**
     * Returns a plain null instead of a Single when the channel or its service id is missing. The
     * Single tries the memory cache first. On error it falls back to the database, and if that
     * errors too, to a network load with retries.
     */
    @Override
    public synchronized Single<EpgEvent> getCurrentEventObservable(Channel channel) {
        if (channel == null) {
            return null;
        }
        if (channel.getServiceID() == null) {
            return null;
        }
        // requireNonNull turns a null lookup result into an exception, so the error-driven
        // fallback chain is entered when the cache has no events for the channel.
        return Single.fromCallable(() -> Objects.requireNonNull(getCurrentFollowing(channel))[0])
                .onErrorResumeNext(tryGetCurrentFollowingDromDbAfterThrowable(channel))
                .onErrorResumeNext(tryLoadCurrentFollowingAfterThrowable(channel));
    }

    /**
     * Each error from the network load is paired with a number from 0 to 4, so there are at most
     * five retries, each started after a 10-second timer. The original error is discarded by the
     * zip.
     */
    @NonNull
    private Function<Throwable, SingleSource<EpgEvent>> tryLoadCurrentFollowingAfterThrowable(Channel channel) {
        return throwable -> loadCurrentFollowingForChannelSingle(channel)
                .retryWhen(throwableFlowable -> throwableFlowable.zipWith(Flowable.range(0, 5), (throwableValue, retryAttemptsValue) -> retryAttemptsValue)
                        .doOnNext(retryAttemptValue -> Log.e(TAG, "getCurrentEventObservable retry: " + retryAttemptValue))
                        .flatMap(retryAttemptValue -> Flowable.timer(10, TimeUnit.SECONDS)));
    }

    /**
     * Maps the stored program to EpgEvent on the io scheduler. It caches the result in memory
     * under the channel's service id, without notifying listeners.
     */
    @NonNull
    private Function<Throwable, SingleSource<EpgEvent>> tryGetCurrentFollowingDromDbAfterThrowable(Channel channel) {
        return tr -> App.appDatabase.getCurrentProgrammForChannel(channel)
                .map(mdsProgram -> (EpgEvent) mdsProgram)
                .subscribeOn(Schedulers.io())
                .doOnSuccess(value -> addEventToCollection(value, _mdsEpgData, channel.getServiceID()));
    }

    /**
     * Prunes ended events from the cached list as a side effect, then takes the first two entries.
     * Because the list is ordered by start time, the first entry is the earliest one still
     * running. For example, with events 9–10, 10–11 and 11–12 at 10:30, the first is removed and
     * the result is [10–11, 11–12]. With only one event left, slot 1 stays null.
     */
    @Override
    @Nullable
    public synchronized EpgEvent[] getCurrentFollowing(Channel channel) {
        Map<String, OrderedList<EpgEvent>> epgData = getEpgData();
        if (channel.getServiceID() == null) {
            return null;
        }
        String channelFollowId = channel.getServiceID();
        if (!epgData.containsKey(channelFollowId)) {
            return null;
        }

        OrderedList<EpgEvent> channelEvents = epgData.get(channelFollowId);
        cleanList(channelEvents);
        if (channelEvents.size() == 0) {
            return null;
        }
        EpgEvent[] result = new EpgEvent[2];
        result[0] = channelEvents.get(0);
        if (channelEvents.size() > 1) {
            result[1] = channelEvents.get(1);
        }
        return result;
    }

    /**
     * An event is dropped only when its end time is strictly before now. An event ending exactly
     * now is kept.
     */
    private void cleanList(OrderedList<EpgEvent> channelEvents) {
        long currentTime = System.currentTimeMillis();
        ListIterator<EpgEvent> listIterator = channelEvents.listIterator();
        while (listIterator.hasNext()) {
            EpgEvent epgEvent = listIterator.next();
            if (epgEvent.getEndTime() < currentTime) {
                listIterator.remove();
            }
        }
    }

    /**
     * Loads the current and following events from the database into the provider and then updates them from MDS.
     */
    @Override
    public Completable loadCurrentFollowing() {
        App.getLogger().d(TAG, "loadCurrentFollowing: ");
        // Events from the database are cached and listeners are notified before the MDS refresh
        // starts. The refresh writes only to the database, so the memory cache does not see its
        // results.
        return App.appDatabase.getCurrentPrograms()
                .doOnEvent((epgEvents, throwable) -> addEventsToEpgCollection(epgEvents))
                .flatMapCompletable(data -> loadCurrentFollowingFromMds());
    }

    /**
     * Each event's MDS channel id is translated to a service id. An unmapped id yields null, which
     * is still used as a map key. Listeners are notified once, and only when at least one new
     * event was added.
     */
    private void addEventsToEpgCollection(List<? extends EpgEvent> epgEvents) {
        boolean epgAdded = false;
        IChannelsProvider channelsProvider = App.getInstance().getChannelsProvider();
        for (EpgEvent epgEvent : epgEvents) {
            String serviceId = channelsProvider.getChannelServiceIdByMdsId(epgEvent.getChannelID());
            // The call is placed before || so addEventToCollection runs for every event.
            // Short-circuiting would skip adds once the flag became true.
            epgAdded = addEventToCollection(epgEvent, _mdsEpgData, serviceId) || epgAdded;
        }
        if (epgAdded) notifyChanged();
    }

    private Completable loadCurrentFollowingFromMds() {
        // The request runs on io, and the mapping and collecting run on a new thread. retryWhen
        // sits after the flatten, so a failure re-subscribes the whole request, up to
        // TRY_LOAD_COUNT times, 3 seconds apart. The collected list is saved to the database in
        // one update.
        return MDSInteractor.Companion.getInstance()
                .loadCurrentFollowing()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .flatMapIterable(epg -> epg)
                .retryWhen(throwables -> throwables
                        .zipWith(Observable.range(1, TRY_LOAD_COUNT), ((throwable, retryCount) -> retryCount))
                        .doOnNext(retryCount -> App.getLogger().d(TAG, "loadCurrentFollowingFromMds retry attempts \u2116: " + retryCount))
                        .flatMap(value -> Observable.timer(3000, TimeUnit.MILLISECONDS)))
                .map(epgEvent -> {
                    IChannelsProvider channelsProvider = App.getInstance().getChannelsProvider();
                    String channelServiceId = channelsProvider.getChannelServiceIdByMdsId(epgEvent.getChannelID());
                    // Events whose MDS id or channel is unknown keep whatever expire date they
                    // arrived with.
                    if (channelServiceId == null) {
                        return epgEvent;
                    }
                    final Channel channel = channelsProvider.getChannel(channelServiceId);
                    if (channel == null) {
                        return epgEvent;
                    }
                    return getRestMdsEpgEventWithExpireTime(channel).apply(epgEvent);
                })
                .collect(ArrayList<EpgEvent>::new, List::add)
                .flatMapCompletable(value -> App.appDatabase.updateEpg(value));
    }

    @NonNull
    private HashSet<String> getChannelsIdsSet(List<Channel> channelList, IChannelsProvider channelsProvider) {
        HashSet<String> channelMdsIdList = new HashSet<>(channelList.size());
        for (Channel channel : channelList) {
            String mdsId = channelsProvider.getChannelMdsIdByServiceId(channel.getServiceID());
            if (mdsId != null) {
                channelMdsIdList.add(mdsId);
            }
        }
        return channelMdsIdList;
    }

    @NonNull
    private Calendar getCalendarWithZeroHours() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * The midnight calendar is computed when this method is called, not on subscribe, and is only
     * read by the forward request. Each MDS id yields one list. Lists are inserted into the
     * temporary table in groups of up to three. After all inserts complete, future events are
     * merged into the main table and the temporary table is cleared.
     */
    @Override
    @SuppressLint("CheckResult")
    public Completable loadFullEpgForchannelList(List<Channel> channelList) {
        App.getLogger().d(TAG, "loadFullEpgForchannelList: ");
        IChannelsProvider channelsProvider = App.getInstance().getChannelsProvider();

        HashSet<String> channelMdsIdList = getChannelsIdsSet(channelList, channelsProvider);
        Calendar calendar = getCalendarWithZeroHours();
        long startTimeAll = System.currentTimeMillis();

        return Observable.fromArray(channelMdsIdList.toArray(new String[channelMdsIdList.size()]))
                .subscribeOn(Schedulers.from(threadPoolExecutor))
                .flatMap(channelId -> getMdsProgramsListObservable(calendar, channelId, channelsProvider))
                .buffer(3)
                .flatMapCompletable(arrayLists -> Completable.fromAction(() -> App.appDatabase.insertMdsProgramsToTemroaryDB(arrayLists)))
                .andThen(Completable.fromAction(() -> App.appDatabase.updateOriginTableForFutureEventsAndClearTemproary()))
                .doOnComplete(() -> App.getLogger().d(TAG, "loadFullEpgForchannelList: finished for: " + (System.currentTimeMillis() - startTimeAll)));
    }


    @Override
    public void loadFullEpgForChannelListForPast() {
        App.getLogger().d(TAG, "loadFullEpgForChannelListForPast: ");
        subscribes.add(Observable
                .timer(30, TimeUnit.SECONDS)
                .flatMapSingle((Long aLong) -> Single.just(App.getInstance().getChannelsProvider().getAllChannels().values()))
                .map(ArrayList::new)
                .flatMapCompletable(this::loadFullEpgForChannelListForPast)
                .subscribe(() -> {

                }, throwable -> App.getLogger().d(TAG, "loadFullEpgForChannelListForPast: throw: " + throwable.getMessage())));
    }

    @Override
    @SuppressLint("CheckResult")
    public Completable loadFullEpgForChannelListForPast(List<Channel> channelList) {
        Boolean isNeedLoadPast = App.getSettingsRepository().isNeedLoadPast();
        long lastTimeUpdate = App.getSettingsRepository().getLastTimeUpdate();

        // DAYS.convert truncates: 71 hours gives 2, which does not force a load, while 80 hours
        // gives 3, which does.
        long diff = TimeUnit.DAYS.convert((System.currentTimeMillis() - lastTimeUpdate), TimeUnit.MILLISECONDS);
        App.getLogger().d(TAG, "loadFullEpgForChannelListForPast: diff is: " + diff);
        isNeedLoadPast = isNeedLoadPast || diff >= 3;
        IChannelsProvider channelsProvider = App.getInstance().getChannelsProvider();

        // keep only channels that have an MDS id and a positive archive depth
        ListIterator<Channel> iterator = channelList.listIterator();
        while (iterator.hasNext()) {
            Channel channel = iterator.next();
            if (channelsProvider.getChannelMdsIdByServiceId(channel.getServiceID()) == null || channel.getDepthInDays() <= 0) {
                iterator.remove();
            }
        }
        App.getLogger().d(TAG, "loadFullEpgForChannelListForPast: isNeedLoadPast: " + isNeedLoadPast + " is channels empty: " + channelList.isEmpty());
        long startTimeAll = System.currentTimeMillis();
        // Each channel gets its own new midnight calendar, because
        // getPastMdsProgramsListObservable shifts the calendar it receives back by the channel
        // depth. A shared calendar would add up the shifts across channels.
        return isNeedLoadPast && !channelList.isEmpty() ? Observable.fromArray(channelList.toArray(new Channel[channelList.size()]))
                .subscribeOn(Schedulers.from(threadPoolExecutor))
                .flatMap(channel -> getPastMdsProgramsListObservable(getCalendarWithZeroHours(), channel, channelsProvider))
                .buffer(3)
                .flatMapCompletable(arrayLists -> Completable.fromAction(() -> App.appDatabase.insertMdsProgramsToTemroaryDB(arrayLists)))
                .andThen(Completable.fromAction(() -> {
                            App.appDatabase.updateOriginTableForPastEventsAndClearTemproary();
                        }
                ))
                .doOnComplete(() -> {
                    App.getLogger().d(TAG, "loadFullEpgForChannelListForPast: finished for: " + (System.currentTimeMillis() - startTimeAll));
                    // Storing the completion time and clearing the flag means the next call skips
                    // loading until the flag is set again or three days pass.
                    App.getSettingsRepository().setLastTimeUpdate(System.currentTimeMillis());
                    App.getSettingsRepository().setNeedLoadPast(false);
                }) : Completable.complete();
    }

    @NonNull
    private Function<EpgEvent, EpgEvent> getEpgExpireDateForChannelFunction(IChannelsProvider channelsProvider) {
        return epgEvent -> {
            String channelServiceId = channelsProvider.getChannelServiceIdByMdsId(epgEvent.getChannelID());
            if (channelServiceId != null) {
                final Channel channel = channelsProvider.getChannel(channelServiceId);
                if (channel == null || channel.getLcn() == 0) {
                    final long epgEndTime = epgEvent.getEndTime();
                    epgEvent.setExpireDate(epgEndTime);
                } else {
                    return getRestMdsEpgEventWithExpireTime(channel).apply(epgEvent);
                }
            }
            return epgEvent;
        };
    }

    /**
     * The calendar is shifted in place. For example, with a depth of 3 from today's midnight, the
     * request starts three days earlier and covers three days, up to today's midnight.
     */
    private Observable<ArrayList<EpgEvent>> getPastMdsProgramsListObservable(Calendar calendar, Channel channel, IChannelsProvider channelsProvider) {
        calendar.add(Calendar.DAY_OF_YEAR, -channel.getDepthInDays());
        long timeInMillis = calendar.getTimeInMillis();
        return getArrayListObservableMdsEpgEvents(timeInMillis, channel.getId(), channelsProvider, channel.getDepthInDays());
    }

    /**
     * channelId here is an MDS id, and the range is always DAYS_IN_WEEK days from the calendar's
     * time.
     */
    private Observable<ArrayList<EpgEvent>> getMdsProgramsListObservable(Calendar calendar, String channelId, IChannelsProvider channelsProvider) {
        long timeInMillis = calendar.getTimeInMillis();
        return getArrayListObservableMdsEpgEvents(timeInMillis, channelId, channelsProvider, DAYS_IN_WEEK);
    }

    /**
     * Failed requests are retried with no limit, every 10 seconds, so the outer load only
     * completes once every channel's request succeeds. collect always emits exactly one list per
     * channel, which is empty when the response was filtered out as empty. This keeps buffer(3)
     * grouping by channel.
     */
    private Observable<ArrayList<EpgEvent>> getArrayListObservableMdsEpgEvents(long timeInMillis, String mdsChannelId, IChannelsProvider channelsProvider, int daysCount) {
        return MDSInteractor.Companion.getInstance()
                .getEpgForChannel(mdsChannelId, timeInMillis, daysCount)
                .retryWhen(
                        throwableFlowable ->
                                throwableFlowable.doOnNext(throwable -> Log.e(TAG, "\u0441hannel: " + mdsChannelId + " getMdsProgramsListObservable: " + throwable.getMessage()))
                                        .flatMap(throwable -> Observable.timer(10000, TimeUnit.MILLISECONDS)))
                .filter(epgEvents -> !epgEvents.isEmpty())
                .flatMapIterable(epg -> epg)
                .map(getEpgExpireDateForChannelFunction(channelsProvider))
                .collect((Callable<ArrayList<EpgEvent>>) ArrayList::new, List::add)
                .toObservable();
    }

    /**
     * Добавляет событие в коллекцию зависисмое от serviceID
     *
     * @return true, если событие было добавлено
     */
    private synchronized boolean addEventToCollection(EpgEvent rowValue, Map<String, OrderedList<EpgEvent>> mdsEpgData, String serviceID) {
        boolean epgAdded = false;
        if (!mdsEpgData.containsKey(serviceID)) {
            mdsEpgData.put(serviceID, new OrderedList<>((lhs, rhs) -> (int) (lhs.getStartTime() - rhs.getStartTime())));
        }
        List<EpgEvent> channelEvents = mdsEpgData.get(serviceID);
        if (channelEvents.indexOf(rowValue) == -1) {
            channelEvents.add(rowValue);
            epgAdded = true;
        }
        return epgAdded;
    }

    /**
     * Plain listeners are called first, then the subject emits. After finishSubscriptions has
     * completed the subject, its emissions are ignored.
     */
    private void notifyChanged() {
        for (OnCurrentFollowingChangedListener listener : mListeners) {
            listener.onCurrentFollowingChanged();
        }
        epgChangedSubject.onNext(true);
    }

    /**
     * Starts periodic cleaning of expired EPG events
     */
    @Override
    public void startIntervalCleanEpgEvents() {
        // init already calls this, so each extra call adds another independent clean interval.
        subscribes.add(getIntervalClearEpgEventsDisposable());
    }

    /**
     * The caller owns the returned Disposable. Because each tick is flattened into one chain, an
     * error from a clear run ends the whole interval after being logged.
     */
    @Override
    @NonNull
    public Disposable getIntervalClearEpgEventsDisposable() {
        return Observable
                .interval(CLEAN_EPG_PERIOD, TimeUnit.SECONDS)
                .flatMapCompletable(aLong -> forceClearEpgForTime())
                .subscribe(() -> {

                }, throwable -> Log.e(TAG, "startIntervalCleanEpgEvents: " + throwable.getMessage()));
    }

    @Override
    public Completable forceClearEpgForTime() {
        // Removes stored events using the current time as the cutoff.
        return App.appDatabase.clearEpgEventsCompletable(System.currentTimeMillis());
    }

    /**
     * Starts with attempt 5, which allows up to six recursive reloads when results stay too short.
     */
    @Override
    public Single<List<MdsProgram>> loadEpg(Channel channel, long timestamp, int days) {
        return loadEpg(channel, timestamp, days, 5);
    }

    /**
     * A days value of -1 means 7. The timestamp is truncated to the start of its hour before use.
     * The database is queried by the numeric MDS id, or -1 when the channel is unmapped.
     */
    private Single<List<MdsProgram>> loadEpg(Channel channel, long timestamp, int days, int attempt) {
        if (days == -1) {
            days = 7;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long calendarTimeInMillis = calendar.getTimeInMillis();

        final String mdsId = App.getInstance().getChannelsProvider().getChannelMdsIdByServiceId(channel.getServiceID());

        App.getLogger().d(TAG, "loadEpg: attempt: " + attempt);
        final int finalDays = days;
        return App.getAppDatabase().getEpgForChannelId(mdsId != null ? Integer.parseInt(mdsId) : -1,
                System.currentTimeMillis())
                .filter(mdsPrograms -> !mdsPrograms.isEmpty())
                .flatMapSingle(mdsPrograms -> {
                    final MdsProgram mdsProgramm = mdsPrograms.get(0);
                    // Cached programs are used only when the first one expires less than one whole
                    // day from now, because convert truncates toward zero. An expiry 20 hours
                    // ahead gives 0 and the cache is used. 30 hours gives 1 and forces an error.
                    // An empty result also ends in an error, since an empty Maybe passed to
                    // flatMapSingle fails.
                    final long diff = TimeUnit.DAYS.convert(mdsProgramm.getExpireDate() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                    if (diff == 0) {
                        return Single.just(mdsPrograms);
                    }
                    return Single.error(IllegalArgumentException::new);
                })
                .onErrorResumeNext(throwable -> {
                    // Without MDS connectivity or an MDS id, the cache error is passed on instead
                    // of trying the network.
                    if (!OttSignalStatusHelper.getInstance().isMdsOnline() || mdsId == null) {
                        return Single.error(throwable);
                    }
                    return loadEpgFromMds(channel, calendarTimeInMillis, finalDays);
                })
                .flatMap(mdsPrograms -> {
                    final long timeInMillis = System.currentTimeMillis();
                    int futureProgrammsCount = 0;
                    for (EpgEvent epgEvent : mdsPrograms) {
                        if (epgEvent.getStartTime() > timeInMillis) {
                            futureProgrammsCount++;
                        }
                    }
                    // Two or fewer programs, or fewer than two starting after now, trigger a fresh
                    // MDS load.
                    if (mdsPrograms.size() <= 2 || futureProgrammsCount < 2) {
                        return loadEpgFromMds(channel, calendarTimeInMillis, finalDays);
                    }
                    return Single.just(mdsPrograms);
                })
                .flatMap(mdsPrograms -> {
                    // If the list is still two or fewer entries, the whole lookup repeats with the
                    // hour-truncated timestamp. Attempt counts down from 5 to -1, and at -1 the
                    // list is returned as it is.
                    if (attempt >= 0 && mdsPrograms.size() <= 2) {
                        return loadEpg(channel, calendarTimeInMillis, finalDays, attempt - 1);
                    }
                    return Single.just(mdsPrograms);
                });
    }

    /**
     * Загружает текущие и будущие события канала из сети в БД и возвращает текущее событие канала.
     * Если сеть вернула пустой список, завершается с IllegalArgumentException.
     *
     * @param channel канал
     */
    private Single<EpgEvent> loadCurrentFollowingForChannelSingle(@NotNull final Channel channel) {
        // The network result is written only to the database, so the returned event normally comes
        // through the database fallback, which also caches it in memory.
        return MDSInteractor.Companion.getInstance()
                .loadCurrentFollowingForChannel(channel)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(epg -> epg)
                .map(getRestMdsEpgEventWithExpireTime(channel))
                .collect(ArrayList<EpgEvent>::new, List::add)
                .flatMapCompletable(saveToDbOrEmptyError())
                .andThen(Single.fromCallable(() -> Objects.requireNonNull(getCurrentFollowing(channel))[0])
                        .onErrorResumeNext(tryGetCurrentFollowingDromDbAfterThrowable(channel)));
    }

    @NonNull
    private Function<ArrayList<EpgEvent>, CompletableSource> saveToDbOrEmptyError() {
        return epgEventsList -> {
            if (epgEventsList.isEmpty()) {
                return Completable.error(new IllegalArgumentException());
            }
            return App.appDatabase.updateEpg(epgEventsList);
        };
    }

    @NonNull
    private Function<EpgEvent, EpgEvent> getRestMdsEpgEventWithExpireTime(final @NotNull Channel channel) {
        return epgEvent -> {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(epgEvent.getEndTime());
            calendar.add(Calendar.DAY_OF_YEAR, channel.getDepthInDays());
            epgEvent.setExpireDate(calendar.getTimeInMillis());
            return epgEvent;
        };
    }

    @Override
    public void finishSubscriptions() {
        if (subscribes != null && !subscribes.isDisposed()) {
            App.getLogger().d(TAG, "finishSubscriptions: ");
            epgChangedSubject.onComplete();
            subscribes.dispose();
        }
    }

    @Override
    public void init() {
        if (epgChangedSubject == null || epgChangedSubject.hasComplete()) {
            epgChangedSubject = BehaviorSubject.create();
        }
        subscribes = new CompositeDisposable();
        startIntervalCleanEpgEvents();
    }

    /**
     * Both getCollect calls are built immediately and read the shared calendar as they are built.
     * The first reads midnight of the timestamp's day, and the second first shifts it back by the
     * depth. For example, 15:30 on day D with 7 days and depth 3 loads D 00:00 for 7 days, then
     * D-3 00:00 for 3 days. It then reads every stored program for the channel.
     */
    private Single<List<MdsProgram>> loadEpgFromMds(final Channel channel, final long timestamp, final int days) {
        App.getLogger().d(TAG, "loadEpgFromMds: ");
        final IChannelsProvider provider = App.getInstance().getChannelsProvider();
        final String channelMdsId = provider.getChannelMdsIdByServiceId(channel.getServiceID());

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);


        return getCollect(channel, days, 0, calendar, ArrayList::new)
                .andThen(getCollect(channel, channel.getDepthInDays(), -channel.getDepthInDays(), calendar, ArrayList::new))
                .andThen(App.appDatabase.getPgrogrammsForchannelId(channelMdsId != null ? Integer.parseInt(channelMdsId) : -1));
    }

    /**
     * addDays is applied to the caller's calendar, so the shift remains visible after the call.
     */
    private Completable getCollect(Channel channel, int days, int addDays, Calendar calendar, Callable<ArrayList<EpgEvent>> initialCollection) {
        calendar.add(Calendar.DAY_OF_YEAR, addDays);
        return MDSInteractor.Companion.getInstance()
                .getEpgForChannel(channel, calendar.getTimeInMillis(), days)
                .subscribeOn(Schedulers.io())
                .flatMapIterable(epg -> epg)
                .map(getRestMdsEpgEventWithExpireTime(channel))
                .collect(initialCollection, List::add)
                .flatMapCompletable(epgEvents -> App.appDatabase.updateEpg(epgEvents));
    }

    /**
     * Загружает полный эпг и полный эпг в прошлое
     */
    @Override
    public void startIntervalFullEpgUpdate() {

        App.getLogger().d(TAG, "startIntervalFullEpgUpdate: " + subscribes.size());

        // Each tick of the shared interval subject triggers a forward and past reload for a
        // snapshot of all channels. If any reload errors, the subscription ends and the error is
        // logged.
        subscribes.add(getEpgUpdateCompletable(10)
                .doOnEvent(throwable -> {
                    App.getLogger().d(TAG, "startIntervalFullEpgUpdate: doOnEvent" + (throwable != null ? throwable.getMessage() : null));
                })
                .doFinally(() -> {
                    App.getLogger().d(TAG, "startIntervalFullEpgUpdate: finally");
                })
                .subscribe(() -> {
                    App.getLogger().d(TAG, "startIntervalFullEpgUpdate: complete");
                }, throwable -> {
                    Log.e(TAG, "startIntervalFullEpgUpdate: throwable");
                    throwable.printStackTrace();
                }));
    }

    /**
     * A channel snapshot is taken per tick and copied into an ArrayList. Reloads are flattened, so
     * ticks that overlap can run concurrently.
     */
    private Completable getEpgUpdateCompletable(int fullEpgUpdateTime) {
        return IntervalUpdateUtils.getInstance().getIntervalUpdatePublishSubject()
                .doOnNext(aLong -> App.getLogger().d(TAG, "startIntervalFullEpgUpdate getEpgUpdateCompletable: " + aLong))
                .flatMapSingle(aLong -> Single.just(App.getInstance().getChannelsProvider().getAllChannels().values()))
                .map(ArrayList::new)
                .flatMapCompletable(channels -> {
                    return saveLoadTimeAndStartUpdateFullEpg(channels);
                }).doOnComplete(() -> {
                    App.getLogger().d(TAG, "getEpgUpdateCompletable: finished");
                });
    }

    /**
     * The update time is saved before the past loader is built. Its three-day check therefore sees
     * a difference of 0, so past data is only loaded when the need-past flag is set. The channel
     * set for the forward load is built before the past loader removes channels from the same
     * copied list.
     */
    private Completable saveLoadTimeAndStartUpdateFullEpg(ArrayList<Channel> channels) {

        App.getLogger().d(TAG, "saveLoadTimeAndStartUpdateFullEpg: " + channels.size() + " thread: " + Thread.currentThread().getName() + " " + subscribes.size());

        App.getSettingsRepository().setLastTimeUpdate(System.currentTimeMillis());
        ArrayList<Channel> channelsCopyForParallelRun = new ArrayList<>(channels);

        return loadFullEpgForchannelList(channelsCopyForParallelRun)
                .andThen(loadFullEpgForChannelListForPast(channelsCopyForParallelRun));
    }

}
