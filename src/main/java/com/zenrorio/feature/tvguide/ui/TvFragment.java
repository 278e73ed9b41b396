/*
 * Runs a three-column TV guide of categories, channels and programs inside one MotionLayout scene,
 * and keeps each column's views in a ViewHolder keyed by TvGridClass. Focus reports from the grids
 * come in through onFocusChange, which either starts a scene transition to that column's state or
 * calls the column's TransitionFunctional directly. The transition listener then passes the stored
 * selected objects to those same callbacks, which ask TvFragmentViewModel for channels of a
 * category or programs of a channel. Observers registered in onViewCreated send the results back
 * into setCategories, updateChannelsState and setPrograms, which build the adapters once and
 * refill them afterwards. The sync fields, filled by setSyncObject or syncToCategoryPosition,
 * decide which category, channel and program get selected once data arrives, and clicks turn into
 * playback, a more-info screen or notification changes, each with its own statistics event.
 */
package com.zenrorio.feature.tvguide.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.phoenix.App;
import com.zenrorio.BuildConfig;
import com.zenrorio.R;
import com.zenrorio.blackout.tv.TvPlayerButtonsStateValidator;
import com.zenrorio.feature.dialog.ErrorDialog;
import com.zenrorio.feature.dialog.ErrorDialogImpl;
import com.zenrorio.feature.launcher.ActivityStartForResultLauncher;
import com.zenrorio.feature.main.ActivityMain;
import com.zenrorio.feature.main.IActivityMain;
import com.zenrorio.feature.main.viemodel.ActivityMainViewModel;
import com.zenrorio.feature.moreinfo.ActivityMoreInfo;
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl;
import com.zenrorio.feature.player.helpers.PlayerPrepareUtil;
import com.zenrorio.feature.player.model.PlayerEpgEvent;
import com.zenrorio.feature.router.FragmentViewWithProgressBar;
import com.zenrorio.feature.router.Pages;
import com.zenrorio.feature.statistic.core.RawStatisticEvent;
import com.zenrorio.feature.statistic.core.StatisticSender;
import com.zenrorio.feature.statistic.model.AppSatisticPage;
import com.zenrorio.feature.statistic.pages.tv.IpTvPlayerStatisticsManager;
import com.zenrorio.feature.statistic.pages.tv.StatisticGroupIpTv;
import com.zenrorio.feature.tvguide.model.CategoryItem;
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload;
import com.zenrorio.feature.tvguide.model.TvGuidClickAction;
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider;
import com.zenrorio.feature.tvguide.providers.epg.IEpgProvider;
import com.zenrorio.feature.tvguide.ui.adapters.CategoryAdapter;
import com.zenrorio.feature.tvguide.ui.adapters.ChannelAdapter;
import com.zenrorio.feature.tvguide.ui.adapters.ProgramAdapter;
import com.zenrorio.feature.tvguide.ui.decorators.grid.CategoriesGridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ChannelsGridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.GridDecorator;
import com.zenrorio.feature.tvguide.ui.decorators.grid.ProgramsGridDecorator;
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridClickListener;
import com.zenrorio.feature.tvguide.ui.interfaces.OnTvGridFocusChangeListener;
import com.zenrorio.feature.tvguide.ui.interfaces.TvFragmentView;
import com.zenrorio.feature.tvguide.ui.interfaces.TvGridClass;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.feature.moreinfo.pages.tv.ScheduledItemEpgEventKt;
import com.zenrorio.proto.events.IpTvEventActions;
import com.zenrorio.tools.helpers.AbstractBackPressedFragment;
import com.zenrorio.tools.helpers.ResourcesProvider;
import com.zenrorio.tools.helpers.constant.MdsConnectionState;
import com.zenrorio.tools.helpers.constant.VodType;
import com.zenrorio.tools.helpers.mapping.BundleUtilsKt;
import com.zenrorio.tv.categories.Category;
import com.zenrorio.tv.categories.type.CategoryType;
import com.zenrorio.tv.model.Channel;
import com.zenrorio.tv.model.EpgEvent;
import com.zenrorio.util.Logger;
import com.zenrorio.util.architecture.State;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;
import org.koin.java.KoinJavaComponent;

public class TvFragment extends AbstractBackPressedFragment implements TvFragmentView, OnTvGridFocusChangeListener, OnTvGridClickListener, FragmentViewWithProgressBar {

    private static final String TAG = "TvFragment";
    /**
     * Argument key for the guide-mode flag; onCreate reads it and onDestroy removes it from the
     * arguments bundle.
     */
    public static final String TV_GUIDE_MODE = "TVGUIDMODE";
    /**
     * Lazy Koin lookup of the EPG provider, resolved only when setChannels first builds the
     * channel adapter; the eager epgProvider field below is a separate lookup of the same type.
     */
    private final Lazy<IEpgProvider> epgProviderLazy = KoinJavaComponent.inject(IEpgProvider.class);
    private final Lazy<TvPlayerButtonsStateValidator> buttonsValidator = KoinJavaComponent.inject(TvPlayerButtonsStateValidator.class);
    /**
     * Fallback index used whenever no sync target applies: the first category, the first channel
     * and the channel-focus default when a lookup gives -1.
     */
    private static final int DEFAULT_POSITION_TO_SELECT = 0;
    /**
     * Upper bound for the recycled-view pool of the channel and program grids, applied per view
     * type.
     */
    private static final int CHANNELS_PROGRAMS_MAX_RECYCLED_VIEWS = 8;
    private ChannelAdapter channelAdapter;
    private CategoryAdapter categoryAdapter;
    private ProgramAdapter programAdapter;
    private GridDecorator categoriesGridDecorator;
    private GridDecorator channelsGridDecorator;
    private GridDecorator programsGridDecorator;
    /**
     * programIsNotActive holds the last state handed to ProgramsGridDecorator.setActiveState, so
     * initProgramMode only forwards real changes.
     */
    private boolean channelsIsNotActive, programIsNotActive;
    /**
     * Guards moveToInitialPosition so the scene is sent back to the channels state once; channel
     * and program transition starts and syncToCategoryPosition clear it again.
     */
    private boolean isInitialPosition;
    /**
     * Resolved eagerly at construction, unlike the lazy fields; used for current-program and
     * show-id lookups.
     */
    private IEpgProvider epgProvider = KoinJavaComponent.<IEpgProvider>inject(IEpgProvider.class).getValue();
    private StatisticSender statisticTvSender = KoinJavaComponent.<StatisticSender>inject(StatisticSender.class).getValue();
    private Logger logger = KoinJavaComponent.<Logger>inject(Logger.class).getValue();
    private final Lazy<ChannelsProvider> channelsProvider = KoinJavaComponent.inject(ChannelsProvider.class);
    private final Lazy<IpTvPlayerStatisticsManager> playerStatisticsManager = KoinJavaComponent.inject(IpTvPlayerStatisticsManager.class);


    private ResourcesProvider resourcesProvider = KoinJavaComponent.<ResourcesProvider>inject(ResourcesProvider.class).getValue();
    /**
     * Filled by prepareTvGrids during onCreateView; until then every get returns null, so the
     * methods that index it assume the view has been created.
     */
    private final EnumMap<TvGridClass, ViewHolder> viewHolders = new EnumMap<>(TvGridClass.class);
    private MotionLayout sceneContainer;
    /**
     * Column last reported by onFocusChange; the transition listener routes scene callbacks only
     * to this column and ignores them while it is still null.
     */
    private TvGridClass selectedGrid;
    private OnContentCardListener contentCardListener;
    /**
     * Snapshot of the channel grid selection taken when programs arrive, used to decide whether
     * the program list is shown as inactive.
     */
    private int selectedPosition;

    /**
     * Mirrors the activity's MDS connection state and starts as true until the first observer
     * update; it goes into the ChannelAdapter constructor and into setLostSignal.
     */
    private boolean isMdsOnline = true;
    /**
     * Program to select once programs load; set from a SyncEvent, from syncToCategoryPosition or
     * from the focused program, and compared in updateContentCardFragment.
     */
    private EpgEvent syncEvent = null;
    /**
     * Channel to select when the next channel list arrives; syncChannel clears it after use unless
     * the fragment is in guide mode.
     */
    private Channel syncChannel = null;
    /**
     * Category id whose channels load first and whose row is selected once categories arrive.
     */
    private String syncCategory = null;
    private boolean syncEventIsCurrentlyWatchedArchive = false;
    /**
     * Last SyncEvent received; loadPrograms uses its channel one time and then sets it to null on
     * the object.
     */
    private SyncEvent syncObject;
    /**
     * When set from outside, this provider builds channel-press statistics instead of
     * playerStatisticsManager.
     */
    private IpTvStatisticsEventsProvider ipTvStatisticsEventsProvider = null;

