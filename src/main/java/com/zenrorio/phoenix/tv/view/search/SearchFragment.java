/*
 * Drives the TV search screen. Typed text is debounced and handed to SearchPagePresenter, which
 * answers through the SearchFragmentView callbacks; these build, patch and refresh a vertical grid
 * of result rows. Date filter views start a filtered search as they gain focus, and a global focus
 * listener moves the selected state to the last focused filter. Clicked channels start playback,
 * while clicked programs start live or archive playback or open a content card, depending on the
 * current time. Most callbacks use the view holder and row presenters that onCreateView creates,
 * and the interval refresh and focus listener exist only between onResume and onPause.
 */
package com.zenrorio.phoenix.tv.view.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.presenter.recommendation.ProgramRowHeaderPresenter;
import com.zenrorio.phoenix.tv.presenter.recommendation.ProgramsRowPresenterImpl;
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter;
import com.zenrorio.phoenix.tv.presenter.search.SearchPagePresenter;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.tv.view.search.interfaces.SearchFragmentView;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnBackPressedListener;
import com.zenrorio.tricoloronline.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The show and hide callbacks treat index 0 of the grid adapter as the channels row whenever two
 * rows are present, because showChannelsRowAndUpdateAdapter inserts it there.
 */
public class SearchFragment extends MvpAppCompatFragment
        implements SearchFragmentView, OnBackPressedListener, BaseOnItemViewClickedListener {

    public static final String TAG = "SearchFragment";

    /**
     * Holds the pixel top padding for the programs row header, read from resources by initStatics
     * on every onCreateView.
     */
    private static int sExpandedSelectedRowTopPadding;

    private static void initStatics(Context context) {
        sExpandedSelectedRowTopPadding = context.getResources()
                .getDimensionPixelSize(R.dimen.lb_expanded_selected_row_top_padding);
    }

    @InjectPresenter
    SearchPagePresenter searchPagePresenter;

    private ViewHolder viewHolder;

    private ProgramsRowPresenterImpl programsRowPresenter;
    private ProgramsRowPresenterImpl channelsRowPresenter;

    /**
     * Maps each row's class to its row presenter; it is filled in onCreateView, and every adapter
     * built in updateAdapter uses it.
     */
    private ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();
    /**
     * Holds the current result rows; it is null until updateAdapter runs, which the posted show
     * and hide callbacks check before touching it.
     */
    private ArrayObjectAdapter gridArrayObjectAdapter;
    private Disposable programsRowUpdateDisposable;
    private ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // The static padding must be refreshed before the header presenter below reads it.
        initStatics(App.Companion.getContext());

        View view = inflater.inflate(R.layout.fragment_search, container, false);

        viewHolder = new ViewHolder(view);

        // Must run after the ViewHolder is built, because it configures the holder's grid.
        updateAlignment();

        // Two separate presenter instances let the header, shadow and time headers be set per row
        // type; only the programs row gets the padded header and the time headers.
        programsRowPresenter = new ProgramsRowPresenterImpl(1, this, false);
        channelsRowPresenter = new ProgramsRowPresenterImpl(1, this, false);

        ProgramRowHeaderPresenter programRowHeaderPresenter = new ProgramRowHeaderPresenter();
        programRowHeaderPresenter.setTopPadding(sExpandedSelectedRowTopPadding);
        programsRowPresenter.setHeaderPresenter(programRowHeaderPresenter);
        channelsRowPresenter.setHeaderPresenter(new ProgramRowHeaderPresenter());

        // Rows are matched to a presenter by class, so a ChannelListRow is drawn by the channels
        // presenter and a plain ListRow by the programs presenter.
        classPresenterSelector.addClassPresenter(ChannelListRow.class, channelsRowPresenter);
        classPresenterSelector.addClassPresenter(ListRow.class, programsRowPresenter);

        return viewHolder.rootView;
    }

    @SuppressLint("RestrictedApi")
    private void updateAlignment() {
        // Keeps the focused row at a fixed pixel offset from the grid's top edge. The offset comes
        // from a dimension, the percent part is zero, and alignment uses the low edge only.
        viewHolder.grid.setWindowAlignmentOffset(
                ResourceHelper.getPixeDimension(
                        R.dimen.search_page_alignment));
        viewHolder.grid.setWindowAlignmentOffsetPercent(0);
        viewHolder.grid.setWindowAlignment(
                VerticalGridView.WINDOW_ALIGN_LOW_EDGE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows whenever the interval utility reports a full update; the
        // subscription is disposed in onPause.
        programsRowUpdateDisposable = IntervalUpdateUtils.getInstance().addUpdateListener(updateState -> {
            if (updateState == IntervalUpdateUtils.UpdateState.ALL_UPDATE) {
                updateRows();
            }
        });

        // Moves the selected state to whichever direct child of the filter container gains focus.
        // Focus landing anywhere else, including null, gives -1 from indexOfChild and leaves the
        // last selection as it is.
        onGlobalFocusChangeListener = (oldFocus, newFocus) -> {
            if (viewHolder.filterContainer.indexOfChild(newFocus) != -1) {
                if (viewHolder.lastFocusedFilter != null) {
                    viewHolder.lastFocusedFilter.setSelected(false);
                }
                viewHolder.lastFocusedFilter = newFocus;
                viewHolder.lastFocusedFilter.setSelected(true);
            }
        };

        viewHolder
                .filterContainer
                .getViewTreeObserver()
                .addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops row refreshes while the fragment is not resumed.
        if (programsRowUpdateDisposable != null && !programsRowUpdateDisposable.isDisposed()) {
            programsRowUpdateDisposable.dispose();
        }
        viewHolder
                .filterContainer
                .getViewTreeObserver()
                .removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);

        // onResume creates and registers a fresh listener, so this reference is only needed while
        // it is registered.
        onGlobalFocusChangeListener = null;
    }

    @Override
    public void moveToInitialPosition() {

        // Before onCreateView has run there are no views to reset.
        if (viewHolder == null) {
            return;
        }

        clearRows();
        hideKeyboard();
        hideFilters();
        searchPagePresenter.clearAll();
        // Clearing the text also fires the debounced text subscription, so about 300 ms later the
        // presenter receives an empty search string.
        viewHolder.editText.setText("");
        viewHolder.filterContainer.setLastFocused(null);
    }

    @Override
    public void hideFilters() {
        viewHolder.filterContainer.setVisibility(View.GONE);
    }

    @Override
    public void showFilters() {
        viewHolder.filterContainer.setVisibility(View.VISIBLE);
    }

    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInputFromWindow toggles the keyboard for the root view's window rather than
        // only showing it.
        imm.toggleSoftInputFromWindow(viewHolder.rootView.getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(viewHolder.editText.getWindowToken(), 0);
    }

    @Override
    public boolean onBackPressed() {

        // This is true when the focused view is anywhere inside the filter row or the results
        // grid; findFocus returns null when neither holds focus.
        boolean editTextIsFocused = viewHolder.filterContainer.findFocus() != null
                || viewHolder.grid.findFocus() != null;

        if (editTextIsFocused) {
            viewHolder.editText.requestFocus();
        }

        // True means the back press was handled by moving focus to the search field; false is
        // returned when focus is elsewhere, for example already on the field.
        return editTextIsFocused;
    }

    @Override
    public void updateAdapter(List<ListRow> rowItems) {

        // Shadows are turned off on both presenters before the new adapter binds any row.
        channelsRowPresenter.setShadowEnabled(false);
        programsRowPresenter.setShadowEnabled(false);

        // Each call builds a fresh adapter, so rows added or removed earlier by the show and hide
        // callbacks are replaced by the given list.
        gridArrayObjectAdapter = new ArrayObjectAdapter(classPresenterSelector);

        for (ListRow row : rowItems) {
            gridArrayObjectAdapter.add(row);
        }
        // The bridge adapter feeds the leanback object adapter into the RecyclerView-based grid
        // and creates the row views through the presenter selector.
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(gridArrayObjectAdapter);

        viewHolder.grid.setAdapter(adapter);

    }

    @Override
    public void showContentCard(EpgEvent event) {
        ((LeanbackMainActivity) getActivity()).showContentCard(null, event);
    }

    @Override
    public void updateTimeHeaders(List<TimeHeadersAdapter.TimeHeaderItem> timeHeaders) {
        // The caller must pass an ArrayList, or this cast throws ClassCastException; only the
        // programs row receives time headers.
        programsRowPresenter.setTimeHeaders((ArrayList<TimeHeadersAdapter.TimeHeaderItem>) timeHeaders);

    }

    @Override
    public void updateRows() {

        // Walks the grid's attached row views; getChildAt returns null for an index outside the
        // children, and the check below skips it.
        for (int i = 0; i <= viewHolder.grid.getChildCount(); i++) {

            View view = viewHolder.grid.getChildAt(i);
            if (view == null) {
                continue;
            }

            // row_content is the horizontal list of cards inside each row view.
            HorizontalGridView timesRecyclerView = view.findViewById(R.id.row_content);

            // The rebind is posted to run after the current UI pass. The adapter is read again
            // inside the runnable, and notifying the full item range makes every card in the row
            // rebind.
            timesRecyclerView.post(() -> {
                if (timesRecyclerView.getAdapter() != null) {
                    timesRecyclerView.getAdapter().notifyItemRangeChanged(0, timesRecyclerView.getAdapter().getItemCount());
                }
            });
        }
    }

    @Override
    public void hideChannelsRowAndUpdateAdapter() {
        // Posted to the grid's queue, so the change runs after whatever the grid is doing now.
        viewHolder.grid.post(() -> {

            // With two or more rows, index 0 is removed, so [channels, programs] becomes
            // [programs]; with fewer rows, or no adapter yet, the visible rows are only rebound.
            if (gridArrayObjectAdapter != null && gridArrayObjectAdapter.size() > 1) {
                gridArrayObjectAdapter.removeItems(0, 1);
            } else {
                updateRows();
            }
        });
    }

    @Override
    public void showProgressBar() {
        viewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        viewHolder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showChannelsRowAndUpdateAdapter(ListRow row) {

        viewHolder.grid.post(() -> {

            // A row is inserted at index 0 only while fewer than two rows exist, turning
            // [programs] into [channels, programs]. With two rows already, a null row or no
            // adapter, the visible rows are just rebound.
            if (row != null && gridArrayObjectAdapter != null && gridArrayObjectAdapter.size() < 2) {
                gridArrayObjectAdapter.add(0, row);
            } else {
                updateRows();
            }
        });

    }

    @Override
    public void showProgrammRowAndUpdateAdapter(ListRow row) {

        viewHolder.grid.post(() -> {
            if (row != null && gridArrayObjectAdapter != null && gridArrayObjectAdapter.size() <= 2) {
                // With two rows the programs row is at index 1 and is replaced; with one row,
                // index 0 is replaced; with no rows, it is added.
                if (gridArrayObjectAdapter.size() == 0) {
                    gridArrayObjectAdapter.add(row);
                } else {
                    gridArrayObjectAdapter.replace(gridArrayObjectAdapter.size() == 2 ? 1 : 0, row);
                }
            } else {
                // More than two rows, a null row or no adapter yet fall back to rebinding the
                // visible rows.
                updateRows();
            }
        });
    }

    @Override
    public void clearRows() {
        // An empty bridge adapter blanks the grid without touching gridArrayObjectAdapter.
        viewHolder.grid.setAdapter(new ItemBridgeAdapter());
    }

    @Override
    public void onItemClicked(
            Presenter.ViewHolder itemViewHolder,
            Object item,
            RowPresenter.ViewHolder rowViewHolder,
            Object row) {

        // Read once, so the live, archive and upcoming checks below all compare against the same
        // instant.
        long currentTime = System.currentTimeMillis();

        // Channel cards play the channel directly; every other item is cast to EpgEvent.
        if (item instanceof Channel) {
            Channel channel = (Channel) item;
            startPlaychannel(channel);
            searchPagePresenter.sendFirebaseStatistic(
                    FirebaseHelper.EventSearch.SEARCH_RES_CHANNELCARD_PRESSED.getEvent(),
                    new Pair<>(FirebaseHelper.ParamSearch.CHANNEL_CONTENT_ID.getParam(), channel.getId()),
                    new Pair<>(FirebaseHelper.ParamSearch.CHANNEL_LCN.getParam(), String.valueOf(channel.getLcn()))
            );

        } else {

            EpgEvent event = (EpgEvent) item;
            searchPagePresenter.sendFirebaseStatistic(
                    FirebaseHelper.EventSearch.SEARCH_RES_SHOWCARD_PRESSED.getEvent(),
                    new Pair<>(FirebaseHelper.ParamSearch.PROGRAM_SHOW_ID.getParam(), event.getShowId()));
            // Example with start 1000 and end 2000: at now 1500 the event plays live, at 2000 or
            // later it plays from the archive, and at 999 it has not started, so its content card
            // opens.
            if (event.getStartTime() <= currentTime) {
                if (event.getEndTime() > currentTime) {
                    startPlayLife(event);
                } else {
                    startPlayArchive(event);
                }
            } else {
                showContentCard(event);
            }
        }
    }

    private void startPlayArchive(EpgEvent event) {
        // Archive playback passes true and a category key that the channels provider looks up by
        // the given label.
        App.getLogger().d(TAG, "startPlayArchive: " + event);
        ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(
                true,
                event,
                App.getInstance().getChannelsProvider().getCategoryKey("Все"));
    }

    private void startPlaychannel(Channel channel) {
        App.getLogger().d(TAG, "startPlaychannel: " + channel);
        ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(channel);
    }

    private void startPlayLife(EpgEvent event) {
        App.getLogger().d(TAG, "startPlayLife: " + event);
        ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(event);
    }

    @Override
    public void updateSignalsStatus(boolean isActivated) {
        // The pager may hand the first state on before this page is created and its presenter injected.
        if (searchPagePresenter != null) searchPagePresenter.updateSignalsStatus(isActivated);
    }

    @Override
    public void onDestroyView() {
        // Disposes the holder's subscriptions along with its views; the next onCreateView builds a
        // new holder with fresh subscriptions.
        super.onDestroyView();
        viewHolder.detachListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing a second time has no effect, because a disposed CompositeDisposable ignores
        // later dispose calls.
        viewHolder.detachListeners();
    }

    /**
     * Holds the search layout's views and the Rx subscriptions on them; a new holder is built on
     * each onCreateView, and its subscriptions last until detachListeners.
     */
    public class ViewHolder {

        private final View rootView;
        private final EditText editText;
        private final SearchPageVerticalGridView grid;
        private final TextView filterAll;
        private final TextView filterToday;
        private final TextView filterTomorrow;
        private final TextView filterAfterTomorrow;
        private final TextView filterYesterday;
        private final TextView filterBeforeYesterday;
        private final FilterContainer filterContainer;
        private final ProgressBar progressBar;

        /**
         * The filter view that last gained focus, which the fragment's global focus listener reads
         * and replaces to move the selected state.
         */
        private View lastFocusedFilter;

        /**
         * Collects every focus and text subscription, so one dispose call releases them all.
         */
        private CompositeDisposable compositeDisposable;

        public ViewHolder(View view) {
            rootView = view;
            editText = view.findViewById(R.id.et_fragment_search);
            grid = view.findViewById(R.id.mgrid);
            filterAll = view.findViewById(R.id.msg_all);
            filterToday = view.findViewById(R.id.msg_today);
            filterTomorrow = view.findViewById(R.id.msg_tomorrow);
            filterAfterTomorrow = view.findViewById(R.id.msg_after_tomorrow);
            filterYesterday = view.findViewById(R.id.msg_yesterday);
            filterBeforeYesterday = view.findViewById(R.id.msg_before_yesterday);
            filterContainer = view.findViewById(R.id.filter_container);
            progressBar = view.findViewById(R.id.progressbar);
            attachListener();
        }

        private void attachListener() {

            // The All filter starts in the selected state before any filter has been focused.
            filterAll.setSelected(true);
            compositeDisposable = new CompositeDisposable();

            {
                compositeDisposable.add(RxView
                        .focusChanges(editText)
                        .subscribe(hasFocus -> {
                                    if (hasFocus) {
                                        getFragment().showKeyBoard();
                                    }
                                },
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                // Each filter view starts a filtered search when it gains focus; losing focus does
                // nothing.
                compositeDisposable.add(RxView
                        .focusChanges(filterAll)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterAll, SearchPagePresenter.FilterType.ALL),
                                throwable -> Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                compositeDisposable.add(RxView
                        .focusChanges(filterTomorrow)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterTomorrow, SearchPagePresenter.FilterType.TOMORROW),
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                compositeDisposable.add(RxView
                        .focusChanges(filterAfterTomorrow)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterAfterTomorrow, SearchPagePresenter.FilterType.AFTER_TOMORROW),
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                compositeDisposable.add(RxView
                        .focusChanges(filterYesterday)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterYesterday, SearchPagePresenter.FilterType.YESTERDAY),
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                compositeDisposable.add(RxView
                        .focusChanges(filterBeforeYesterday)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterBeforeYesterday, SearchPagePresenter.FilterType.BEFORE_YESTERDAY),
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));
            }
            {
                compositeDisposable.add(RxView
                        .focusChanges(filterToday)
                        .subscribe(hasFocus -> onFocusEvent(hasFocus, filterToday, SearchPagePresenter.FilterType.TODAY),
                                throwable ->
                                        Log.e(TAG, "attachListener: " + throwable.getMessage())));

            }
            attachSearchFieldListener();


        }

        /**
         * Integer.parseInt decides the result, so an empty string, "12a" or a number beyond int
         * range gives false, and "-5" gives true.
         */
        private boolean isInteger(String text) {
            try {
                Integer.parseInt(text);
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }

        private void attachSearchFieldListener() {
            {
                // Debounce keeps only the last text of a typing burst, so typing "news" quickly
                // gives one search for "news". debounce emits on a computation thread, so
                // observeOn brings the focus changes on editText back to the main thread.
                compositeDisposable.add(RxTextView
                        .textChanges(editText)
                        .debounce(300, TimeUnit.MILLISECONDS)
                        .map(CharSequence::toString)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(text -> {
                            // Short non-numeric queries keep focus on the search field
                            if (text.length() < 3 && !isInteger(text)) {
                                editText.setNextFocusDownId(editText.getId());
                            } else {
                                // For example, "ab" keeps D-pad down on the field, while "abc" or
                                // "12" sends it to the results grid.
                                editText.setNextFocusDownId(grid.getId());
                            }
                        })
                        .subscribe(searchPagePresenter::startSearch,
                                throwable -> Log.e(TAG, "attachListener: " + throwable.getMessage())));
                // The Done key moves focus to the results grid; returning false leaves the action
                // unconsumed, so the default editor handling still runs.
                editText.setOnEditorActionListener((v, whichButton, event) -> {
                    if (whichButton == EditorInfo.IME_ACTION_DONE) {
                        grid.requestFocus();
                    }

                    return false;
                });

                editText.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        getFragment().hideKeyboard();
                    } else {
                        getFragment().showKeyBoard();
                    }
                });
            }
        }

        private void onFocusEvent(Boolean hasFocus, View view, SearchPagePresenter.FilterType filterType) {
            if (hasFocus) {
                // Records the focused filter in the container and requests a search with that
                // filter and the current text, without waiting for the text debounce.
                filterContainer.setLastFocused(view);
                searchPagePresenter.acceptFilter2(filterType, editText.getText().toString());
            }
        }

        void detachListeners() {
            // Disposes every subscription in the holder; the editor-action and focus listeners set
            // directly on editText are not removed here.
            compositeDisposable.dispose();
        }

        private SearchFragment getFragment() {
            // Gives the lambdas inside the holder access to the outer fragment instance.
            return SearchFragment.this;
        }
    }
}
