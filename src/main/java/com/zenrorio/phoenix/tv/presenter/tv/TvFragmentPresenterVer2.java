/*
 * Drives a TV screen's category, channel and program rows through TvFragmentView commands.
 * subscribeToUpdates hooks three provider streams: a channel change moves the view to its initial
 * position, a content status change refreshes everything, and a current/following EPG change
 * refreshes the channel list. loadCategories, loadChannels and loadPrograms are called by the view
 * as the selection moves. The last two first cancel their own pending work, then wait 200 ms on a
 * timer before fetching, so only the latest selection reaches the view. Each subscription is
 * registered with DisposableManager under TAG.
 */
package com.zenrorio.phoenix.tv.presenter.tv;

import androidx.annotation.NonNull;
import android.util.Log;
import android.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.room.MdsProgram;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.providers.channel.ChangeContentSubjects;
import com.zenrorio.phoenix.providers.channel.IChannelsProvider;
import com.zenrorio.phoenix.tv.presenter.BasePresenter;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvFragmentView;
import com.zenrorio.phoenix.util.DisposableManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

@InjectViewState
public class TvFragmentPresenterVer2 extends BasePresenter<TvFragmentView> {
    public static final String TAG = TvFragmentPresenterVer2.class.getSimpleName();
    private final IChannelsProvider channelsProvider;
    /**
     * Delay in ms before EPG loading starts. A quick run of loadPrograms calls disposes each
     * earlier timer, so only the last channel is fetched.
     */
    private final int DELAY_BEFORE_LOAD_EPG = 200;
    private int DElAY_BEFORE_LOAD_CHANNELS = 200;
    private String lastCategory = "";
    public Disposable channelUpdateDisbosable;
    private Disposable dispoChannelsUpdate;
    private Disposable dispContentStatUpdate;
    /**
     * Used in getPrograms: an error paired with a number above this value stops retrying.
     */
    private int maxRetries = 5;
    private Disposable currentFollowingDisposable;
    private Disposable programTimerUpdateDisposable;
    public Disposable programUpdateDisposable;

    public TvFragmentPresenterVer2() {
        channelsProvider = App.getInstance().getChannelsProvider();


    }

    public void subscribeToUpdates() {
        subscribeToChannelsUpdate();
        subscribeToEpgUpdate();
    }

    private void subscribeToChannelsUpdate() {
        Log.d(TAG, "subscribeToChannelsUpdate: ");
        // doOnSubscribe shows all three progress dialogs when the subscription is made, before any
        // value arrives. Each later channel change only calls moveToInitialPosition.
        dispoChannelsUpdate = getChannelsChangedSubjectValuesObservable()
                .doOnSubscribe((disposable) -> {
                    getViewState().showCategoryProgressDialog();
                    getViewState().showChannelProgressDialog();
                    getViewState().showProgramProgressDialog();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((subject) ->
                        {
                            getViewState().moveToInitialPosition();
                        }
                        , (error) -> {
                            Log.e(TAG, "subscribeToChannelsUpdate: " + error.getMessage());
                        });
        DisposableManager.unsubscribeOnDestroy(dispoChannelsUpdate, TAG);
        // The content status source is a BehaviorSubject, so if it already holds a value, that
        // value is replayed at once and updateAll runs right after subscribing.
        dispContentStatUpdate = getContentStatusChangedSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((subject) ->
                        {
                            getViewState().updateAll();
                        }
                        , (error) -> {
                            Log.e(TAG, "subscribeToChannelsUpdate: " + error.getMessage());
                        });
        DisposableManager.unsubscribeOnDestroy(dispContentStatUpdate, TAG);
        // compositeDisposable comes from BasePresenter; its size is logged only to trace
        // registrations.
        App.getLogger().d(TAG, "compositeDisposable: " + compositeDisposable.size());

    }

    @NotNull
    private BehaviorSubject<ChangeContentSubjects.SubjectValues> getContentStatusChangedSubject() {
        return channelsProvider.getContentStatusChangedSubject();
    }

    @NotNull
    private Observable<ChangeContentSubjects.SubjectValues> getChannelsChangedSubjectValuesObservable() {
        // The logging hook records the emitting thread, because the main-thread switch happens
        // later in subscribeToChannelsUpdate.
        return channelsProvider.getChannelsChangedObservable()
                .doOnNext(subjectValues -> {
                    App.getLogger().d(TAG, "getChannelsChangedObservable.onNext() " + subjectValues + "  thread: " + Thread.currentThread());
                });
    }

    private void subscribeToEpgUpdate() {
        // The listener is subscribed on a new thread, and its events are delivered on the main
        // thread so the view can be touched. Every event refreshes the whole channel list.
        currentFollowingDisposable = App.getInstance().getEpgProvider()
                .getOnCurrentFollowingChangedListener()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) ->
                {
                    App.getLogger().d(TAG, "TvFragmentPresenterVer2: NextEvent");
                    getViewState().updateChannelsList();
                });
        DisposableManager.unsubscribeOnDestroy(currentFollowingDisposable, TAG);
    }

