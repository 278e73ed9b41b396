/*
 * Runs a three-column TV guide: categories, channels and programs, each shown in a
 * TvPageVerticalGridView that a GridDecorator fades or activates. The presenter loads data and
 * calls back setCategories, setChannels and setPrograms. Each of these builds a fresh adapter and
 * posts setAdapter to its grid, so the grid work runs later on that view's message queue. The
 * adapters report focus to onFocusChange, which chooses the faded column and starts channel or
 * program loads, and report clicks to onClick, which sends playback, content-card and notification
 * requests to the host activity. syncToCategoryPosition stores syncChannel and syncEvent, and the
 * next setChannels and setPrograms select them once and clear them. Interval refresh subscriptions
 * live from onResume to onPause.
 */
package com.zenrorio.phoenix.tv.view.tv;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.presenter.tv.TvFragmentPresenterVer2;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.tv.view.ILeanback;
import com.zenrorio.phoenix.tv.view.tv.adapters.CategoryAdapter;
import com.zenrorio.phoenix.tv.view.tv.adapters.ChannelAdapter;
import com.zenrorio.phoenix.tv.view.tv.adapters.ProgramAdapter;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.CategoriesGridDecorator;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.ChannelsGridDecorator;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.GridDecorator;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnBackPressedListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridClickListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridFocusChangeListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.PlayEvent;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvFragmentView;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvGridClass;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Passes itself as the focus and click listener to CategoryAdapter, ChannelAdapter and
 * ProgramAdapter, so every grid event comes back to onFocusChange or onClick here.
 */
@SuppressLint("RestrictedApi")
public class TvFragment extends MvpAppCompatFragment implements TvFragmentView, OnBackPressedListener, OnTvGridFocusChangeListener, OnTvGridClickListener {

    public static final String TAG = "TvFragment";
    private static final String LAST_FOCUSED =  "last_focused";

    /**
     * Filled by TvFragment$$PresentersBinder.bind; onViewCreated, the load helpers and updateAll
     * call it without a null check.
     */
    @InjectPresenter
    public TvFragmentPresenterVer2 tvFragmentPresenterVer2;
    private GridDecorator programsGridDecorator;
    private GridDecorator channelsGridDecorator;
    private GridDecorator categoriesGridDecorator;

