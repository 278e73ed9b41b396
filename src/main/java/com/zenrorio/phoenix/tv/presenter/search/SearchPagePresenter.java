/*
 * Drives the TV search page: the user's query runs against the app database off the main thread,
 * and the result becomes a channels row and a programmes row for the view. Found channels and
 * programmes are kept in mChannels and epgEvents, while two long-lived adapters hold the cards
 * currently shown. These cached lists let acceptFilter2 switch between all results and a
 * single-day programme window without searching again. The last query is kept in pattern so that a
 * change to the channel list can rerun it, while signal or content-status changes only ask the
 * view to redraw its rows. Filter changes and completed searches are also reported as analytics
 * events.
 */
package com.zenrorio.phoenix.tv.presenter.search;

import android.annotation.SuppressLint;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import android.util.Log;
import android.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.room.MdsProgram;
import com.zenrorio.core.room.SearchResult;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.presenter.BasePresenter;
import com.zenrorio.phoenix.tv.presenter.recommendation.ChannelCardPresenter;
import com.zenrorio.phoenix.tv.presenter.recommendation.EmptyRowPresenterImpl;
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter;
import com.zenrorio.phoenix.tv.view.recommendation.EmptyListRow;
import com.zenrorio.phoenix.tv.view.search.ChannelListRow;
import com.zenrorio.phoenix.tv.view.search.interfaces.SearchFragmentView;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@InjectViewState
public class SearchPagePresenter extends BasePresenter<SearchFragmentView> {
    public static final String TAG = "SearchPagePresenter";
    /**
     * Both subscriptions are created in the constructor and handed to DisposableManager to be
     * released on destroy.
     */
    private Disposable channelChangedDisposable;
    private Disposable contentStatusChangedDisposable;

    /**
     * Raw list of Channel objects from the latest search; updateChannels replaces it rather than
     * filling it, and it is read back when the ALL filter is restored.
     */
    private List mChannels = new ArrayList();

    /**
     * Programmes from the latest search, sorted, still including radio or unknown-channel entries;
     * every day filter is computed from this list.
     */
    private List<MdsProgram> epgEvents = new ArrayList<>();
    /**
     * Reset to ALL by each new search result, so choosing ALL right after a search does nothing.
     */
    private FilterType currentFilter = FilterType.ALL;
    private Disposable searchDisposable;

    /**
     * Both adapters live as long as the presenter and are reused across searches; the row builders
     * only append to them, so every caller clears the matching adapter first, or cards from the
     * previous result would remain.
     */
    private ChannelCardPresenter channelCardPresenter = new ChannelCardPresenter();
    private final ArrayObjectAdapter channelsArrayObjectAdapter = new ArrayObjectAdapter(channelCardPresenter);
    private ProgramCardPresenter programCardPresenter = new ProgramCardPresenter();
    private final ArrayObjectAdapter programArrayObjectAdapter = new ArrayObjectAdapter(programCardPresenter);

    public SearchPagePresenter() {
        initPorgramCardPresenter();

        addChannelsChangedObservable();
    }

    private void initPorgramCardPresenter() {
        programCardPresenter.setIsTimeEnabled(false);
        programCardPresenter.setIsChannelNameVisible(true);
        programCardPresenter.setIsExpandableTimeLine(false);
    }