    /**
     * Keeps the provider's category order but drops any category whose channel list is null or
     * empty. Each kept category becomes a pair of its key and display name.
     */
    public void loadCategories() {
        App.getLogger().d(TAG, "loadCategories: ");
        List<Pair<String, String>> categories = new ArrayList<>();
        for (String category : channelsProvider.getCategories()) {
            if (getChannelsCount(category) > 0) {
                categories.add(new Pair<>(category, getCategoryName(category)));
            }
        }
        getViewState().setCategories(categories);
    }


    public String getCategoryName(String category) {
        return channelsProvider.getCategoryName(category);
    }

    /**
     * A null channel list counts as zero, so callers never see a null result.
     */
    public int getChannelsCount(String category) {
        int count = 0;
        List<Channel> channels = channelsProvider.getChannels(category);
        if (channels != null) {
            count = channels.size();
        }

        return count;
    }


    /**
     * A null category is ignored completely, leaving the view untouched. Otherwise the old
     * channels are cleared and a spinner is shown right away, before the delayed load.
     */
    public void loadChannels(String category) {
        if (category != null) {
            App.getLogger().d(TAG, "loadChannels: ");
            TvFragmentPresenterVer2 presenter = this;
            getViewState().clearChannels();
            getViewState().showChannelProgressDialog();
            DisposableManager.deleteOnDestroy(channelUpdateDisbosable);
            // Observable.timer emits on RxJava's computation scheduler, so the provider's
            // getChannels runs there. Sorting and setChannels happen after the switch to the main
            // thread.
            channelUpdateDisbosable = Observable.timer(DElAY_BEFORE_LOAD_CHANNELS, TimeUnit.MILLISECONDS)
                    .doOnSubscribe((timer) -> {
                        App.getLogger().d(TAG, "loadChannels: timer start");
                    })
                    .doOnNext(aLong -> App.getLogger().d(TAG, "loadChannels: timer next"))
                    .map(aLong -> presenter.getChannels(category))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(presenter::sortChannels)
                    .subscribe((channels) -> {
                                presenter.getViewState().setChannels(channels);

                            }
                            , (error) -> Log.e(TAG, "loadChannels: " + error.getMessage()));
            DisposableManager.unsubscribeOnDestroy(channelUpdateDisbosable, TAG);
            lastCategory = category;
        }
    }

    private List<Channel> getChannels(String lastCategory) {
        App.getLogger().d(TAG, "getChannels: " + lastCategory);
        return channelsProvider.getChannels(lastCategory);
    }

    /**
     * Sorts the given list in place, in ascending LCN order. Lists of size 0 or 1 are returned as
     * they are.
     */
    private List<Channel> sortChannels(List<Channel> channels) {
        if (channels.size() > 1) {
            // The comparator subtracts the numbers: for LCNs 5 and 12 it gives -7, so channel 5
            // comes first.
            Collections.sort(channels, ((channel1, channel2) -> channel1.getLcn() - channel2.getLcn()));
        }
        return channels;
    }