    /**
     * Guide mode from the arguments; when true the sync targets survive their first use, the
     * fading overlay is shown and back may close at once depending on a build flag.
     */
    private boolean isTvGuid = false;
    /**
     * Fragment-scoped view model; the next one is shared with the host activity and supplies
     * connection state and page reporting.
     */
    private final Lazy<TvFragmentViewModel> viewModel = ViewModelCompat.viewModel(this, TvFragmentViewModel.class);
    private final Lazy<ActivityMainViewModel> activityMainViewModel = SharedViewModelCompat.sharedViewModel(this, ActivityMainViewModel.class);
    private ErrorDialog errorDialog = new ErrorDialogImpl();

    /**
     * Makes syncCategory override the requested category only on the first loadChannels after
     * setSyncObject.
     */
    private boolean isCategorySynced = false;
    /**
     * While false, the next channel list forces focus onto the synced channel; once true, later
     * lists leave focus alone and the channel decorator's block flag is lifted.
     */
    private boolean isChannelSynced = false;

    /**
     * Copied from each channel payload's favorite flag; in favorites every channel transition
     * reloads programs and the last channel is remembered for the next list.
     */
    private boolean favoriteChannelSelected = false;
    private Channel lastFavoriteChannelSelected = null;
    /**
     * Category id reported by the most recent finished category transition.
     */
    private String selectedCategory = "";
    /**
     * Holds the loadAll polling subscriptions; cleared in onDestroyView so polling cannot outlive
     * the views it touches.
     */
    private final CompositeDisposable loadAllDisposables = new CompositeDisposable();

    /**
     * Stores the mode flag in the arguments bundle rather than a field, because fragment arguments
     * are kept when the framework recreates the fragment.
     */
    public static TvFragment getInstance(boolean isTvGuid) {
        TvFragment tvFragment = new TvFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(TV_GUIDE_MODE, isTvGuid);
        tvFragment.setArguments(arguments);
        return tvFragment;
    }

    /**
     * A missing bundle or missing key leaves isTvGuid at its default of false.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(TV_GUIDE_MODE)) {
                isTvGuid = arguments.getBoolean(TV_GUIDE_MODE);
            }
        }
    }

    /**
     * Enabled from the start; when the fragment does not consume back it disables itself and calls
     * the activity's onBackPressed, so that call falls through to default navigation instead of
     * coming back here, and it is not enabled again in this class.
     */
    private final OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // Handle the back button event
            if (!onBackPressed()) {
                // Disable so that the activity performs the default back navigation.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        }
    };

    @Override
    public OnBackPressedCallback getCallBack() {
        // Returns the one callback instance, so the object that is registered is also the one that
        // later disables itself.
        return callback;
    }

    /**
     * Order matters: the ViewHolders must exist before prepareDecorators reads them, and the
     * programs grid is marked as a program row and given its divider before any adapter is
     * attached.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tv_ver2, container, false);
        sceneContainer = root.findViewById(R.id.tv_scene);
        // Registered before any focus change can start a transition, so no start or completion
        // callback is missed.
        sceneContainer.addTransitionListener(transitionListener);
        prepareTvGrids(root);
        prepareDecorators();
        ViewHolder holder = viewHolders.get(TvGridClass.PROGRAMS);
        holder.getTvVerticalGrid().setIsProgramRow(true);
        // When the divider drawable resolves to null, the decoration keeps its default divider.
        DividerItemDecoration programsGridItemDecorator = new DividerItemDecoration(App.Companion.getContext(), DividerItemDecoration.VERTICAL);
        final Drawable divider = ContextCompat.getDrawable(App.Companion.getContext(), R.drawable.tv_fragment_program_divider);
        if (divider != null) {
            programsGridItemDecorator.setDrawable(divider);
        }
        holder.getTvVerticalGrid().addItemDecoration(programsGridItemDecorator);
        return root;
    }

    /**
     * Rebinds the program rows on both hide and show, so reminder marks reflect changes made while
     * the guide was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        logger.d(TAG, "onHiddenChanged: " + hidden);
        updateNotificationsStatus();
    }

    /**
     * Needs viewHolders filled by prepareTvGrids; the programs decorator also gets the column's
     * progress bar, and other methods cast these fields back to their concrete decorator types.
     */
    private void prepareDecorators() {
        ViewHolder categoryHolder = viewHolders.get(TvGridClass.CATEGORY);
        ViewHolder channelHolder = viewHolders.get(TvGridClass.CHANNELS);
        ViewHolder programsHolder = viewHolders.get(TvGridClass.PROGRAMS);

        categoriesGridDecorator = new CategoriesGridDecorator(categoryHolder.getTvVerticalGrid(), categoryHolder.getTvViewBackground());
        channelsGridDecorator = new ChannelsGridDecorator(channelHolder.getTvVerticalGrid(), channelHolder.getTvViewBackground());
        programsGridDecorator = new ProgramsGridDecorator(programsHolder.getTvVerticalGrid(), programsHolder.getTvViewBackground(), programsHolder.getProgressBar());
    }

    /**
     * Binds each column container to its MotionLayout target state id and its own transition
     * callbacks.
     */
    private void prepareTvGrids(View rootView) {
        initTvGrid(TvGridClass.CATEGORY, rootView.findViewById(R.id.tv_categories_view), R.id.scene_categories, getCategoryTransitionFunctional());
        initTvGrid(TvGridClass.CHANNELS, rootView.findViewById(R.id.tv_channels_view), R.id.scene_channels, getChannelTransitionFunctional());
        initTvGrid(TvGridClass.PROGRAMS, rootView.findViewById(R.id.tv_programs_view), R.id.scene_programs, getProgramTransitionFunctional());
    }

    /**
     * Category callbacks expect selectedObjects to be [category id String, isFirst boolean];
     * nothing happens at transition start.
     */
    private TransitionFunctional getCategoryTransitionFunctional() {
        return new TransitionFunctional() {
            @Override
            public void onTransitionStart(Object... selectedObjects) {
            }

            @Override
            public void onTransitionEnd(Object... selectedObjects) {
                String categoryId = ((String) selectedObjects[0]);
                selectedCategory = categoryId;
                boolean isFirst = (boolean) selectedObjects[1];
                // Channels reload only when the category is reported as first selected, so
                // repeated focus reports inside the same category do not refetch, and the
                // remembered favorite channel is dropped because the list is changing.
                if (isFirst) {
                    loadChannels(categoryId);
                    lastFavoriteChannelSelected = null;
                }
            }
        };
    }

    /**
     * Channel callbacks expect [Channel, isFirst boolean]; at the start the programs column is
     * hidden and its spinner shown until programs arrive.
     */
    private TransitionFunctional getChannelTransitionFunctional() {
        return new TransitionFunctional() {
            @Override
            public void onTransitionStart(Object... selectedObjects) {
                setInitialPositionState(false);
                showContentIfNeeded(TvGridClass.PROGRAMS, false);
                showProgressDialogIfNeeded(TvGridClass.PROGRAMS, true);
            }

            @Override
            public void onTransitionEnd(Object... selectedObjects) {
                // The holder fetched here is the channels column, and raising its container puts
                // the channel list above the other columns for the scene.
                ViewHolder programHolder = viewHolders.get(TvGridClass.CHANNELS);
                FrameLayout childContainer = ((FrameLayout) programHolder.getTvVerticalGrid().getParent());
                childContainer.bringToFront();
                Channel channel = ((Channel) selectedObjects[0]);
                boolean isFirst = ((boolean) selectedObjects[1]);
                // Programs reload on a new channel, or on every report while favorites are shown;
                // otherwise the decorator's block-check flag is lifted.
                if (isFirst || favoriteChannelSelected)
                    loadPrograms(channel);
                else {
                    ((ChannelsGridDecorator) channelsGridDecorator).setIsBlockCheckIsNewFocused(false);
                }
                ViewHolder catHolder = viewHolders.get(TvGridClass.CATEGORY);
                TvPageVerticalGridView categoryGrid = catHolder.getTvVerticalGrid();
                // Category focus is enabled again here after the program transition turned it off.
                categoryGrid.setFocusable(true);
                if (favoriteChannelSelected)
                    lastFavoriteChannelSelected = channel;
            }
        };
    }