    private void addChannelsChangedObservable() {
        // Waits until the channel list has been quiet for 10 seconds, then reruns the stored query
        // on the main thread so results reflect the new channels; an empty stored query means
        // nothing is shown, so nothing is refreshed.
        channelChangedDisposable = App.getInstance().getChannelsProvider().getChannelsChangedObservable()
                .debounce(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> {
                    if (pattern.length() != 0) {
                        startSearch(pattern);
                    }
                },
                        e -> Log.e(TAG, "addChannelsChangedObservable: " + e.getMessage()));
        DisposableManager.unsubscribeOnDestroy(channelChangedDisposable, TAG);

        // Content status changes need no new query: after the same 10-second quiet period, the
        // view is only told to update its existing rows.
        contentStatusChangedDisposable = App.getInstance().getChannelsProvider().getContentStatusChangedSubject()
                .debounce(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(values -> getViewState().updateRows(),
                        e -> Log.e(TAG, "addChannelsChangedObservable: " + e.getMessage()));
        DisposableManager.unsubscribeOnDestroy(channelChangedDisposable, TAG);
        DisposableManager.unsubscribeOnDestroy(contentStatusChangedDisposable, TAG);
    }

    /**
     * Applies a result filter without searching again, and does nothing when filterType equals the
     * current filter. ALL restores the channel row from mChannels and the programmes row from
     * epgEvents, showing whichever is non-empty. Each day filter hides the channel row and
     * rebuilds the programmes row from epgEvents, limited to one calendar day relative to today.
     */
    public void acceptFilter2(FilterType filterType, String pattern) {
        List<ListRow> rows = new ArrayList<>();
        FirebaseHelperImpl.MessageBuilder builder = FirebaseHelperImpl.Companion.getInstance().getMessageBuilder();

        // Two analytics events result: one here for the change itself with the filter name, and
        // one from the chosen branch below.
        if (!(currentFilter == filterType) ) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder()
                    .setEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_CHANGED.getEvent())
                    .addParam(FirebaseHelper.ParamSearch.FILTER_TYPE.getParam(), filterType.name())
                    .sendEvent();

                switch (filterType) {
                    case ALL:
                        // Both caches empty means the last search found nothing, so the time
                        // headers are cleared.
                        if (mChannels.isEmpty() && epgEvents.isEmpty() ) {
                            getViewState().updateTimeHeaders(new ArrayList<>());
                            rows.add(createEmptyRowWithHeaderAndText(new HeaderItem(""), ResourceHelper.getString(R.string.search_nothing_found)));
                        } else if(!mChannels.isEmpty()){
                            // The channel adapter is cleared before prepareChannelsListRow appends
                            // mChannels again; that call also sorts mChannels by channel number in
                            // place.
                            channelsArrayObjectAdapter.clear();
                            getViewState().showChannelsRowAndUpdateAdapter(prepareChannelsListRow(mChannels));

                            if(!epgEvents.isEmpty()){
                                programArrayObjectAdapter.clear();
                                getViewState().showProgrammRowAndUpdateAdapter(prepareProgramsListRow(epgEvents));
                            }
                        } else {
                            programArrayObjectAdapter.clear();
                            getViewState().showProgrammRowAndUpdateAdapter(prepareProgramsListRow(epgEvents));
                        }

                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_ALL_SET.getEvent());
                        currentFilter = filterType;
                        break;
                    // Each day filter passes an offset from today to prepareFilter: TOMORROW 1,
                    // AFTER_TOMORROW 2, YESTERDAY -1, BEFORE_YESTERDAY -2, TODAY 0.
                    case TOMORROW:
                        programArrayObjectAdapter.clear();

                        prepareFilter(rows, 1);

                        getViewState().hideChannelsRowAndUpdateAdapter();
                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_TOMORROW_SET.getEvent());
                        currentFilter = filterType;
                        break;
                    case AFTER_TOMORROW:
                        programArrayObjectAdapter.clear();
                        prepareFilter(rows, 2);