    /**
     * Null until onCreateView. Only moveToInitialPosition and forceChannelFocus check for null;
     * every other method dereferences it directly.
     */
    ViewHolder viewHolder;
    /**
     * Mirrors the last fadePrograms argument, so showProgramProgressDialog can skip the spinner
     * while the column is faded.
     */
    private boolean programsIsFaded;
    /**
     * Becomes true in moveToInitialPosition and false on channel or program focus or in
     * syncToCategoryPosition; while true, further moveToInitialPosition calls do nothing.
     */
    private boolean isInitialPosition;
    private boolean channelsIsFaded;
    private boolean channelsIsNotActive;
    /**
     * Updated inside a posted runnable in initProgramMode, and directly in setPrograms;
     * ChannelsAnimatorListener reads it to decide whether to re-add the divider.
     */
    private boolean programIsNotActive;
    CategoryAdapter categoryAdapter;
    ChannelAdapter channelAdapter;
    ProgramAdapter programAdapter;
    /**
     * Channel grid selection captured by setPrograms; forceChannelFocus only logs it.
     */
    private int selectedPosition;
    private boolean programNotActive;
    private boolean isHidden =  true;
    private Disposable channelsIntervalUpdateDisposable;
    private Disposable programsIntervalUpdateDisposable;
    /**
     * Starts as online; it is given to each new ChannelAdapter and pushed to existing adapters by
     * updateAdaptersSignalLost.
     */
    private boolean isMdsOnline = true;
    private DividerItemDecoration dividerItemDecoration;
    /**
     * One-shot sync targets set by syncToCategoryPosition; scrollToSyncEvent and setChannels
     * select them and reset them to null, so later loads use default positions.
     */
    private EpgEvent syncEvent = null;
    private Channel syncChannel = null;
    /**
     * Polling subscription from loadAll; it is disposed before a new poll starts and in onDestroy.
     */
    private Disposable channelLoadDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tv_ver2, container, false);
        viewHolder = new ViewHolder(view);

        // The global-change listener is added here and again in every onResume, and removed in
        // onPause.
        channelsGridDecorator = new ChannelsGridDecorator(viewHolder.getTvChannelsGridView(), viewHolder.tvChannelsViewBackground);
        ((ChannelsGridDecorator)channelsGridDecorator).initOnGlobalChangeListener();

        categoriesGridDecorator = new CategoriesGridDecorator(viewHolder.getTvCategoriesGridView(), viewHolder.tvCategoriesViewBackground);

        programsGridDecorator = new ProgramsGridDecorator(viewHolder.getTvProgramsGridView(), viewHolder.tvProgramsViewBackground, viewHolder.programProgressBar);

        // The divider is kept in a field so ChannelsAnimatorListener can remove and re-add this
        // same instance on the programs grid.
        dividerItemDecoration =  new DividerItemDecoration(App.Companion.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(App.Companion.getContext(), R.drawable.tv_fragment_program_divider));

        programsGridDecorator.addItemDecoration(dividerItemDecoration);

        return this.viewHolder.view;
    }

    @Override
    public void moveToInitialPosition() {
        App.getLogger().d(TAG, "moveToInitialPositionInternal: " + isInitialPosition);

        // Repeated calls while already at the initial position, or calls before onCreateView,
        // return without touching the grids.
        if(isInitialPosition || viewHolder == null) {
            return;
        }

        isInitialPosition = true;
        // Programs stay invisible until setPrograms reaches showProgramsGridContent.
        viewHolder.getTvProgramsGridView().setVisibility(View.INVISIBLE);

        loadAll();


        // Initial layout: categories faded, channels and programs unfaded. isInitialPosition is
        // true here, so both columns are set inactive.
        fadeCategories(true);
        fadePrograms(false);
        fadeChannels(false);
        initChannelMode(isInitialPosition, 0.8f, .6f, .8f);
        initProgramMode(isInitialPosition);
    }

    @Override
    public void setInitialPositionState(boolean state) {
        this.isInitialPosition = state;
    }

    @Override
    public void hideProgramProgressDialog() {
        viewHolder.getProgramProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void showProgramProgressDialog() {
        // The spinner is suppressed while the program column is faded; showChannelProgressDialog
        // applies the same rule with channelsIsFaded.
        if(!programsIsFaded) {
            viewHolder.getProgramProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideChannelProgressDialog() {
        viewHolder.getChannelProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void showChannelProgressDialog() {
        if(!channelsIsFaded) {
            viewHolder.getChannelProgressBar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCategoryProgressDialog() {
        viewHolder.getCategoryProgressBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCategoryProgressDialog() {
        viewHolder.getCategoryProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Two subscriptions to the shared interval updater. Only ALL_UPDATE refreshes rows, and
        // both are disposed in onPause, so no refresh runs while paused.
        this.channelsIntervalUpdateDisposable = IntervalUpdateUtils.getInstance().addUpdateListener(updateState -> {
            if(updateState == IntervalUpdateUtils.UpdateState.ALL_UPDATE){
                this.updateChannelsList();
            }
        });
        this.programsIntervalUpdateDisposable = IntervalUpdateUtils.getInstance().addUpdateListener(updateState -> {
            if(updateState == IntervalUpdateUtils.UpdateState.ALL_UPDATE){
                this.updateProgramsList();
            }
        });
        ((ChannelsGridDecorator)channelsGridDecorator).initOnGlobalChangeListener();
        super.onResume();
    }

    @Override
    public void onPause() {
        ((ChannelsGridDecorator)channelsGridDecorator).removeOnGlobalChangeListener();
        if(channelsIntervalUpdateDisposable != null) {
            channelsIntervalUpdateDisposable.dispose();
        }
        if(programsIntervalUpdateDisposable != null) {
            programsIntervalUpdateDisposable.dispose();
        }
        super.onPause();
    }

    @Override
    public void initChannelMode(boolean channelIsNotActive, float alpha, float translationX, float scale) {
        if(this.channelsIsNotActive!=channelIsNotActive) {
            this.channelsIsNotActive = channelIsNotActive;
        }
    }

    @Override
    public void initProgramMode(boolean initProgramMode) {
        // Nothing happens when the state is unchanged. The decorator update and the flag change
        // are posted, so programIsNotActive keeps its old value until the programs grid runs that
        // runnable.
        if(this.programIsNotActive!=initProgramMode) {

            App.getLogger().d(ProgramsGridDecorator.TAG, "initProgramMode: " + syncEvent);

            viewHolder.getTvProgramsGridView().post(() -> {
                ((ProgramsGridDecorator)programsGridDecorator).setActiveState( initProgramMode);
                this.programIsNotActive = initProgramMode;
            });
        }
   }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getLogger().d(TAG, "onViewCreated: ");

        // Runs after super.onViewCreated, when viewHolder from onCreateView already exists for the
        // presenter's callbacks.
        tvFragmentPresenterVer2.subscribeToUpdates();

    }

    private void loadPrograms(Channel channel) {
        tvFragmentPresenterVer2.loadPrograms(channel);
    }

    private void loadChannels(String categoryId) {
        tvFragmentPresenterVer2.loadChannels(categoryId);
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    public void updateSignalsStatus(boolean isMdsOnline) {
        // Stores the new signal state, then refreshes both adapters through
        // updateAdaptersSignalLost.
        this.isMdsOnline = isMdsOnline;
        updateAdaptersSignalLost();
    }

    @Override
    public void setCategories(final List<Pair<String, String>> categories) {
        // Each call replaces the adapter. setAdapter is posted to the grid, while the spinner
        // hides and the column fades right away.
        categoryAdapter = new CategoryAdapter(this, categories);
        viewHolder.getTvCategoriesGridView().post(() -> viewHolder.getTvCategoriesGridView().setAdapter(categoryAdapter));
        hideCategoryProgressDialog();
        fadeCategories(true);
    }


    @Override
    public void fadeCategories(boolean fade) {
        categoriesGridDecorator.fade(fade);
    }

    @Override
    public void forceChannelFocus() {

        if(viewHolder == null) {
            return;
        }
        // Posted so it runs after pending grid work. No selection (-1) falls back to row 0, and if
        // that row has no bound view holder, nothing gets focus.
        viewHolder.tvChannelsGridView.post(() -> {
            final int selectedPosition = viewHolder.tvChannelsGridView.getSelectedPosition();
            App.getLogger().d(TAG, "forceChannelFocus: selected position is: " + TvFragment.this.selectedPosition + " count position: " + selectedPosition);
            RecyclerView.ViewHolder channelViewHolder = viewHolder.tvChannelsGridView.findViewHolderForAdapterPosition(selectedPosition == -1 ? 0 : selectedPosition);
            if (channelViewHolder != null) {
                channelViewHolder.itemView.requestFocus();
            }
        });
    }

    @Override
    public void setChannels(List<Channel> channels) {

        // The adapter is built with the current signal state. setAdapter, hiding the spinner and
        // the sync selection are posted to the same grid, so they run in that order.
        channelAdapter = new ChannelAdapter(channels, isMdsOnline, this, this);
        viewHolder.tvChannelsGridView.post(() -> viewHolder.tvChannelsGridView.setAdapter(channelAdapter));
        viewHolder.tvChannelsGridView.post(this::hideChannelProgressDialog);
        // With a pending syncChannel, the decorator's new-focus check is blocked and the channel's
        // index is scrolled to and selected. Otherwise row 0 is selected at once, before the
        // posted setAdapter runs.
        if(syncChannel!=null) {
            viewHolder.tvChannelsGridView.post(() -> {
                ((ChannelsGridDecorator)channelsGridDecorator).setIsBlockCheckIsNewFocused(true);
                final int syncChannelIndex = ((ChannelsGridDecorator)channelsGridDecorator).getChannelIndex(syncChannel);
                App.getLogger().d(TAG, "syncChannelIndex: " + syncChannelIndex);
                viewHolder.tvChannelsGridView.scrollToPosition(syncChannelIndex);
                viewHolder.tvChannelsGridView.setSelectedPosition(syncChannelIndex);
                syncChannel = null;
            });
        } else {
            getViewHolder().getTvChannelsGridView().setSelectedPosition(0);
        }

    }

    @Override
    public void fadeChannels(boolean fade) {
        // The flag lets showChannelProgressDialog skip the spinner while channels are faded.
        channelsIsFaded = fade;
        channelsGridDecorator.fade(fade);
    }

    @Override
    public void fadePrograms(boolean fade) {
        App.getLogger().d(TAG, "fadePrograms: ");
        programsIsFaded = fade;
        programsGridDecorator.fade(fade);
    }

    @Override
    public void setPrograms(List<Object> items) {
        App.getLogger().d(TAG, "setPrograms: ");
        // Programs that arrive while the column is faded are dropped; a later load after unfading
        // has to fill it.
        if(programsGridDecorator.isFaded()) {
            return;
        }
        programIsNotActive = false;
        // The selected channel decides whether program rows show their channel as inactive. -1 (no
        // selection) counts as inactive without asking channelAdapter.
        selectedPosition = viewHolder.getTvChannelsGridView().getSelectedPosition();
        boolean isChanelNotActive = selectedPosition == -1 ? true : channelAdapter.isChanelNotActive(selectedPosition);
        programAdapter = new ProgramAdapter(items, this, this);
        programAdapter.setChannelNotActive(isChanelNotActive);
        viewHolder.getTvProgramsGridView().post(() -> viewHolder.getTvProgramsGridView().setAdapter(programAdapter));
        viewHolder.getTvProgramsGridView().setFocusable(true);
        ((View)viewHolder.getTvProgramsGridView().getParent()).setFocusable(true);
        // The grid is hidden while the new adapter and scroll are applied, then revealed by
        // showProgramsGridContent after those posts.
        viewHolder.getTvProgramsGridView().setVisibility(View.INVISIBLE);
        initProgramMode(true);
        if(programAdapter != null) {
            // A pending syncEvent wins over the current-program position; scrollToSyncEvent clears
            // it.
            if(syncEvent !=null) {
                scrollToSyncEvent();
            } else {
                scrollGridToPosition(programAdapter.getCurrentProgramPosition(), viewHolder.tvProgramsGridView);
            }
        }
        showProgramsGridContent();
    }

    private void scrollToSyncEvent() {

        Log.d(TAG, "scrollToSyncEvent: ");
        int pos =  syncEvent !=null?programAdapter.getProgramPosition(syncEvent):programAdapter.getCurrentProgramPosition();
        // Only a pending event scrolls. It is cleared first so it applies once, then its position
        // is selected and the grid revealed.
        if(syncEvent !=null) {

            syncEvent = null;
            scrollGridToPosition(pos,  viewHolder.getTvProgramsGridView());
            showProgramsGridContent();
        }
    }

    private void showProgramsGridContent() {
        // Queued after the adapter and scroll posts, so the grid shows only after they run, and it
        // stays hidden if the column was faded in between.
        viewHolder.getTvProgramsGridView().post(() -> {
            hideProgramProgressDialog();
            if(!programsGridDecorator.isFaded()) {
                viewHolder.getTvProgramsGridView().setVisibility(View.VISIBLE);
            }
        });
    }

    private void scrollGridToPosition(int pos, VerticalGridView gridView) {
        // Posted so it runs after any setAdapter already posted to the same grid; selection is set
        // before scrolling.
        gridView.post(() -> {
            gridView.setSelectedPosition(pos);
            gridView.scrollToPosition(pos);
        });
    }

    @Override
    public void clearPrograms() {
        // Posted on the channels grid's queue, not the programs grid's, so it keeps order with
        // setAdapter posts from setChannels.
        viewHolder.tvChannelsGridView.post(() -> viewHolder.tvProgramsGridView.setAdapter(null));

    }

    @Override
    public void clearChannels() {
        viewHolder.tvChannelsGridView.post(() -> {
            Log.d(TAG, "clearChannels: start");
            viewHolder.getTvChannelsGridView().setAdapter(null);
            Log.d(TAG, "clearChannels: finish");
        });
    }

    @Override
    public boolean onBackPressed() {

        VerticalGridView programsGrid = viewHolder.getTvProgramsGridView();
        VerticalGridView channelsGrid = viewHolder.getTvChannelsGridView();
        // Returns true whenever one of the three grids holds focus, and false otherwise, so the
        // host can handle back itself.
        boolean isConsumed = false;
        if(programsGrid.findFocus()!=null) {
            isConsumed = true;
            App.getLogger().d(TAG, "getSelectedPosition: " + programsGrid.getSelectedPosition());
            final int currentPosition;
            if(programAdapter!=null) {
                currentPosition = programAdapter.getCurrentProgramPosition();
                // Example: selection at row 5, current program at row 3, so back scrolls to row 3.
                // With row 3 already selected, the next back moves focus as described below.
                if (programsGrid.getSelectedPosition() != currentPosition) {
                    scrollGridToPosition(currentPosition, programsGrid);
                } else {

                    // Focus inside a row but not on its item_container is pulled back to the
                    // current row's item. Focus already on item_container moves to the channel
                    // grid.
                    if (programsGrid.findFocus().getId() != R.id.item_container) {
                        RecyclerView.ViewHolder viewHolder = programsGrid.findViewHolderForAdapterPosition(currentPosition);
                        programsGrid.post(() -> {
                            if (viewHolder != null) {
                                viewHolder.itemView.requestFocus();
                            }
                        });
                    } else {
                        channelsGrid.requestFocus();
                    }
                }
            }
        } else if(channelsGrid.findFocus()!=null) {
            isConsumed = true;
            // The first back from a lower channel scrolls to row 0. Back from row 0 switches the
            // activity to tab 1 and resets the guide.
            if(channelsGrid.getSelectedPosition()!=0) {
                channelsGrid.scrollToPosition(0);
            } else {
                ((LeanbackMainActivity)getActivity()).setCurrentTab(1);
                moveToInitialPosition();
            }
        } else if(viewHolder.getTvCategoriesGridView().findFocus()!=null) {
            isConsumed = true;
            ((LeanbackMainActivity)getActivity()).setCurrentTab(1);
            moveToInitialPosition();
        }
        App.getLogger().d(TAG, "onBackPressed: return " + isConsumed);
        return isConsumed;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        App.getLogger().d(TAG, "onHiddenChanged: " + hidden);
        this.isHidden = hidden;
        // Every visibility toggle re-binds all program rows.
        updateNotificationsStatus();

    }

    @Nullable
    @Override
    public void updateContentCardFragment(View view, EpgEvent currentEvent) {
        // A null event opens no card. The host must implement ILeanback.
        if(currentEvent !=null) {
            ((ILeanback) getActivity()).showContentCard(this, currentEvent, view);
        }
    }

    @Override
    public void updateChannelsList() {
        if(channelAdapter != null) {
            // Posts a change for every row so rows rebind without replacing the adapter; nothing
            // happens before setChannels.
            viewHolder.getTvChannelsGridView().post(() -> channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount()));
        }
    }

    public void updateProgramsList() {
        if(programAdapter != null) {
            viewHolder.getTvProgramsGridView().post(() -> programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount()));
        }
    }

    @Override
    public void onDestroy() {
        // Stops a loadAll poll that is still waiting for channels.
        if(channelLoadDisposable != null) {
            channelLoadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * The category id comes from the category grid's selection, so categoryAdapter must exist;
     * only setCategories creates it.
     */
    @Override
    public void startPlay(Channel channel) {
        ((ILeanback) getActivity()).startVideoPlaybackFragment(channel, categoryAdapter.getCategoryIdForPosition(viewHolder.getTvCategoriesGridView().getSelectedPosition()));
    }

    private void startPlayReplay(Boolean isReply, EpgEvent event) {
        App.getLogger().d(TAG, "startPlayReplay: " + isReply);

        // true plays the event as a replay through LeanbackMainActivity; false goes to
        // startPlay(EpgEvent). A null Boolean throws on unboxing.
        if(isReply) {
            ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(true, event, categoryAdapter.getCategoryIdForPosition(viewHolder.getTvCategoriesGridView().getSelectedPosition()));
        } else {
            startPlay(event);
        }
    }

    @Override
    public void startPlay(EpgEvent event) {
        ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(event, categoryAdapter.getCategoryIdForPosition(viewHolder.getTvCategoriesGridView().getSelectedPosition()));
    }


    @Override
    public void addNotification(EpgEvent epgEvent) {

        ((LeanbackMainActivity)getActivity()).addNotification(epgEvent);
    }

    @Override
    public void removeNotification(EpgEvent epgEvent) {
        ((LeanbackMainActivity)getActivity()).removeNotification(epgEvent);

    }


    @Override
    public void updateNotificationsStatus() {
        App.getLogger().d(TAG, "updateNotificationsStatus: ");
        // Re-binds every program row, so notification state shown in rows matches the activity's
        // list.
        if (programAdapter != null) {
            viewHolder.getTvProgramsGridView().post(() -> programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount()));
        }
    }

    /**
     * Blocks rightward focus out of the channel column's container. The cast needs that parent to
     * be a TvFragmentChildContainerFrameLayout: fragment_tv_ver2's, the one of feature/tvguide/ui.
     */
    @Override
    public void blockProgramsRow() {
        ((com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout)viewHolder.getTvChannelsGridView().getParent()).addBlockedDirection(View.FOCUS_RIGHT);
    }

    /**
     * Undoes blockProgramsRow on the same container.
     */
    @Override
    public void unBlockProgramsRow() {
        ((com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout)viewHolder.getTvChannelsGridView().getParent()).removeBlockedDirection(View.FOCUS_RIGHT);

    }

    /**
     * The program adapter's inactive flag is read from the channel adapter at the current
     * selection. No selection (-1) or no channel adapter counts as an inactive channel.
     */
    @Override
    public void updateAdaptersSignalLost() {
        // The channel adapter gets the raw online flag and a full refresh posted to its grid.
        if(channelAdapter!=null) {
            channelAdapter.setLostSignal(isMdsOnline);
            viewHolder.tvChannelsGridView.post(()-> channelAdapter.notifyDataSetChanged());
        }
        if(programAdapter!=null) {
            final int channelPosition = viewHolder.getTvChannelsGridView().getSelectedPosition();
            programAdapter.setChannelNotActive(channelPosition == -1 || channelAdapter == null ? true : channelAdapter.isChanelNotActive(channelPosition));
            viewHolder.tvProgramsGridView.post(() -> programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount()));
        }
    }

    @Override
    public void showProgramsSignalLost(boolean isVisible) {
        // true shows the lost-signal text on the program column and false removes it from layout.
        viewHolder.programLostSignalText.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    @Override
    public void updateAll() {
        App.getLogger().d(TAG, "updateAll: ");
        // Categories reload through the presenter. If categories are already shown, channel rows
        // refresh, and if channels are shown too, program rows refresh. Example: 10 categories and
        // 0 channels gives a channel refresh only. The chain checks once and completes; its
        // disposable is registered with DisposableManager under TAG.
        tvFragmentPresenterVer2.loadCategories();
        DisposableManager.unsubscribeOnDestroy(Observable.fromCallable(() -> categoryAdapter != null && categoryAdapter.getItemCount() != 0).filter(isNotNull -> isNotNull)
                .doOnNext(a-> this.updateChannelsList())
                .filter(i-> channelAdapter != null && channelAdapter.getItemCount()!= 0)
                .filter(isNotNull -> isNotNull)
                .subscribe(a-> this.updateProgramsList(), (e)-> {Log.e(TAG, "updateAll: " + e.getMessage());}), TAG);
    }

    /**
     * Finds the three column containers of fragment_tv_ver2. Each column has its own
     * rv_tv_vertical_grid, vg_background and progressbar, so lookups search inside the column
     * rather than the whole view.
     */
    public class ViewHolder {

        View view;
        ViewGroup tvCategoriesView;
        ViewGroup tvChannelsView;
        ViewGroup tvProgramsView;

        TvPageVerticalGridView tvCategoriesGridView;
        TvPageVerticalGridView tvChannelsGridView;
        TvPageVerticalGridView tvProgramsGridView;

        ViewGroup tvCategoriesViewBackground;
        ViewGroup tvChannelsViewBackground;
        ViewGroup tvProgramsViewBackground;
        ProgressBar programProgressBar;
        ProgressBar channelProgressBar;
        ProgressBar categoryProgressBar;
        TextView programLostSignalText;
        View lastFocused;

        public ViewHolder(View view) {

            this.view = view;

            this.tvCategoriesView =  (ViewGroup)view.findViewById(R.id.tv_categories_view);
            this.tvChannelsView =  (ViewGroup)view.findViewById(R.id.tv_channels_view);
            this.tvProgramsView =  (ViewGroup)view.findViewById(R.id.tv_programs_view);

            // Each grid's parent sends upward focus to tv_category_tv.
            this.tvCategoriesGridView = (TvPageVerticalGridView)tvCategoriesView.findViewById(R.id.rv_tv_vertical_grid);
            ((View)this.tvCategoriesGridView.getParent()).setNextFocusUpId(R.id.tv_category_tv);


            this.tvChannelsGridView = (TvPageVerticalGridView)tvChannelsView.findViewById(R.id.rv_tv_vertical_grid);
            ((View)this.tvChannelsGridView.getParent()).setNextFocusUpId(R.id.tv_category_tv);

            this.tvProgramsGridView = (TvPageVerticalGridView)tvProgramsView.findViewById(R.id.rv_tv_vertical_grid);
            // Only the programs grid gets the program-row flag.
            this.tvProgramsGridView.setIsProgramRow(true);
            ((View)this.tvProgramsGridView.getParent()).setNextFocusUpId(R.id.tv_category_tv);

            this.tvCategoriesViewBackground =  (ViewGroup)tvCategoriesView.findViewById(R.id.vg_background);
            this.tvChannelsViewBackground =  (ViewGroup)tvChannelsView.findViewById(R.id.vg_background);
            this.tvProgramsViewBackground =  (ViewGroup) tvProgramsView.findViewById(R.id.vg_background);

            programProgressBar = tvProgramsView.findViewById(R.id.progressbar);
            channelProgressBar = tvChannelsView.findViewById(R.id.progressbar);
            categoryProgressBar = tvCategoriesView.findViewById(R.id.progressbar);

            // Only the program column has a lost-signal text.
            programLostSignalText = tvProgramsView.findViewById(R.id.tv_lost_signal);
        }

        ProgressBar getProgramProgressBar() {
            return programProgressBar;
        }

        ProgressBar getChannelProgressBar() {
            return channelProgressBar;
        }

        ProgressBar getCategoryProgressBar() {
            return categoryProgressBar;
        }

        VerticalGridView getTvCategoriesGridView() {
            return tvCategoriesGridView;
        }

        VerticalGridView getTvChannelsGridView() {
            return tvChannelsGridView;
        }

        VerticalGridView getTvProgramsGridView() {
            return tvProgramsGridView;
        }
    }

    @Override
    public void onFocusChange(TvGridClass tvGridClass, Object... extras) {
        // The one-argument overload sends a single null extra, which only PROGRAMS tolerates;
        // CATEGORY and CHANNELS read extras[1].
        switch (tvGridClass) {
            case CATEGORY:
                // Ignored while channels are faded, which is the PROGRAMS state; extras[0] must be
                // the String category id and extras[1] a Boolean.
                if (!channelsGridDecorator.isFaded()) {
                    String categoryId = (String) extras[0];
                    fadeCategories(false);
                    fadePrograms(true);
                    initChannelMode(true, 0.8f, .6f, .8f);
                    boolean isCategorySelected = (Boolean) extras[1];
                    // Channels load only for a selected category, not for focus alone.
                    if (isCategorySelected) {
                        loadChannels(categoryId);
                    }
                }
                break;
            case CHANNELS:
                // extras[0] is the Channel and extras[1] a Boolean. The channel column comes to
                // the front, and programs load only for a selected channel; otherwise the
                // decorator's new-focus check is unblocked.
                Channel channel = (Channel) extras[0];
                setInitialPositionState(false);
                fadeChannels(false);
                fadeCategories(true);
                fadePrograms(false);
                initChannelMode(false, .5f, -1f, 1f);
                initProgramMode(true);
                ((FrameLayout) viewHolder.getTvChannelsGridView().getParent()).bringToFront();
                boolean isChannelSelected = (Boolean) extras[1];
                if(isChannelSelected) {
                    loadPrograms(channel);
                } else {
                    ((ChannelsGridDecorator)channelsGridDecorator).setIsBlockCheckIsNewFocused(false);
                }
                // Restores the category focusability that the PROGRAMS case turns off.
                viewHolder.tvCategoriesGridView.setFocusable(true);
                break;
            // Channels fade, programs become active and come to the front, and categories stop
            // taking focus until channel focus restores it.
            case PROGRAMS:
                setInitialPositionState(false);
                fadeChannels(true);
                fadeCategories(true);
                fadePrograms(false);
                initChannelMode(true, .5f, 0f, 1f);
                initProgramMode(false);
                ((FrameLayout) viewHolder.getTvProgramsGridView().getParent()).bringToFront();
                viewHolder.tvCategoriesGridView.setFocusable(false);
                break;
        }
    }

    @Override
    public void onFocusChange(TvGridClass tvGridClass) {
        onFocusChange(tvGridClass, new Object[]{null});
    }

    /**
     * Takes the divider off the programs grid when an animation starts and adds it back at the end
     * only if programs are inactive.
     */
    private class ChannelsAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {
            programsGridDecorator.removeItemDecoration(dividerItemDecoration);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if(programIsNotActive) {
                programsGridDecorator.addItemDecoration(dividerItemDecoration);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public void onClick(PlayEvent playEvent) {
        // Each branch sends a distinct analytics event before acting.
        switch (playEvent.getTvGridClass()) {
            case CHANNELS:
                FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventProgramList.TV_EPG_CHANNEL_STARTED.getEvent());
                startPlay(playEvent.getChannel());
                break;
            case PROGRAMS:
                // A null event does nothing. With a last-focused view, the content card opens;
                // without one, the event plays, as a replay when isReply is true.
                if(playEvent.getEvent() != null) {
                    if(playEvent.getLastFocused()!= null) {
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                                sendEvent(FirebaseHelper.EventProgramList.TV_EPG_PROGRAM_FUTURE_PRESSED.getEvent());

                        updateContentCardFragment(playEvent.getLastFocused(), playEvent.getEvent());
                    } else {
                        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().
                                sendEvent(FirebaseHelper.EventProgramList.TV_EPG_PROGRAM_STARTED.getEvent());
                        startPlayReplay(playEvent.isReply(), playEvent.getEvent());
                    }
                }
                break;
            case NOTIFICATION:
                // Toggles: an existing notification is removed, and a missing one is added through
                // the activity.
                if(playEvent.isNotificationExist()) {
                    removeNotification(playEvent.getEvent());
                } else {
                    addNotification(playEvent.getEvent());
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void syncToCategoryPosition(final String categoryId, Channel channel, EpgEvent epgEvent) {

        // A null decorator means onCreateView has not run yet.
        if(programsGridDecorator == null ) {
            return;
        }
        fadePrograms(false);
        fadeChannels(false);
        initChannelMode(true, .8f, .6f, .8f);
        initProgramMode(true);
        isInitialPosition = false;


        if(viewHolder.getTvCategoriesGridView()!=null) {
            VerticalGridView gridView = viewHolder.getTvCategoriesGridView();
            // The category scroll only happens when categories are already loaded.
            if(gridView.getAdapter()!=null) {
                int pos = ((CategoryAdapter) gridView.getAdapter()).getCategoryPositionById(categoryId);
                scrollGridToPosition(pos, gridView);
            }
        }
        this.syncChannel = channel;
        loadChannels(categoryId);

        this.syncEvent = epgEvent;
        loadPrograms(channel);
    }

    @SuppressLint("CheckResult")
    private void loadAll() {
        App.getLogger().d(TAG, "loadAll: ");
        // Categories load once. Later calls only reset the existing grid to row 0.
        if(categoryAdapter==null) {
            tvFragmentPresenterVer2.loadCategories();
        } else {
            getViewHolder().getTvCategoriesGridView().setSelectedPosition(0);
            getViewHolder().getTvCategoriesGridView().scrollToPosition(0);
        }
        // Holds the subscription handle so the subscriber can dispose the interval after its first
        // accepted tick.
        final Disposable[] d = new Disposable[1];
        // Any earlier poll is disposed, so only one runs at a time.
        if(channelLoadDisposable != null) {
            channelLoadDisposable.dispose();
        }

        // Polls every second until channels are loaded, then loads programs of the first channel once
        channelLoadDisposable = Completable.fromAction(() -> {
            Log.d(TAG, "loadAll: catId: ");
            // Channels for the all-categories key are requested once, before polling starts.
            final String allCategoryKey = App.getInstance().getChannelsProvider().getAllCategoryKey();
            Log.d(TAG, "loadAll: catId: " + allCategoryKey );
            tvFragmentPresenterVer2.loadChannels(allCategoryKey);
            })
                .andThen(Observable.interval(1, TimeUnit.SECONDS))
                .filter(item -> channelAdapter!=null && channelAdapter.getItemCount() != 0)
                .doOnSubscribe(disposable -> {
                    d[0] = disposable;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((item)-> {
                    // Example: channels arrive after 2.5 s, so the ticks at 1 s and 2 s are
                    // filtered out and the tick at 3 s loads row 0's programs. Disposing d[0]
                    // stops the interval, so this runs once; errors are only logged.
                    tvFragmentPresenterVer2.loadPrograms(channelAdapter.getChannelForPosition(0));
                    d[0].dispose();
                    }, (error)-> Log.e(TAG, "loadAll: " + error.getMessage()));

    }


}