    /**
     * Program callbacks expect an optional EpgEvent first; the start marks the channel as synced,
     * so later channel lists stop forcing focus.
     */
    private TransitionFunctional getProgramTransitionFunctional() {
        return new TransitionFunctional() {
            @Override
            public void onTransitionStart(Object... selectedObjects) {
                isChannelSynced = true;
                setInitialPositionState(false);
            }

            @Override
            public void onTransitionEnd(Object... selectedObjects) {
                // An empty array or a non-EpgEvent first item leaves syncEvent unchanged.
                if (selectedObjects != null && selectedObjects.length > 0) {
                    Object item = selectedObjects[0];
                    if (item instanceof EpgEvent) {
                        EpgEvent epgEvent = ((EpgEvent) item);
                        syncEvent = epgEvent;
                    }
                }
                // Puts the program decorator into its active state, shows the grid, hides the
                // spinner and raises the programs container above the other columns.
                initProgramMode(false);
                showContentIfNeeded(TvGridClass.PROGRAMS, true);
                showProgressDialogIfNeeded(TvGridClass.PROGRAMS, false);
                ViewHolder programHolder = viewHolders.get(TvGridClass.PROGRAMS);
                FrameLayout childContainer = ((FrameLayout) programHolder.getTvVerticalGrid().getParent());
                childContainer.bringToFront();

                ViewHolder catHolder = viewHolders.get(TvGridClass.CATEGORY);
                TvPageVerticalGridView categoryGrid = catHolder.getTvVerticalGrid();
                // Category focus is turned off while programs are open, so focus search cannot
                // jump straight from programs into categories.
                categoryGrid.setFocusable(false);
            }
        };
    }

    /**
     * The container must hold the shared child ids that ViewHolder looks up.
     */
    private void initTvGrid(TvGridClass tvGridClass, ViewGroup tvPageVerticalGridContainer, int transitionState, TransitionFunctional transitionFunctional) {
        ViewHolder viewHolder = new ViewHolder(tvPageVerticalGridContainer, transitionState, transitionFunctional);
        viewHolders.put(tvGridClass, viewHolder);
    }

    /**
     * Stores the muted flag as channelsIsNotActive, writing it only when it differs.
     */
    @Override
    public void initChannelMode(boolean audioIsMuted, float channelAlpha, float titleAlpha, float backgroundAlpha) {
        if (channelsIsNotActive != audioIsMuted) {
            channelsIsNotActive = audioIsMuted;
        }
    }

    /**
     * Forwards only changes: with the field false, a call with true reaches the decorator and sets
     * the field to true, and a second call with true does nothing.
     */
    @Override
    public void initProgramMode(boolean programIsNotActive) {
        if (this.programIsNotActive != programIsNotActive) {
            logger.d(ProgramsGridDecorator.TAG, "initProgramMode: " + syncEvent);
            ((ProgramsGridDecorator) programsGridDecorator).setActiveState(programIsNotActive, () -> {
            });
            this.programIsNotActive = programIsNotActive;
        }
    }

    /**
     * Sends the scene back to the channels state and puts both channels and programs into their
     * inactive mode; repeated calls do nothing until isInitialPosition is cleared.
     */
    public void moveToInitialPosition() {
        logger.d(TAG, "moveToInitialPositionInternal: " + isInitialPosition);
        if (!isInitialPosition) {
            isInitialPosition = true;
            sceneContainer.transitionToState(R.id.scene_channels);
            initChannelMode(isInitialPosition, 0.8f, 0.6f, 0.8f);
            initProgramMode(isInitialPosition);
        }
    }

    @Override
    public void setInitialPositionState(boolean initialPosition) {
        isInitialPosition = initialPosition;
    }


    /**
     * Runs on every resume; while favorites are shown it forces a reload and clears
     * isChannelSynced, so the reloaded list puts focus back on a channel.
     */
    private void updateFavoriteChannelsIfNeed() {
        //load new channels if needed
        if (favoriteChannelSelected) {
            boolean forceUpdate = true;
            isChannelSynced =false;
            viewModel.getValue().loadFavoriteChannels(forceUpdate);
        }
    }

    /**
     * Returns early before onCreateView has built the decorators; otherwise it deactivates both
     * columns and sets all three sync targets while loading categories, channels and programs in
     * one pass.
     */
    @Override
    public void syncToCategoryPosition(String categoryId, Channel channel, EpgEvent event) {
        if (programsGridDecorator == null) return;
        initChannelMode(true, 0.8f, 0.6f, 0.8f);
        initProgramMode(true);
        isInitialPosition = false;
        syncCategory = categoryId;
        viewModel.getValue().loadCategories();
        syncChannel = channel;
        loadChannels(categoryId);
        syncEvent = event;
        loadPrograms(channel);
    }