                        getViewState().hideChannelsRowAndUpdateAdapter();
                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_AFTERTOMORROW_SET.getEvent());
                        currentFilter = filterType;
                        break;
                    case YESTERDAY:
                        programArrayObjectAdapter.clear();
                        prepareFilter(rows, -1);

                        getViewState().hideChannelsRowAndUpdateAdapter();
                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_YESTERDAY_SET.getEvent());
                        currentFilter = filterType;
                        break;
                    case BEFORE_YESTERDAY:
                        programArrayObjectAdapter.clear();
                        prepareFilter(rows, -2);

                        getViewState().hideChannelsRowAndUpdateAdapter();
                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_BEFOREYESTERDAY_SET.getEvent());
                        currentFilter = filterType;
                        break;
                    case TODAY:
                        programArrayObjectAdapter.clear();
                        prepareFilter(rows, 0);

                        getViewState().hideChannelsRowAndUpdateAdapter();
                        builder.sendEvent(FirebaseHelper.EventSearch.SEARCH_RES_FILTER_TODAY_SET.getEvent());
                        currentFilter = filterType;
                        break;
                }
            };
    }

    /**
     * Builds a row whose only item is the given text, drawn by EmptyRowPresenterImpl; it carries
     * the nothing-found message.
     */
    private EmptyListRow createEmptyRowWithHeaderAndText(HeaderItem headerItem, String text){
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(new EmptyRowPresenterImpl());
        adapter.add(text);

        return new EmptyListRow(headerItem, adapter);
    }

    /**
     * Keeps the epgEvents whose start falls in the local calendar day nextDay days from now, then
     * sends the rows to the view. The window runs from that day's midnight, inclusive, to the next
     * midnight, exclusive: with nextDay -1, a programme starting at 23:59 yesterday is kept and
     * one starting at 00:00 today is not.
     */
    private void prepareFilter(List<ListRow> rows, int nextDay){
        Calendar c = Calendar.getInstance();

        // The day offset is applied before truncating to midnight; adding to DAY_OF_YEAR rolls
        // into the next or previous year when needed.
        c.add(Calendar.DAY_OF_YEAR, nextDay);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        Date past = c.getTime();
        // Despite its name, tomorrow is the exclusive end of the window, one day after past, for
        // any offset.
        c.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = c.getTime();

        List epgEventsFilter = new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        App.getLogger().d(TAG, "prepareFilter: " + simpleDateFormat.format(past.getTime()) + " " + simpleDateFormat.format(tomorrow.getTime()));

        for (EpgEvent epg : epgEvents) {
            if (epg.getStartTime() >= past.getTime() &&
                    epg.getStartTime() < tomorrow.getTime()) {
                epgEventsFilter.add(epg);
            }
        }
        // An empty window clears the time headers and shows the nothing-found row instead of a
        // programme row.
        if(epgEventsFilter.isEmpty()){
            getViewState().updateTimeHeaders(epgEventsFilter);
            rows.add(createEmptyRowWithHeaderAndText(new HeaderItem(""), ResourceHelper.getString(R.string.search_nothing_found)));

            getViewState().updateAdapter(rows);
        } else {
            // prepareProgramsListRow appends to programArrayObjectAdapter, which the caller
            // cleared, and also pushes the matching time headers to the view.
            rows.add(prepareProgramsListRow(epgEventsFilter));

            getViewState().updateAdapter(rows);
        }
    }

    /**
     * True for any text Integer.parseInt accepts, such as "5" or "-12"; text with non-digits or a
     * value outside the int range gives false.
     */
    private boolean isInteger(String input) {
        try {
            Integer.parseInt(input);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public enum FilterType {
        ALL,
        TOMORROW,
        AFTER_TOMORROW,
        YESTERDAY,
        BEFORE_YESTERDAY,
        TODAY
    }

    /**
     * Last query passed to startSearch, including short ones that were not run; the channel-change
     * subscription reruns it when it is non-empty.
     */
    private String pattern = "";

    @SuppressLint("CheckResult")
    public void startSearch(String pattern) {
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (pattern.length() >= 3 || isInteger(pattern)) {
            getViewState().showProgressBar();
            searchDisposable = App.appDatabase.search(pattern, false)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSearchResult, e -> Log.e(TAG, "startSearch: " + e.getMessage()));
        } else {
            mChannels.clear();
            epgEvents.clear();
            // A cancelled search no longer hides its progress bar.
            getViewState().hideProgressBar();
            getViewState().clearRows();
        }

        // Stored in both branches, so a later channel change reruns exactly what the user last
        // typed.
        this.pattern = pattern;
    }

    /**
     * Rebuilds everything from a fresh result: caches and adapters are cleared, the filter returns
     * to ALL, the channels row goes before the programmes row, and filters are shown only when
     * programmes were found.
     */
    private void onSearchResult(SearchResult rs) {
        clearAll();
        currentFilter = FilterType.ALL;

        HashSet<Channel> channels = createChannelsSet(rs);
        List<MdsProgram> programs = rs.component2();

        List<ListRow> rows = new ArrayList<>();

        // Equal sizes with no channels means both lists are empty.
        if (channels.size() == programs.size() && channels.isEmpty()) {
            rows.add(createEmptyRowWithHeaderAndText(new HeaderItem(""), ResourceHelper.getString(R.string.search_nothing_found)));
            getViewState().updateTimeHeaders(new ArrayList<>());
            getViewState().hideFilters();
        } else {
            if (!channels.isEmpty()) {
                updateChannels(rows, new ArrayList<>(channels));
            }
            if (!rs.component2().isEmpty()) { // если не пустые эпг
                getViewState().showFilters();
                updatePrograms(rows, programs);
            } else {
                getViewState().hideFilters();
            }
        }

        // The channel count is taken after createChannelsSet drops duplicates and unknown
        // channels. The show count is the raw programme list, including entries
        // prepareProgramsListRow later skips.
        sendFirebaseStatistic(FirebaseHelper.EventSearch.SEARCH_PERFORMED.getEvent(),
                new Pair(FirebaseHelper.ParamSearch.SEARCH_RES_CHANNELS_AMOUNT.getParam(), String.valueOf(channels.size())),
                new Pair(FirebaseHelper.ParamSearch.SEARCH_RES_SHOWS_AMOUNT.getParam(), String.valueOf(programs.size())));

        getViewState().hideProgressBar();
        getViewState().updateAdapter(rows);
    }

    /**
     * Sends one analytics event, adding each pair as a parameter name and value in the given
     * order.
     */
    public void sendFirebaseStatistic(String event, Pair<String, String>...params){
        FirebaseHelperImpl.MessageBuilder builder = FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().setEvent(event);;
        for(Pair<String, String> param : params){
            builder.addParam(param.first, param.second);
        }
        builder.sendEvent();
    }

    public void clearAll() {
        mChannels.clear();
        epgEvents.clear();
        programArrayObjectAdapter.clear();
        channelsArrayObjectAdapter.clear();
    }

    /**
     * Result channels are replaced by the provider's own Channel objects, looked up by service ID.
     * Channels the provider does not know are dropped, and the set keeps one entry per equal
     * channel.
     */
    private HashSet<Channel> createChannelsSet(SearchResult rs) {
        HashSet<Channel> channels = new HashSet<>();

        for (Channel channel : rs.component1()) { // Каналы
            Channel channelFromStorage = App.getInstance().getChannelsProvider().getChannel(channel.getServiceID()); // RS отдает неполную инфу про канал, поэтому получаем оригинальный канал
            if (channelFromStorage != null) {
                channels.add(channelFromStorage);
            }
        }
        return channels;
    }

    private void updatePrograms(List<ListRow> rows, List<MdsProgram> programs) {

        // Sorts the result list itself in place by MdsProgram's natural order, so epgEvents below
        // keeps that order.
        if (programs.size() > 1) {
            Collections.sort(programs, (o1, o2) -> o1.compareTo(o2));
        }

        programArrayObjectAdapter.clear();

        ListRow programsListRow = prepareProgramsListRow(programs);

        // The copy is taken from the full sorted list, not from the adapter. Radio programmes and
        // unknown channels therefore stay in the cache and are filtered again each time a row is
        // built.
        epgEvents = new ArrayList<>(programs);

        if (programsListRow != null) {
            rows.add(programsListRow);
        }
    }

    private void updateChannels(List<ListRow> rows, List<Channel> rs) {
        channelsArrayObjectAdapter.clear();
        // The cache gets an unsorted copy; rs itself is sorted by prepareChannelsListRow below.
        mChannels = new ArrayList<>(rs);

        ListRow channelsListRow = prepareChannelsListRow(rs);

        if (channelsListRow != null) {
            rows.add(channelsListRow);
        }
    }

    @SuppressLint("DefaultLocale")
    private ListRow prepareChannelsListRow(List<Channel> rs) {
        ChannelListRow chRow = null;

        if (!rs.isEmpty()) {
            // Sorts the given list in place by LCN, ascending (for example 5, 1, 3 becomes 1, 3,
            // 5), then appends to channelsArrayObjectAdapter; the header count includes any cards
            // already in the adapter.
            Collections.sort(rs, (o1, o2) -> o1.getLcn() - o2.getLcn());

            for (Channel ch : rs) {
                channelsArrayObjectAdapter.add(ch);
            }

            chRow = new ChannelListRow(new HeaderItem(String.format("%s (%d)", ResourceHelper.getString(R.string.msg_channels), channelsArrayObjectAdapter.size())),
                    channelsArrayObjectAdapter);
        }

        return chRow;
    }

    /**
     * Returns null for an empty list. Otherwise it appends each programme whose channel the
     * provider knows and is not radio, with one time header per added card in the same order, and
     * pushes the headers to the view. The header count is the adapter size, so 4 programmes with 1
     * on radio give "(3)", and the row is still returned when every entry is skipped.
     */
    private ListRow prepareProgramsListRow(List<MdsProgram> evs) {

        ListRow epgRow = null;
        List<TimeHeadersAdapter.TimeHeaderItem> timeHeaderItemList = new ArrayList<>();
        if (!evs.isEmpty()) {
            for (EpgEvent ev : evs) {
                Channel channel = App.getInstance().getChannelsProvider().getChannel(ev.getServiceId()); // RS отдает неполную инфу про канал, поэтому получаем оригинальный канал

                if(channel != null && !channel.isRadio()){
                    programArrayObjectAdapter.add(ev);
                    timeHeaderItemList.add(TimeHeadersAdapter.Companion.createTimeHeaderItem(ev.getStartTime(), ev.getEndTime()));
                }
            }
            getViewState().updateTimeHeaders(timeHeaderItemList);

            epgRow = new ListRow(new HeaderItem(String.format(Locale.getDefault(), "%s (%d)", ResourceHelper.getString(R.string.msg_shows), programArrayObjectAdapter.size())),
                    programArrayObjectAdapter);
        }

        return epgRow;
    }

    /**
     * The flag is stored in both card presenters, and then the view is asked to update its rows.
     */
    public void updateSignalsStatus(boolean isSignalLost) {
        channelCardPresenter.setSignalLost(isSignalLost);
        programCardPresenter.setSignalLost(isSignalLost);

        getViewState().updateRows();
    }
}