    /**
     * Blocks and clears the programs row, then disposes both the pending timer and any running
     * fetch. This way a late result for the previously focused channel cannot overwrite the new
     * one.
     */
    public void loadPrograms(Channel currentChannel) {
        getViewState().blockProgramsRow();
        TvFragmentPresenterVer2 presenter = this;
        App.getLogger().d(TAG, "loadPrograms: " + currentChannel);
        getViewState().clearPrograms();
        getViewState().showProgramProgressDialog();

        if (programTimerUpdateDisposable != null) {
            programTimerUpdateDisposable.dispose();
        }
        if (programUpdateDisposable != null) {
            programUpdateDisposable.dispose();
        }
        // A null channel skips loading: the spinner is hidden and the signal-lost state is shown.
        if (currentChannel != null) {
            getViewState().showProgramsSignalLost(false);
            DisposableManager.deleteOnDestroy(programTimerUpdateDisposable);
            DisposableManager.deleteOnDestroy(programUpdateDisposable);
            // After the delay, getPrograms starts the fetch on the main thread. Its disposable is
            // stored on the presenter so that the next loadPrograms call can dispose it.
            programTimerUpdateDisposable = Observable.timer(DELAY_BEFORE_LOAD_EPG,
                    TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((aLong) -> {
                        presenter.programUpdateDisposable = presenter.getPrograms(currentChannel);
                        DisposableManager.unsubscribeOnDestroy(presenter.programUpdateDisposable, TAG);
                    }, (error) -> Log.e(TAG, "loadPrograms: " + error.getMessage()));

            DisposableManager.unsubscribeOnDestroy(programTimerUpdateDisposable, TAG);
        } else {
            getViewState().hideProgramProgressDialog();
            getViewState().showProgramsSignalLost(true);
        }
    }

    /**
     * Loads EPG events from the current time and pushes them to the view. A non-empty result is
     * prepared, set, and the row unblocked. An empty result, or a final error, hides the spinner
     * and shows signal lost. Trace of the retry rule: failures 1 to 5 each wait 3000 ms; failure 6
     * is paired with 6, which is more than 5, so it becomes an error. That gives up to 15000 ms of
     * waiting before the error handler runs.
     */
    @NonNull
    private Disposable getPrograms(Channel currentChannel) {
        App.getLogger().d(TAG, "getPrograms: ");
        TvFragmentPresenterVer2 presenter = this;
        // Each error is paired with one value of range(1, maxRetries + 1), so there are at most 5
        // retries, each 3000 ms after the failure. When the last retry fails, the error is passed
        // on to the error consumer.
        return App.getInstance().getEpgProvider().loadEpg(currentChannel, System.currentTimeMillis(), 7)
                .retryWhen((flowable) -> flowable.zipWith(Flowable.range(1, maxRetries + 1), ((throwable, integer) -> new Pair<Throwable, Integer>(throwable, integer)))
                        .doOnNext((pair) -> App.getLogger().d(TAG, "getPrograms: retry : " + pair.first.getMessage()))
                        .flatMap((pair) -> pair.second > maxRetries ? Flowable.<Long>error(pair.first) : Flowable.timer(3000l, TimeUnit.MILLISECONDS))
                )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                            if (programs.size() > 0) {
                                presenter.getViewState().setPrograms(presenter.preparePrograms(programs));
                                presenter.getViewState().updateChannelsList();
                                presenter.getViewState().unBlockProgramsRow();
                            } else {
                                presenter.getViewState().hideProgramProgressDialog();
                                presenter.getViewState().showProgramsSignalLost(true);
                            }

                        }
                        ,
                        error -> {
                            Log.e(TAG, "getPrograms: " + error.getMessage());
                            presenter.getViewState().hideProgramProgressDialog();
                            presenter.getViewState().showProgramsSignalLost(true);

                        });
    }


    /**
     * Builds a flat list of program rows with Calendar day headers between them. A header is
     * inserted whenever a program's start day-of-year differs from the previous one, and the
     * comparison starts from today. For example, with today as day 100 and programs on days 100,
     * 100 and 101, the result is p1, p2, header(day 101), p3. Today's programs get no header.
     */
    private List<Object> preparePrograms(List<MdsProgram> programs) {
        List<Object> items = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        // Iterating MdsProgram items as EpgEvent relies on MdsProgram being an EpgEvent subtype.
        // The start time is read as epoch milliseconds.
        for (EpgEvent program : programs) {
            calendar.setTime(new Date(program.getStartTime().longValue()));
            // When the day changes, a separate Calendar copy is made, because the loop keeps
            // reusing the calendar object for the next program.
            if (currentDay != calendar.get(Calendar.DAY_OF_YEAR)) {
                currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                Calendar dayForItems = Calendar.getInstance();
                dayForItems.setTime(calendar.getTime());
                items.add(dayForItems);
            }
            items.add(program);

        }
        return items;
    }


}