    /**
     * Runs each time the channel directory observer emits; it either requests categories or, when
     * they already exist, resets the category selection to the first row.
     */
    private void loadAll() {
        logger.d(TAG, "loadAll: ");
        if (categoryAdapter == null) {
            viewModel.getValue().loadCategories();
        } else {
            ViewHolder categoryHolder = viewHolders.get(TvGridClass.CATEGORY);
            logger.d(TAG, "loadAll syncChannel scroll to DEFAULT_POSITION_TO_SELECT at loadAll");
            categoryHolder.getTvVerticalGrid().setSelectedPosition(DEFAULT_POSITION_TO_SELECT);
            categoryHolder.getTvVerticalGrid().scrollToPosition(DEFAULT_POSITION_TO_SELECT);
        }
        // One-element array so the subscriber lambda can dispose its own subscription, whose
        // Disposable is only known inside doOnSubscribe.
        Disposable[] disposable = {null};
        // The action runs at subscription on the calling thread and loads channels for the
        // provider's first category key; a one-second interval then polls until the channel
        // adapter has items.
        loadAllDisposables.add(Completable.fromAction(() -> {
                    logger.d(TAG, "loadAll: catId: ");
                    String catId = channelsProvider.getValue().getFirstCategoryKey();
                    logger.d(TAG, "loadAll: catId: " + catId);
                    loadChannels(catId);
                })
                .andThen(Observable.interval(1, TimeUnit.SECONDS))
                .filter(interval -> {
                    // Ticks pass only after channels are bound: if they arrive after 2.5 seconds,
                    // the ticks at 1 and 2 seconds are dropped and the one at 3 seconds goes
                    // through.
                    return channelAdapter != null && channelAdapter.getItemCount() != 0;
                })
                .doOnSubscribe(d -> {
                    disposable[0] = d;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> {
                            // The pending sync channel wins; otherwise the first channel in the
                            // adapter is used, and a null result skips the program load.
                            Channel channel = syncChannel;
                            if (channel == null) {
                                channel = channelAdapter.getChannelForPosition(DEFAULT_POSITION_TO_SELECT);
                            }
                            if (channel != null) {
                                loadPrograms(channel);
                            }
                            // Disposing after the first passing tick makes the program load run
                            // once for each loadAll call.
                            disposable[0].dispose();
                        }
                        , (throwable) -> {
                            logger.e(TAG, "loadAll: " + throwable.getMessage());
                        }));
    }

    /**
     * Content with a channel list sets the favorite flag, binds the channels and then either syncs
     * a target channel or selects row 0; a state without content empties the list.
     */
    @Override
    public void updateChannelsState(State<ChannelsStatePayload> content) {
        logger.d(TAG, "updateChannelsState " + content);
        if (content.getContent() != null) {
            ChannelsStatePayload payload = content.getContent();
            List<Channel> channels = payload.getChannels();
            if (channels != null) {

                ViewHolder channelsHolder = viewHolders.get(TvGridClass.CHANNELS);
                TvPageVerticalGridView channelsFocusableGrid = channelsHolder.getTvVerticalGrid();
                favoriteChannelSelected = payload.isFavorite();
                setChannels(channels);
                logger.d(TAG, "updateChannelsState: saved channel " + syncChannel);
                // Sync runs when a target channel is pending, or when favorites are shown and a
                // favorite channel was remembered before the reload.
                if (syncChannel != null || (favoriteChannelSelected && lastFavoriteChannelSelected != null))
                    syncChannel();
                else
                    channelsFocusableGrid.setSelectedPosition(0);
            }
        } else {
            clearChannels();
        }
        // Spinner, grid and error visibility follow the loading, content and error parts of the
        // state on their own, so several can show together.
        showProgressDialogIfNeeded(TvGridClass.CHANNELS, content.getLoading());
        showContentIfNeeded(TvGridClass.CHANNELS, content.getContent() != null);
        showErrorIfNeeded(TvGridClass.CHANNELS, content.getError());
        boolean blockCategories = true;
        if (content.getContent() != null) {
            blockCategories = false;
        }
        // While there is no content, moving right out of categories is blocked, so focus cannot
        // enter an empty channel column.
        blockIfNeeded(blockCategories, TvGridClass.CATEGORY, View.FOCUS_RIGHT);
    }

    @Override
    public void clearChannels() {
        // Logs a stack trace with the request to record where the clear came from; the clear
        // itself is posted so it runs after work already queued on the grid.
        logger.d(TAG, "clearChannels: queued", new Exception());
        viewHolders.get(TvGridClass.CHANNELS).getTvVerticalGrid().post(() -> {
            if (channelAdapter != null) {
                channelAdapter.setItems(Collections.emptyList());
            }
            logger.d(TAG, "clearChannels: finish");
        });
    }

    /**
     * Adds or removes the blocked focus direction on the column container; it does nothing when
     * the container is not a TvFragmentChildContainerFrameLayout.
     */
    private void blockIfNeeded(boolean block, TvGridClass tvGridClass, int keyEvent) {
        if (block) {
            viewHolders.get(tvGridClass).blockSearchFocus(keyEvent);
        } else {
            viewHolders.get(tvGridClass).unblockSearchFocus(keyEvent);
        }
    }

    @Override
    public void onFocusChange(TvGridClass tvGridClass) {
        // Passes an array holding one null, so the holder's stored objects are replaced by [null]
        // instead of kept.
        onFocusChange(tvGridClass, new Object[]{null});
    }

    /**
     * Resets the view model's timer and stores the objects that the transition listener will
     * replay.
     */
    @Override
    public void onFocusChange(TvGridClass tvGridClass, Object... selectedObjects) {
        viewModel.getValue().updateTimerDelay();
        selectedGrid = tvGridClass;
        ViewHolder holder = viewHolders.get(tvGridClass);
        if (selectedObjects != null) {
            holder.updateSelectedObjects(selectedObjects);
        }
        // A column not yet marked selected is marked, its neighbors are unmarked and the scene
        // transition starts, so its callbacks come later from the listener; an already selected
        // column runs start and end at once, because no scene change happens.
        switch (tvGridClass) {
            case CATEGORY:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(TvGridClass.CHANNELS).setSelected(false);
                    sceneContainer.transitionToState(holder.getTransitionState());
                    return;
                }
                TransitionFunctional categoryTransition = holder.getTransitionFunctional();
                categoryTransition.onTransitionStart(selectedObjects);
                categoryTransition.onTransitionEnd(selectedObjects);
                return;
            case CHANNELS:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(TvGridClass.PROGRAMS).setSelected(false);
                    viewHolders.get(TvGridClass.CATEGORY).setSelected(false);
                    sceneContainer.transitionToState(holder.getTransitionState());
                    return;
                }
                TransitionFunctional channelTransition = holder.getTransitionFunctional();
                channelTransition.onTransitionStart(selectedObjects);
                channelTransition.onTransitionEnd(selectedObjects);
                return;
            // Example: moving from channels into programs starts the transition, and each later
            // focus move inside programs calls the program callbacks directly, updating syncEvent
            // to the newly focused program.
            case PROGRAMS:
                if (!holder.getIsSelected()) {
                    holder.setSelected(true);
                    viewHolders.get(TvGridClass.CHANNELS).setSelected(false);
                    final ViewHolder pvh = viewHolders.get(TvGridClass.PROGRAMS);
                    // The programs grid is made fully transparent with its spinner shown, so
                    // content is not seen during the scene change.
                    pvh.getTvVerticalGrid().setAlpha(0);
                    showProgressDialogIfNeeded(TvGridClass.PROGRAMS, true);
                    sceneContainer.transitionToState(pvh.getTransitionState());
                    return;
                }
                TransitionFunctional programTransition = holder.getTransitionFunctional();
                programTransition.onTransitionStart(selectedObjects);
                programTransition.onTransitionEnd(selectedObjects);
        }

    }

    /**
     * After setSyncObject the sync category replaces the requested one exactly once; after that
     * the argument is used, and a null argument with no pending sync loads nothing.
     */
    private void loadChannels(String categoryId) {
        logger.d(TAG, "loadChannels: sync category : " + syncCategory + " " + syncObject);
        if (syncCategory != null && !isCategorySynced) {
            viewModel.getValue().loadChannelsForCategoryId(syncCategory);
            isCategorySynced = true;
        } else if (categoryId != null) {
            viewModel.getValue().loadChannelsForCategoryId(categoryId);
        }
    }


    /**
     * The SyncEvent's channel replaces the argument once and is then set to null on that object;
     * the channel argument is logged by name, so it must not be null.
     */
    private void loadPrograms(Channel channel) {
        logger.d(TAG, "loadPrograms: " + channel.getName() + " " + syncObject);
        if (syncObject != null && syncObject.getChannel() != null) {
            viewModel.getValue().loadProgramsForChannel((Channel) syncObject.getChannel());
            syncObject.setChannel(null);
        } else {
            viewModel.getValue().loadProgramsForChannel(channel);
        }
    }

    /**
     * Rebinds the program rows only when the program adapter exists.
     */
    @Override
    public void updateNotificationsStatus() {
        logger.d(TAG, "updateNotificationsStatus: ");
        if (programAdapter != null) {
            updateProgramsList();
        }
    }

    /**
     * ChannelPlay starts live; both replay actions take the replay path; both play actions go live
     * on the event's channel; content-card and future-program actions open the card; Notification
     * adds or deletes a reminder; any other action is ignored.
     */
    @Override
    public void onClick(TvGuidClickAction action) {
        if (action instanceof TvGuidClickAction.ChannelPlay) {
            Channel channel = ((TvGuidClickAction.ChannelPlay) action).getChannel();
            startPlay(channel, getStatistic(action));
        } else if (action instanceof TvGuidClickAction.ProgramReplay) {
            EpgEvent event = ((TvGuidClickAction.ProgramReplay) action).getEpgEvent();
            startPlayReplay(true, event, getStatistic(action));
        } else if (action instanceof TvGuidClickAction.ProgramReplayButton) {
            EpgEvent event = ((TvGuidClickAction.ProgramReplayButton) action).getEpgEvent();
            startPlayReplay(true, event, getStatistic(action));
        } else if (action instanceof TvGuidClickAction.ProgramPlay) {
            EpgEvent event = ((TvGuidClickAction.ProgramPlay) action).getEpgEvent();
            startPlayReplay(false, event, getStatistic(action));
        } else if (action instanceof TvGuidClickAction.ProgramPlayLive) {
            EpgEvent event = ((TvGuidClickAction.ProgramPlayLive) action).getEpgEvent();
            startPlayReplay(false, event, getStatistic(action));
        } else if (action instanceof TvGuidClickAction.ContentCardButton) {
            TvGuidClickAction.ContentCardButton contentCardButton = ((TvGuidClickAction.ContentCardButton) action);
            updateContentCardFragment(contentCardButton.getLastFocused(), contentCardButton.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.FutureProgram) {
            TvGuidClickAction.FutureProgram futureProgram = ((TvGuidClickAction.FutureProgram) action);
            updateContentCardFragment(futureProgram.getLastFocused(), futureProgram.getEpgEvent());
        } else if (action instanceof TvGuidClickAction.Notification) {
            TvGuidClickAction.Notification notification = ((TvGuidClickAction.Notification) action);
            if (notification.getCreate()) {
                viewModel.getValue().addNotification(notification.getEpgEvent());
            } else {
                viewModel.getValue().deleteNotification(notification.getEpgEvent());
            }
        }
    }

    /**
     * Returns null when the channel cannot be resolved by its MDS id, when no current program or
     * show id exists, and for action types not listed; the result travels with the playback
     * request.
     */
    @Nullable
    private RawStatisticEvent getStatistic(TvGuidClickAction action) {
        StatisticGroupIpTv.IpTvEvents statisticEvent = null;
        if (action instanceof TvGuidClickAction.ProgramPlay) {
            EpgEvent event = ((TvGuidClickAction.ProgramPlay) action).getEpgEvent();
            Channel channel = channelsProvider.getValue().getChannelByMdsId(event.getChannelID());
            // ProgramPlay reports the show id of the channel's current program, not the show id of
            // the clicked event.
            EpgEvent currentProgram = channel != null ? epgProvider.getCurrentForChannel(channel.getServiceID()) : null;
            statisticEvent = currentProgram != null ? new StatisticGroupIpTv.IpTvEvents.BannerPrograms(currentProgram.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId()) : null;
        } else if (action instanceof TvGuidClickAction.ProgramPlayLive) {
            EpgEvent event = ((TvGuidClickAction.ProgramPlayLive) action).getEpgEvent();
            Channel channel = channelsProvider.getValue().getChannelByMdsId(event.getChannelID());
            String showId = channel != null ? (getCurrentShowId(channel.getServiceID())) : null;
            statisticEvent = showId != null ? new StatisticGroupIpTv.IpTvEvents.PressLiveButton(channel.getContentId(), showId, IpTvEventActions.UiSource.EPG.getId()) : null;
        } else if (action instanceof TvGuidClickAction.ChannelPlay) {
            Channel channel = ((TvGuidClickAction.ChannelPlay) action).getChannel();
            // A provider set from outside is preferred over the injected statistics manager for
            // channel presses.
            statisticEvent = ipTvStatisticsEventsProvider != null ?
                    ipTvStatisticsEventsProvider.getUiBannerChannelPressedEvent(getCurrentShowId(channel.getServiceID()), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId())
                    : playerStatisticsManager.getValue().getUiBannerChannelPressedEvent(getCurrentShowId(channel.getServiceID()), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId());
        } else if (action instanceof TvGuidClickAction.ProgramReplay) {
            EpgEvent event = ((TvGuidClickAction.ProgramReplay) action).getEpgEvent();
            Channel channel = channelsProvider.getValue().getChannelByMdsId(event.getChannelID());
            statisticEvent = channel != null ? new StatisticGroupIpTv.IpTvEvents.BannerPrograms(event.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId()) : null;
        } else if (action instanceof TvGuidClickAction.ProgramReplayButton) {
            EpgEvent event = ((TvGuidClickAction.ProgramReplayButton) action).getEpgEvent();
            Channel channel = channelsProvider.getValue().getChannelByMdsId(event.getChannelID());
            if (channel != null) {
                // Strict bounds: for a show from 10:00 to 11:00, a press at 10:30 gives start-over
                // and a press at 11:15 gives catch-up; a press exactly at 10:00 also gives
                // catch-up.
                if (event.getStartTime() < System.currentTimeMillis() && event.getEndTime() > System.currentTimeMillis()) {
                    statisticEvent = new StatisticGroupIpTv.IpTvEvents.PressStartoverButton(event.getShowId(), channel.getContentId(), IpTvEventActions.UiSource.EPG.getId());
                } else {
                    statisticEvent = new StatisticGroupIpTv.IpTvEvents.PressCatchupButton(event.getShowId(), channel.getContentId(), IpTvEventActions.UiSource.EPG.getId());
                }
            }
        }
        return statisticEvent;
    }

    /**
     * Does nothing without an attached activity or without a selected category id; the activity is
     * cast to ActivityStartForResultLauncher to get its launcher.
     */
    @Override
    public void startPlay(Channel channel, @Nullable RawStatisticEvent tvGuideItemClickStatisticEvent) {
        FragmentActivity activity = getActivity();
        CategoryItem category = getCategory();
        if (activity != null && category.getId() != null) {
            PlayerPrepareUtil playerPrepareUtil = new PlayerPrepareUtil(activity);
            playerPrepareUtil.checkAuthAndStartPlayLive(channel, category.getId(), ((ActivityStartForResultLauncher) activity).getActivityLauncher(), category.getType(), this, tvGuideItemClickStatisticEvent);
        }
    }

    /**
     * Replay passes the event to startReplay; live resolves the event's channel by MDS id and uses
     * the channel overload, and an unknown channel plays nothing.
     */
    @Override
    public void startPlay(EpgEvent epgEvent, boolean isReplay, RawStatisticEvent tvGuideItemClickStatisticEvent) {
        FragmentActivity activity = getActivity();
        CategoryItem category = getCategory();
        if (activity != null && category.getId() != null) {
            if (isReplay) {
                PlayerPrepareUtil playerPrepareUtil = new PlayerPrepareUtil(activity);
                playerPrepareUtil.startReplay(epgEvent, category.getId(), ((ActivityStartForResultLauncher) activity).getActivityLauncher(), category.getType(), this, tvGuideItemClickStatisticEvent);
            } else {
                Channel channel = channelsProvider.getValue().getChannelByMdsId(epgEvent.getChannelID());
                if (channel != null) {
                    startPlay(channel, tvGuideItemClickStatisticEvent);
                }
            }
        }
    }


    /**
     * A listener set here opens the content card in place of launching ActivityMoreInfo.
     */
    @Override
    public void setContentCardListener(OnContentCardListener contentCardListener) {
        this.contentCardListener = contentCardListener;
    }

    @Override
    public void setIpTvStatisticsEventsProvider(IpTvStatisticsEventsProvider ipTvStatisticsEventsProvider) {
        this.ipTvStatisticsEventsProvider = ipTvStatisticsEventsProvider;
    }

    /**
     * Posting sets the selection only after adapter updates and layout already queued on the grid.
     */
    private static void scrollToPosition(int position, VerticalGridView verticalGridView) {
        verticalGridView.post(() -> {
            verticalGridView.setSelectedPosition(position);
        });
    }

    /**
     * The listener has priority; without one, the more-info screen starts only when an activity
     * and a category id exist.
     */
    @Override
    public void updateContentCardFragment(View last, EpgEvent event) {
        logger.d(TAG, "updateContentCardFragment: " + event.getName());
        FragmentActivity activity = getActivity();
        CategoryItem category = getCategory();
        if (contentCardListener != null) {
            contentCardListener.onContentCardOpen(event);
        } else if (activity != null && category.getId() != null) {
            Intent intent = new Intent(activity, ActivityMoreInfo.class);
            Bundle args = new Bundle();
            // The archive flag is true only when the event matches syncEvent and the sync said
            // that event is being watched from archive.
            intent.putExtras(BundleUtilsKt.toMoreInfoBundle(args, VodType.EPG_EVENT, new MoreInfoProgressTvProgramObjectImpl(new PlayerEpgEvent(event), category.getId(), event.isSimilarTo(syncEvent) && syncEventIsCurrentlyWatchedArchive)));
            ((ActivityStartForResultLauncher) activity).getActivityLauncher().launch(intent);
        }
        // The banner statistic is sent whenever the channel resolves, whichever branch ran and
        // even if neither opened anything.
        Channel channel = channelsProvider.getValue().getChannelByMdsId(event.getChannelID());
        if (channel != null)
            statisticTvSender.sendStatistic(new StatisticGroupIpTv.IpTvEvents.BannerPrograms(event.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId()));
    }

    /**
     * Reads the category at the category grid's current selection; before the adapter exists the
     * id is null and the type NONE, which makes playback and the more-info launch do nothing.
     */
    private CategoryItem getCategory() {
        CategoryType id = CategoryType.NONE;
        String catId = null;
        ViewHolder catHolder = viewHolders.get(TvGridClass.CATEGORY);
        TvPageVerticalGridView currentGrid = catHolder.getTvVerticalGrid();
        if (categoryAdapter != null && currentGrid != null) {
            catId = categoryAdapter.getCategoryIdForPosition(currentGrid.getSelectedPosition());
            id = categoryAdapter.getCategoryTypeForPosition(currentGrid.getSelectedPosition());
        }
        CategoryItem category = new CategoryItem(catId, id);
        return category;
    }

    /**
     * Looks up the page-wide progress bar from the root view and returns null while no view
     * exists.
     */
    @Override
    public ProgressBar getProgressBar() {
        View view = getView();
        if (view != null) {
            return view.findViewById(R.id.loadProgressBar);
        }
        return null;
    }

    @Override
    public void showProgressBar() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgressBar() {
        ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posted on the channel grid after setChannels posted setItems on the same view, so the index
     * lookup runs against the new list.
     */
    private void syncChannel() {
        logger.d(TAG, "syncChannel: start");
        ViewHolder channelsHolder = viewHolders.get(TvGridClass.CHANNELS);
        TvPageVerticalGridView channelGrid = channelsHolder.getTvVerticalGrid();
        channelGrid.post(() -> {
            ((ChannelsGridDecorator) channelsGridDecorator).setIsBlockCheckIsNewFocused(!isChannelSynced);
            // A sync category or favorites select the target channel's index; otherwise row 0 is
            // used, and in both cases focus is forced only for the first list after a sync reset.
            if (syncCategory != null || favoriteChannelSelected) {
                int channelPosition = getSelectedChannelPosition();
                // Outside guide mode each target is used once: syncCategory is cleared here and
                // syncChannel at the end of the block.
                if (!isTvGuid) {
                    syncCategory = null;
                }
                logger.d(TAG, "syncChannel scroll to position: " + channelPosition);
                channelGrid.scrollToPosition(channelPosition);
                logger.d(TAG, "syncChannel finish scroll: " + channelPosition);
                if (!isChannelSynced) {
                    forceChannelFocus(channelPosition);
                    isChannelSynced = true;
                }
            } else {
                logger.d(TAG, "syncChannel scroll to DEFAULT_POSITION_TO_SELECT");
                channelGrid.scrollToPosition(DEFAULT_POSITION_TO_SELECT);
                logger.d(TAG, "syncChannel finish scroll: " + DEFAULT_POSITION_TO_SELECT);
                if (!isChannelSynced) {
                    forceChannelFocus(DEFAULT_POSITION_TO_SELECT);
                    isChannelSynced = true;
                }
            }
            if (!isTvGuid) {
                syncChannel = null;
            }
        });
    }

    /**
     * A remembered favorite channel wins and is cleared as it is used; otherwise syncChannel is
     * looked up, and the decorator returns its index in the current list.
     */
    private int getSelectedChannelPosition() {
        Channel toSelect;
        if(favoriteChannelSelected && lastFavoriteChannelSelected!=null){
            toSelect = lastFavoriteChannelSelected;
            lastFavoriteChannelSelected = null;
        }
        else
            toSelect = syncChannel;

        return ((ChannelsGridDecorator) channelsGridDecorator).getChannelIndex(toSelect);
    }

    /**
     * An index of -1 maps to row 0 for the view holder lookup; when that row is not laid out yet,
     * the adapter is asked to focus it on bind and receives the unmapped position.
     */
    @Override
    public void forceChannelFocus(int position) {
        final TvPageVerticalGridView channelGrid = viewHolders.get(TvGridClass.CHANNELS).getTvVerticalGrid();
        if (channelGrid == null)
            return;
        int idx = position == -1 ? DEFAULT_POSITION_TO_SELECT : position;
        RecyclerView.ViewHolder holder = channelGrid.findViewHolderForAdapterPosition(idx);
        if (holder != null) {
            holder.itemView.requestFocus();
            logger.d(TAG, "forceChannelFocus: requested focus at view");
        } else {
            logger.d(TAG, "forceChannelFocus: holder not found");
            if (channelAdapter != null) {
                channelAdapter.requestFocusForPosition(position);
                logger.d(TAG, "forceChannelFocus: requested focus on attach for index: " + position);
            } else {
                logger.e(TAG, "forceChannelFocus: cannot get adapter. WILL NOT FOCUS " + position, new Exception());
            }
        }
    }

    /**
     * Gives null for a null service id or when no program is currently airing on that channel.
     */
    private String getCurrentShowId(String channelServiceId) {
        if (channelServiceId == null) return null;
        EpgEvent currentProgram = epgProvider.getCurrentForChannel(channelServiceId);
        return currentProgram != null ? currentProgram.getShowId() : null;
    }

    /**
     * Forwards isCatchup as the replay flag; the boxed Boolean is unboxed on the call.
     */
    private void startPlayReplay(Boolean isCatchup, EpgEvent epgEvent, RawStatisticEvent event) {
        logger.d(TAG, "startPlayReplay: " + isCatchup);
        startPlay(epgEvent, isCatchup, event);
    }


    /**
     * With content, programIsNotActive is first set to false, so the initProgramMode(true) at the
     * end always reaches the decorator.
     */
    @Override
    public void setPrograms(State<List<Object>> program) {
        logger.d(TAG, "setPrograms state has content: " + (program.getContent() != null) + " is loading: " + program.getLoading());
        List<Object> programs = program.getContent();
        if (programs != null) {
            programIsNotActive = false;
            ViewHolder channelHolder = viewHolders.get(TvGridClass.CHANNELS);
            selectedPosition = channelHolder.getTvVerticalGrid().getSelectedPosition();

            // Programs count as inactive when no channel is selected (-1) or the channel adapter
            // marks the selected channel inactive.
            boolean channelNotActive = (selectedPosition == -1 || channelAdapter.isChanelNotActive(selectedPosition));
            if (programAdapter == null) {
                programAdapter = new ProgramAdapter(buttonsValidator.getValue(), programs, this, this, channelsProvider.getValue(), getViewLifecycleOwner(), logger);
                ViewHolder programHolder = viewHolders.get(TvGridClass.PROGRAMS);
                RecyclerView program_grid = programHolder.getTvVerticalGrid();
                RecyclerView.RecycledViewPool recycledViewPool = program_grid.getRecycledViewPool();
                // Caps the pool for each ItemType, using ordinals as view type ids.
                for (ProgramAdapter.ItemType type : ProgramAdapter.ItemType.values())
                    recycledViewPool.setMaxRecycledViews(type.ordinal(), CHANNELS_PROGRAMS_MAX_RECYCLED_VIEWS);
                program_grid.setAdapter(programAdapter);
            } else {
                programAdapter.setPrograms(programs);
            }
            programAdapter.setChannelNotActive(channelNotActive);
            // The grid stays invisible until a scroll target is set; showProgramsGridContent makes
            // it visible again.
            viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid().setVisibility(View.INVISIBLE);
            if (programAdapter != null) {
                if (syncEvent != null) {
                    scrollToSyncEvent();
                } else {
                    scrollToPosition(programAdapter.getCurrentProgramPosition(), viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid());
                }
            }
            initProgramMode(true);
        } else {
            // Without content the grid is hidden and the spinner and error follow the state.
            showContentIfNeeded(TvGridClass.PROGRAMS, false);
            showProgressDialogIfNeeded(TvGridClass.PROGRAMS, program.getLoading());
            showErrorIfNeeded(TvGridClass.PROGRAMS, program.getError());
        }
        boolean blockChannels = true;
        if (program.getContent() != null) {
            blockChannels = false;
        }
        // Moving right out of channels is blocked while no programs are loaded.
        blockIfNeeded(blockChannels, TvGridClass.CHANNELS, View.FOCUS_RIGHT);
        // A finished load shows the grid; a state still loading empties the program list.
        showUnblockPrograms(!program.getLoading());
    }

    /**
     * Passes the online flag into the channel adapter and rebinds its rows, then recomputes
     * whether the selected channel is inactive and pushes that to the program adapter.
     */
    @Override
    public void updateAdaptersSignalLost() {
        if (channelAdapter != null) {
            channelAdapter.setLostSignal(isMdsOnline);
            updateChannelsList();
        }
        boolean channelNotActive = false;
        ChannelAdapter channelAdapter = this.channelAdapter;
        if (channelAdapter != null) {
            ViewHolder channelHolder = viewHolders.get(TvGridClass.CHANNELS);
            int selectedPosition = channelHolder.getTvVerticalGrid().getSelectedPosition();
            channelNotActive = channelAdapter.isChanelNotActive(selectedPosition);
        }
        if (programAdapter != null) {
            programAdapter.setChannelNotActive(channelNotActive);
            updateProgramsList();
        }
    }

    /**
     * Posts a full-range change, so every program row rebinds without a structural change to the
     * list.
     */
    private void updateProgramsList() {
        if (programAdapter != null) {
            ViewHolder programHolder = viewHolders.get(TvGridClass.PROGRAMS);
            programHolder.getTvVerticalGrid().post(() ->
                    programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount()));
        }
    }

    private void showUnblockPrograms(Boolean isLoad) {
        if (isLoad) {
            showProgramsGridContent();
        } else {
            clearPrograms();
        }
    }

    /**
     * A null message keeps the old text but still shows the view; no error hides it.
     */
    private void showErrorIfNeeded(TvGridClass tvGridClass, Throwable throwable) {
        TextView errorText = viewHolders.get(tvGridClass).getErrorTextView();
        if (throwable != null) {
            if (throwable.getMessage() != null)
                errorText.setText(throwable.getMessage());
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearPrograms() {
        ProgramAdapter programAdapter = this.programAdapter;
        if (programAdapter != null) {
            programAdapter.setPrograms(Collections.emptyList());
        }
    }

    /**
     * Posted, so the grid becomes visible only after scroll work already queued.
     */
    private void showProgramsGridContent() {
        viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid().post(() -> {
            viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid().setVisibility(View.VISIBLE);
        });
    }

    /**
     * If the sync event is found, the grid scrolls to it and is shown; if not (position -1), guide
     * mode keeps syncEvent, other modes drop it, and the grid scrolls to the program airing now.
     */
    private void scrollToSyncEvent() {
        int pos = (syncEvent != null) ? programAdapter.getProgramPosition(syncEvent) : programAdapter.getCurrentProgramPosition();
        if (syncEvent != null && pos != -1) {
            scrollToPosition(pos, viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid());
            showProgramsGridContent();
        } else {
            if (!isTvGuid) {
                syncEvent = null;
            }
            scrollToPosition(programAdapter.getCurrentProgramPosition(), viewHolders.get(TvGridClass.PROGRAMS).getTvVerticalGrid());
        }
    }

    /**
     * Resets both synced flags, so the next category load and the next channel list apply the new
     * targets again; a scheduled item is converted to an EpgEvent.
     */
    @Override
    public void setSyncObject(@NotNull SyncEvent syncObject) {
        logger.d(TAG, "setSyncObject: " + syncObject);
        this.syncObject = syncObject;
        syncCategory = syncObject.getCategoryId();
        isCategorySynced = false;
        isChannelSynced = false;
        syncChannel = (Channel) syncObject.getChannel();
        syncEvent = syncObject.getEpgEvent() != null ? ScheduledItemEpgEventKt.toEpgEvent(syncObject.getEpgEvent()) : null;
        syncEventIsCurrentlyWatchedArchive = syncObject.isCurrentlyWatchedArchive();
    }

    /**
     * Builds the category adapter once and then only replaces its data; the category sync is
     * posted, so it runs after the grid has the new items.
     */
    @Override
    public void setCategories(State<List<Category>> categories) {
        logger.d(TAG, "categories loaded " + categories);
        List<Category> newCategories = categories.getContent();
        if (newCategories != null) {
            TvPageVerticalGridView categoryGrid = viewHolders.get(TvGridClass.CATEGORY).getTvVerticalGrid();
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(this, newCategories);
                categoryGrid.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.setCategories(newCategories);
            }
            categoryGrid.post(() -> {
                syncCategories();
            });
        } else {
            // A state without content empties the list but keeps the adapter.
            CategoryAdapter categoryAdapter = this.categoryAdapter;
            if (categoryAdapter != null) {
                categoryAdapter.setCategories(Collections.emptyList());
            }
        }
        showProgressDialogIfNeeded(TvGridClass.CATEGORY, categories.getLoading());
        showContentIfNeeded(TvGridClass.CATEGORY, categories.getContent() != null);
        showErrorIfNeeded(TvGridClass.CATEGORY, categories.getError());
    }

    /**
     * Reads the adapter from the grid and leaves syncCategory unchanged, so later category updates
     * select the same category again.
     */
    private void syncCategories() {
        ViewHolder categoryHolder = viewHolders.get(TvGridClass.CATEGORY);
        TvPageVerticalGridView categoryGrid = categoryHolder.getTvVerticalGrid();
        CategoryAdapter categoryAdapter = (CategoryAdapter) categoryGrid.getAdapter();
        if (categoryAdapter != null) {
            if (syncCategory != null) {
                int catId = categoryAdapter.getCategoryPositionById(syncCategory);
                scrollToPosition(catId, categoryGrid);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the grid's space in the layout while hidden.
     */
    private void showContentIfNeeded(TvGridClass tvGridClass, boolean isVisible) {
        ViewHolder holder = viewHolders.get(tvGridClass);
        if (isVisible) {
            holder.getTvVerticalGrid().setVisibility(View.VISIBLE);
        } else {
            holder.getTvVerticalGrid().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Refresh requests from the view model rebind rows only; no data is reloaded.
     */
    private void updateGrid(TvFragmentViewModel.ContentGrid contentGrid) {
        logger.d(TAG, "updateGrid: " + contentGrid);
        switch (contentGrid) {
            case ALL:
                updateAll();
                break;
            case CHANNELS:
                updateChannelsList();
                break;
            case PROGRAMS:
                updateProgramsList();
                break;
        }
    }

    private void updateAll() {
        updateChannelsList();
        updateProgramsList();
    }

    /**
     * Posts a full-range change so all channel rows rebind.
     */
    @Override
    public void updateChannelsList() {
        if (channelAdapter != null) {
            ViewHolder channelsHolder = viewHolders.get(TvGridClass.CHANNELS);
            channelsHolder.getTvVerticalGrid().post(() ->
                    channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount()));
        }
    }

    /**
     * Creates the channel adapter once with the current online flag and caps view type 0 in the
     * pool; the item update is posted, so it runs after work already queued on the grid.
     */
    private void setChannels(List<Channel> channels) {
        ViewHolder channelHolder = viewHolders.get(TvGridClass.CHANNELS);
        TvPageVerticalGridView channelGrid = channelHolder.getTvVerticalGrid();
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(epgProviderLazy.getValue(), isMdsOnline, this, this,
                    channelsProvider.getValue(), buttonsValidator.getValue(), logger, resourcesProvider);
            channelGrid.getRecycledViewPool().setMaxRecycledViews(0, CHANNELS_PROGRAMS_MAX_RECYCLED_VIEWS);
            channelGrid.setAdapter(channelAdapter);
        }
        channelGrid.post(() -> {
            channelAdapter.setItems(channels);
            channelGrid.scrollBy(0, 0);
        });
    }

    /**
     * Entry point for connection changes; stores the flag before the adapters read it.
     */
    public void updateSignalsStatus(boolean isMdsOnline) {
        this.isMdsOnline = isMdsOnline;
        updateAdaptersSignalLost();
    }


    /**
     * In guide mode the fading overlay is shown; every observer is bound to the view lifecycle, so
     * the observers stop when the view is destroyed and are added again with a new view.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isTvGuid) {
            View fading = view.findViewById(R.id.fading);
            fading.setVisibility(View.VISIBLE);
        }
        logger.d(TAG, "onViewCreated: ");
        activityMainViewModel.getValue().getMdsConnectionStateObserver().observe(getViewLifecycleOwner(), state -> {
            updateSignalsStatus(state == MdsConnectionState.ONLINE);
        });
        // Any emission, true or false, starts loadAll, because the value is not read.
        viewModel.getValue().isChannelDirectoryAvailable().observe(getViewLifecycleOwner(), isAvailable -> {
            loadAll();
        });
        viewModel.getValue().getUpdateGrid().observe(getViewLifecycleOwner(), contentGrid -> {
            updateGrid(contentGrid);
        });
        viewModel.getValue().getCategoriesState().observe(getViewLifecycleOwner(), categories -> {
            setCategories(categories);
        });
        viewModel.getValue().getChannelsState().observe(getViewLifecycleOwner(), channels -> {
            updateChannelsState(channels);
        });
        viewModel.getValue().getProgramsState().observe(getViewLifecycleOwner(), programs -> {
            setPrograms(programs);
        });
        viewModel.getValue().getErrors().observe(getViewLifecycleOwner(), this::showErrorDialog);
        viewModel.getValue().getNotificationActionIsSuccess().observe(getViewLifecycleOwner(), aBoolean -> {
            updateNotificationsStatus();
        });
    }

    /**
     * The throwable's message may be null and is passed on unchanged.
     */
    private void showErrorDialog(Throwable e) {
        errorDialog.showErrorDialog(e.getMessage(), requireContext());
    }

    /**
     * The page is reported before super.onResume, and favorites are refreshed after it.
     */
    @Override
    public void onResume() {
        activityMainViewModel.getValue().currentPage(AppSatisticPage.TvFragment.INSTANCE, null);
        super.onResume();
        updateFavoriteChannelsIfNeed();
    }

    /**
     * Clearing the composite stops any loadAll polling before the views go away.
     */
    @Override
    public void onDestroyView() {
        loadAllDisposables.clear();
        super.onDestroyView();
    }

    /**
     * With the key removed, a later onCreate using the same bundle falls back to normal mode.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getArguments() != null) {
            getArguments().remove(TV_GUIDE_MODE);
        }
    }

    /**
     * Returns true when back was consumed; guide mode with the build flag returns false at once,
     * so the callback hands back to the activity.
     */
    private boolean onBackPressed() {
        if (isTvGuid && BuildConfig.isInstaCloseTvGuide) {
            return false;
        }
        ViewHolder programHolder = viewHolders.get(TvGridClass.PROGRAMS);
        VerticalGridView programGrid = programHolder.getTvVerticalGrid();
        ViewHolder channelHolder = viewHolders.get(TvGridClass.CHANNELS);
        VerticalGridView channelsGrid = channelHolder.getTvVerticalGrid();
        boolean result = onBackPressedWhenFocusIn(programGrid, channelsGrid);
        // All sync targets are dropped on every handled back press, whatever the result.
        syncCategory = null;
        syncChannel = null;
        syncEvent = null;
        logger.d(TAG, "onBackPressed: return " + result);
        return result;
    }

    /**
     * Checks the columns in order programs, channels, categories; with focus in none of them back
     * is not consumed.
     */
    private boolean onBackPressedWhenFocusIn(VerticalGridView programGrid, VerticalGridView channelsGrid) {
        boolean result = false;
        if (programGrid.findFocus() != null) {
            logger.d(TAG, "getSelectedPosition: " + programGrid.getSelectedPosition());
            onBackPressedWhenFocusInPrograms(programGrid, channelsGrid);
            result = true;
        } else if (channelsGrid.findFocus() != null) {
            result = onBackPressedWhenFocusInChannels(channelsGrid);
        } else if (viewHolders.get(TvGridClass.CATEGORY).getTvVerticalGrid().findFocus() != null) {
            result = onBackPressedWhenFocusInCategories();
        }
        return result;
    }

    /**
     * Example: three rows below the airing program, the first back scrolls to it; the next back
     * returns focus from an inner button to the row; the next moves focus to the channels grid.
     */
    private void onBackPressedWhenFocusInPrograms(VerticalGridView programGrid, VerticalGridView channelsGrid) {
        if (programAdapter != null) {
            int currentProgramPos = programAdapter.getCurrentProgramPosition();
            if (programGrid.getSelectedPosition() != currentProgramPos) {
                scrollToPosition(currentProgramPos, programGrid);
            } else {
                if (programGrid.findFocus().getId() != R.id.item_container) {
                    // The view holder is fetched before posting and may be null, in which case
                    // nothing gets focus.
                    RecyclerView.ViewHolder holder = programGrid.findViewHolderForAdapterPosition(currentProgramPos);
                    programGrid.post(() -> {
                        if (holder != null) {
                            holder.itemView.requestFocus();
                        }
                    });
                } else {
                    channelsGrid.requestFocus();
                }
            }
        }
    }

    /**
     * If the channels grid is not at the top, back scrolls it to row 0; only from row 0 does back
     * continue as if focus were in categories.
     */
    private boolean onBackPressedWhenFocusInChannels(VerticalGridView channelsGrid) {
        boolean result = false;
        if (channelsGrid.getSelectedPosition() != 0) {
            channelsGrid.scrollToPosition(0);
            result = true;
        } else {
            result = onBackPressedWhenFocusInCategories();
        }
        return result;
    }

    /**
     * Only inside ActivityMain: switches to the TV tab and resets the scene, otherwise back is not
     * consumed.
     */
    private boolean onBackPressedWhenFocusInCategories() {
        boolean result = false;
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityMain) {
            ((IActivityMain) getActivity()).setCurrentTab(Pages.TV.INSTANCE);
            moveToInitialPosition();
            result = true;
        }
        return result;
    }

    private void showProgressDialog(@NotNull ViewHolder holder) {
        holder.getProgressBar().setVisibility(View.VISIBLE);
    }

    /**
     * Turns the column's own spinner on or off, not the page-wide progress bar.
     */
    private void showProgressDialogIfNeeded(@NotNull TvGridClass tvGridClass, boolean isVisible) {
        ViewHolder holder = viewHolders.get(tvGridClass);
        if (isVisible) {
            showProgressDialog(holder);
        } else {
            hideProgressDialog(holder);
        }
    }

    private void hideProgressDialog(@NotNull ViewHolder holder) {
        holder.getProgressBar().setVisibility(View.GONE);
    }

    /**
     * Sends MotionLayout start and completion events to the selected column's callbacks along with
     * the objects stored at its last focus change; progress and trigger events are ignored.
     */
    private MotionLayout.TransitionListener transitionListener = new MotionLayout.TransitionListener() {
        @Override
        public void onTransitionStarted(MotionLayout p0, int p1, int p2) {
            if (selectedGrid != null) {
                ViewHolder holder = viewHolders.get(selectedGrid);
                holder.getTransitionFunctional().onTransitionStart(holder.getSelectedObjects() != null ? holder.getSelectedObjects() : null);
            }
        }

        @Override
        public void onTransitionChange(MotionLayout p0, int p1, int p2, float p3) {

        }

        @Override
        public void onTransitionCompleted(MotionLayout p0, int p1) {
            if (selectedGrid != null) {
                ViewHolder holder = viewHolders.get(selectedGrid);
                holder.getTransitionFunctional().onTransitionEnd(holder.getSelectedObjects() != null ? holder.getSelectedObjects() : null);
            }
        }

        @Override
        public void onTransitionTrigger(MotionLayout p0, int p1, boolean p2, float p3) {

        }
    };

    /**
     * Per-column bundle of views found by ids shared across containers, the target scene state,
     * the transition callbacks, the selected flag and the last selected objects.
     */
    private class ViewHolder {
        private TvFragmentChildContainerFrameLayout parent;
        private TvPageVerticalGridView tvVerticalGrid;
        private ViewGroup tvViewBackground;
        private ProgressBar progressBar;
        private TextView errorTextView;
        private int transitionState;
        private TransitionFunctional transitionFunctional;
        private boolean gridIsSelected = false;
        /**
         * Last arguments from onFocusChange; the transition listener passes them to the callbacks.
         */
        Object[] selectedObjects;

        ViewHolder(ViewGroup parent, int state, TransitionFunctional transitionFunctional) {
            // Left null when the container is not a TvFragmentChildContainerFrameLayout, which
            // turns focus blocking into a no-op for that column.
            this.parent = parent instanceof TvFragmentChildContainerFrameLayout ? (TvFragmentChildContainerFrameLayout) parent : null;
            this.tvVerticalGrid = parent.findViewById(R.id.rv_tv_vertical_grid);
            // Fixed size tells RecyclerView that adapter changes do not resize the grid, so it can
            // skip relayout of the grid itself.
            tvVerticalGrid.setHasFixedSize(true);
            this.tvViewBackground = parent.findViewById(R.id.vg_background);
            progressBar = parent.findViewById(R.id.progressBar);
            errorTextView = parent.findViewById(R.id.tv_lost_signal);
            transitionState = state;
            this.transitionFunctional = transitionFunctional;
        }

        ViewGroup getParent() {
            return parent;
        }

        TvPageVerticalGridView getTvVerticalGrid() {
            return tvVerticalGrid;
        }

        ViewGroup getTvViewBackground() {
            return tvViewBackground;
        }

        int getTransitionState() {
            return transitionState;
        }

        TransitionFunctional getTransitionFunctional() {
            return transitionFunctional;
        }

        boolean getIsSelected() {
            return gridIsSelected;
        }

        void setSelected(boolean selected) {
            gridIsSelected = selected;
        }

        void blockSearchFocus(int keyEvent) {
            if (parent != null) {
                parent.addBlockedDirection(keyEvent);
            }
        }

        void unblockSearchFocus(int keyEvent) {
            if (parent != null) {
                parent.removeBlockedDirection(keyEvent);
            }
        }

        void updateSelectedObjects(Object... selectedObjects) {
            this.selectedObjects = selectedObjects;
        }

        public Object[] getSelectedObjects() {
            return selectedObjects;
        }

        TextView getErrorTextView() {
            return errorTextView;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }


    }

    /**
     * Start and end hooks per column, called around a scene transition by the listener, or back to
     * back by onFocusChange when the column is already selected.
     */
    private interface TransitionFunctional {
        void onTransitionStart(final Object... selectedObjects);

        void onTransitionEnd(final Object... selectedObjects);
    }

}
