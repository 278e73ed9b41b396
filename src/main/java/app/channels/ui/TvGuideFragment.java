/*
 * Drives a three-column TV guide of categories, channels and programs, each column a grid held in
 * a ChildHolder keyed by TvGridSection. Focus moves arrive through showSection, which animates the
 * MotionLayout to that column's state; the transition listener then replays the column's
 * SectionCallback with the arguments stored in its holder, and those callbacks ask EpgViewModel
 * for channels or programs. The view model's LiveData streams, observed in onViewCreated, feed
 * onCategoriesLoaded, updateChannelsState and setPrograms, which create or refill the adapters and
 * restore the saved category, channel and program. Play and card actions go through onAction,
 * which builds an analytics event and then either starts the player directly in guide mode or
 * routes the request through the view model. Saved positions from setSyncEvent or
 * onCategorySelected are cleared after use unless the fragment was created in guide mode.
 */
package app.channels.ui;

import statistics.StatisticSender;
import statistics.AnalyticsEvent;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.common.android.BaseFragment;
import app.common.android.ResourceHelper;
import app.playback.DurationFormatter;
import app.playback.VodBundleKtKt;
import app.player.launch.PlayerLauncher;
import app.categories.ChannelsProvider;
import app.epg.CurrentFollowingSource;
import app.epg.model.ScheduledItem;
import app.epg.model.Channel2;
import app.epg.model.ChannelDetails;
import app.analytics3.StatisticsTracker;
import com.zenrorio.proto.events.IpTvEventActions;
import app.dialog2.DialogBuilder;
import app.dialog2.MessageDialog;
import app.model.Mode;
import app.tornetro.ui.TvodViewModel;
import app.channels.grid.GridHelper;
import app.channels.grid.ChannelGridAdapter;
import app.channels.grid.ChannelGridAdapterBase;
import app.channels.grid.ProgramGridAdapter;
import app.channels.tvgrid.RefreshListener;
import app.channels.tvgrid.TvGridClickListener;
import app.channels.tvgrid.TvGridFocusListener;
import app.channels.tvgrid.TvGridSection;
import app.tvguide.category.ChannelsStatePayload;
import app.tvguide.category.PlaybackAction;
import app.navigation.TabSelector;
import app.parental.ParentalLauncherHost;
import com.zenrorio.tools.helpers.constant.MdsConnectionState;
import blackout.validator.ButtonsStateValidator;
import com.zenrorio.util.architecture.State;

import kotlin.Lazy;

import tvguide2.CategoryAdapter;
import tvguide2.ChannelAdapter;
import tvguide2.EpgAdapter;

import com.zenrorio.R;
import com.zenrorio.feature.main.ActivityMain;
import com.zenrorio.feature.moreinfo.ActivityMoreInfo;
import com.zenrorio.feature.moreinfo.pages.tv.MoreInfoProgressTvProgramObjectImpl;
import com.zenrorio.feature.player.model.PlayerEpgEvent;
import com.zenrorio.feature.profile.pages.parentalcontrol.ActivityParentalControl;
import com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData;
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest;
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult;
import com.zenrorio.feature.router.Pages;
import com.zenrorio.feature.tvguide.model.CategoryItem;
import com.zenrorio.feature.tvguide.ui.TvFragmentChildContainerFrameLayout;
import com.zenrorio.feature.tvguide.ui.TvPageVerticalGridView;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.tools.helpers.constant.VodType;
import com.zenrorio.tv.categories.type.CategoryType;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import androidx.activity.OnBackPressedCallback;
import io.reactivex.disposables.Disposable;
import org.koin.java.KoinJavaComponent;

/**
 * Implements the grid listener interfaces so that the adapters it creates can take this fragment
 * as both their click and their focus callback; refresh from RefreshListener redraws the program
 * rows.
 */
public class TvGuideFragment extends BaseFragment implements RefreshListener, TvGridFocusListener, TvGridClickListener {

    /**
     * Lazily resolved CurrentFollowingSource that is only handed to the ChannelAdapter; the
     * eagerly resolved field of the same type below serves this class's own current-program
     * lookups.
     */
    private final Lazy<CurrentFollowingSource> settingsProvider = KoinJavaComponent.inject(CurrentFollowingSource.class);


    /**
     * Holds the injected ButtonsStateValidator, resolved on first use and passed to both the
     * channel and the program adapter.
     */
    private final Lazy<ButtonsStateValidator> imageLoader = KoinJavaComponent.inject(ButtonsStateValidator.class);
    /**
     * Resolved at construction; its findCurrentEvent supplies the program airing now, used by
     * buildStatisticEvent and resolveStreamId.
     */
    private CurrentFollowingSource epgRepository = KoinJavaComponent.<CurrentFollowingSource>inject(CurrentFollowingSource.class).getValue();
    /**
     * Sends the banner event that updateContentCard fires whenever the program's channel is known.
     */
    private StatisticSender statisticsTracker = KoinJavaComponent.<StatisticSender>inject(StatisticSender.class).getValue();
    /**
     * Channel lookup by id, used by every statistic and to turn a program into its channel before
     * live playback.
     */
    private final Lazy<ChannelsProvider> channelProvider = KoinJavaComponent.inject(ChannelsProvider.class);
    /**
     * Builds the channel-play analytics event whenever no StatisticEventFactory has been set.
     */
    private final Lazy<StatisticsTracker> playbackProvider = KoinJavaComponent.inject(StatisticsTracker.class);

    /**
     * Injected ResourceHelper, only passed on to ChannelAdapter.
     */
    private final ResourceHelper navigator = KoinJavaComponent.<ResourceHelper>inject(ResourceHelper.class).getValue();

    /**
     * Injected DurationFormatter shared by the channel and program adapters.
     */
    private final DurationFormatter imageCache = KoinJavaComponent.<DurationFormatter>inject(DurationFormatter.class).getValue();

    /**
     * The three adapters are created when their first data arrives and set back to null in
     * onDestroyView, so a new view gets new adapters bound to its own grids.
     */
    private CategoryAdapter categoryAdapter;
    private ChannelAdapter channelAdapter;
    private EpgAdapter programAdapter;
    /**
     * Filled by setupGrids during onCreateView; a get before that returns null, so the data
     * handlers below depend on the view having been created.
     */
    private final EnumMap<TvGridSection, ChildHolder> gridHolders = new EnumMap<>(TvGridSection.class);
    /**
     * Follows the connection state from the shared view model; it stays true until the first
     * status arrives.
     */
    private boolean onlineMode = true;
    /**
     * Guard that lets moveToInitialPosition run its transition once, until a section callback or
     * onCategorySelected sets it back to false.
     */
    private boolean initialPositionDone;
    /**
     * Last expanded flag passed to setTransitionProgress, which stores it only when it changes.
     */
    private boolean transitionExpanded;

    /**
     * Last mode applied to the program grid helper; setProgramMode skips calls that would not
     * change it.
     */
    private boolean programModeActive;
    /**
     * The saved program, channel and category the guide reopens on. setSyncEvent or
     * onCategorySelected sets them, and the restore steps clear them after use unless tvGuideMode
     * is set.
     */
    private ScheduledItem savedProgram = null;
    private Channel2 savedChannel = null;
    private String savedCategoryId = null;
    /**
     * Taken from the sync event; together with a matching program code it marks the info card's
     * program as the archive currently being watched.
     */
    private boolean syncFlag = false;
    /**
     * Optional factory that replaces playbackProvider for channel-play analytics events.
     */
    private StatisticEventFactory externalListener = null;
    /**
     * Read from the TVGUIDMODE argument in onCreate. In this mode back presses are never consumed
     * here, playback skips the view model checks, and saved positions are kept after restoring.
     */
    private boolean tvGuideMode = false;

    /**
     * Wrappers over the category, channel and program grids built in createGridHelpers; the
     * channel and program helpers are cast to ChannelGridAdapter and ProgramGridAdapter where they
     * are used.
     */
    private GridHelper channelsHelper;
    private GridHelper categoriesHelper;
    private GridHelper programsHelper;

    /**
     * Fragment-scoped view model that loads categories, channels and programs and reports the
     * results through the LiveData observed in onViewCreated.
     */
    private final Lazy<EpgViewModel> channelsViewModel = org.koin.android.compat.ViewModelCompat.viewModel(this, EpgViewModel.class);

    /**
     * Shared with the host activity; it supplies the connection status and is told the current
     * page on pause.
     */
    private final Lazy<TvodViewModel> analyticsViewModel;

    {
        analyticsViewModel = org.koin.android.compat.SharedViewModelCompat.sharedViewModel(this, TvodViewModel.class);
    }


    /**
     * Shows the message of each error emitted by the view model's error stream.
     */
    private DialogBuilder errorReporter = new MessageDialog();
    /**
     * Lets the saved category win only on the first loadChannels call; every later call loads the
     * category that was just chosen.
     */
    private boolean syncCategoryDone = false;
    /**
     * Set once the initial channel focus has been given, so that later scroll restores do not move
     * focus again; restoreAfterPlay and the program callback change it.
     */
    private boolean channelScrollDone = false;
    /**
     * Copy of the channel payload's isFavorite flag. It switches channel restoring to
     * pendingChannel and makes every channel selection reload programs.
     */
    private boolean hasSavedChannelPosition = false;


    /**
     * Channel last selected while the favourite flag was set; findChannelPosition uses it once and
     * then clears it, and a change of category clears it as well.
     */
    private Channel2 pendingChannel = null;
    /**
     * Latest category name delivered to the category callback.
     */
    private String selectedCategoryName = "";

    /**
     * Last step of channel playback, reached directly in guide mode or through the view model's
     * play-now stream. Nothing happens without an attached activity and a selected category id;
     * the activity is cast to ParentalLauncherHost, and its parental launcher is given to
     * PlayerLauncher along with this fragment and the event data.
     */
    private void startPlayChannel2(ChannelWrapper wrapper) {
        new StringBuilder().append("startPlayChannel() called with: startPlayParams = [").append(wrapper).append("]");

        FragmentActivity activity = getActivity();
        CategoryItem item = currentCategoryItem();
        if (activity != null && item.getId() != null) {
            PlayerLauncher playerLauncher = new PlayerLauncher(activity);
            ParentalLauncherHost parentalLauncherHost = (ParentalLauncherHost) activity;

            playerLauncher.playLiveChannel(wrapper.getChannel(), item, parentalLauncherHost.getParentalLauncher(), this, wrapper.getEpgData());
        }
    }

    /**
     * Picks the channel to restore. With the favourite flag set and a pending channel present,
     * that channel is returned once and pendingChannel is cleared; otherwise savedChannel is used,
     * which may be null. The position comes from the channel grid helper, so createGridHelpers
     * must have run before this is called.
     */
    private int findChannelPosition() {
        Channel2 channel;

        if (hasSavedChannelPosition && pendingChannel != null) {
            channel = pendingChannel;
            pendingChannel = null;
        } else {
            channel = savedChannel;
        }
        return ((ChannelGridAdapter) channelsHelper).positionOfChannel(channel);
    }

    /**
     * Replay counterpart of startPlayChannel2, reached from guide-mode replays or from the view
     * model's event play-now stream; it passes the program, the selected category and the parental
     * launcher to PlayerLauncher.playReplay.
     */
    private void startPlayReplay2(EpgEventWrapper wrapper) {
        new StringBuilder().append("startPlayReplay() called with: startReplayParams = [").append(wrapper).append("]");
        FragmentActivity activity = getActivity();
        CategoryItem item = currentCategoryItem();
        PlayerLauncher playerLauncher = new PlayerLauncher(activity);
        ParentalLauncherHost parentalLauncherHost = (ParentalLauncherHost) activity;
        playerLauncher.playReplay(wrapper.getEpgEvent(), item, parentalLauncherHost.getParentalLauncher(), this, wrapper.getEpgData());
    }


    /**
     * Maps a playback action to its analytics event. It returns null for any other action type, or
     * when the channel, or a program airing on it, cannot be found. ProgramPlay reports the show
     * currently airing on the channel, while ProgramReplay reports the show of the chosen event
     * itself.
     */
    private AnalyticsEvent buildStatisticEvent(PlaybackAction action) {
        AnalyticsEvent statisticEvent = null;
        if (action instanceof PlaybackAction.ProgramPlay) {
            ChannelDetails details = ((PlaybackAction.ProgramPlay) action).getEpgEvent();
            Channel2 channel = channelProvider.getValue().findChannelById(details.getChannelID());

            ChannelDetails details2 = null;
            if (channel != null) {
                details2 = epgRepository.findCurrentEvent(channel.getId());
            }

            // The event is reported only when something is airing on the channel now; details2 can
            // be non-null only if the channel was found.
            if (details2 != null) {
                statisticEvent = new app.analytics3.AnalyticsEvent.NamedEvent.BannerPrograms(details2.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId());
            }
        } else if (action instanceof PlaybackAction.ProgramPlayLive) {
            ChannelDetails details = ((PlaybackAction.ProgramPlayLive) action).getEpgEvent();
            Channel2 channel = channelProvider.getValue().findChannelById(details.getChannelID());

            String channelId = null;
            if (channel != null) {
                // The live event carries the show id of the channel's current program, so when
                // nothing is airing no event is built.
                channelId = resolveStreamId(channel.getId());
            }

            if (channelId != null) {
                statisticEvent = new app.analytics3.AnalyticsEvent.NamedEvent.PressLiveButton(channel.getContentId(), channelId, IpTvEventActions.UiSource.EPG.getId());
            }
        } else if (action instanceof PlaybackAction.ChannelPlay) {
            Channel2 channel = ((PlaybackAction.ChannelPlay) action).getChannel();
            // A factory set through setStatisticEventFactory takes precedence over the injected
            // tracker.
            if (externalListener != null) {
                statisticEvent = externalListener.create(resolveStreamId(channel.getId()), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId());
            } else {
                statisticEvent = playbackProvider.getValue().buildEvent(resolveStreamId(channel.getId()), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId());
            }
        } else if (action instanceof PlaybackAction.ProgramReplay) {
            ChannelDetails details = ((PlaybackAction.ProgramReplay) action).getEpgEvent();
            Channel2 channel = channelProvider.getValue().findChannelById(details.getChannelID());
            if (channel != null) {
                statisticEvent = new app.analytics3.AnalyticsEvent.NamedEvent.BannerPrograms(details.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId());
            }
        } else if (action instanceof PlaybackAction.ProgramReplayButton) {
            ScheduledItem program = ((PlaybackAction.ProgramReplayButton) action).getEpgEvent();
            Channel2 channel = channelProvider.getValue().findChannelById(program.getChannelID());
            if (channel != null) {
                // Both bounds are strict. For a program with start 1000 and end 2000 ms, a current
                // time of 1500 gives the startover event, while a time of 2000 or later, or of
                // 1000 or earlier, gives catch-up.
                if (program.getStartTime() < System.currentTimeMillis() && program.getEndTime() > System.currentTimeMillis()) {
                    statisticEvent = new app.analytics3.AnalyticsEvent.NamedEvent.PressStartoverButton(program.getShowId(), channel.getContentId(), IpTvEventActions.UiSource.EPG.getId());
                } else {
                    statisticEvent = new app.analytics3.AnalyticsEvent.NamedEvent.PressCatchupButton(program.getShowId(), channel.getContentId(), IpTvEventActions.UiSource.EPG.getId());
                }
            }
        }

        return statisticEvent;
    }

    /**
     * Returns the show id of the program airing now on the channel, or null when the id is null or
     * nothing is airing.
     */
    private String resolveStreamId(String channelId) {
        if (channelId == null) {
            return null;
        }
        ChannelDetails details = epgRepository.findCurrentEvent(channelId);
        if (details != null) {
            return details.getShowId();
        }
        return null;
    }


    /**
     * Handles each channel list state. With content, it binds the list and then either selects the
     * first row or restores the saved or pending channel; a state without content posts an
     * emptying of the channel adapter instead. The loading, visibility and error views follow the
     * state in both cases.
     */
    public void updateChannelsState(State<ChannelsStatePayload> state) {
        new StringBuilder().append("updateChannelsState ").append(state);
        ChannelsStatePayload retrieveChannelsList = state.getContent();
        if (retrieveChannelsList != null) {
            List<Channel2> channelList = (List) retrieveChannelsList.getChannels();
            if (channelList != null) {
                TvPageVerticalGridView grid = gridHolders.get(TvGridSection.CHANNELS).getGrid();
                // Set before bindChannels and the restore below, because findChannelPosition and
                // the channel callback both read it.
                hasSavedChannelPosition = retrieveChannelsList.isFavorite();
                bindChannels(channelList);
                new StringBuilder().append("updateChannelsState: saved channel ").append(savedChannel);

                // Selects the first row only when there is nothing to restore: no saved channel,
                // and no pending channel under the favourite flag.
                if (savedChannel == null && !(hasSavedChannelPosition && pendingChannel != null)) {
                    grid.setSelectedPosition(0);
                } else {
                    scrollChannelsToSaved();
                }
            }
        } else {
            scheduleChannelsRefresh();
        }
        setSectionLoading(TvGridSection.CHANNELS, state.getLoading());
        setGridVisible(TvGridSection.CHANNELS, state.getContent() != null);
        showSectionError(TvGridSection.CHANNELS, state.getError());
        // True adds FOCUS_RIGHT to the category container's blocked directions, so focus cannot
        // leave the categories toward an empty channel column; false removes the block again.
        setSectionOffset(state.getContent() == null, TvGridSection.CATEGORY, View.FOCUS_RIGHT);
    }


    /**
     * Posts the clearing to the channel grid, so it runs after any item swap that bindChannels has
     * already queued there.
     */
    public void scheduleChannelsRefresh() {
        ChildHolder holder = gridHolders.get(TvGridSection.CHANNELS);
        TvPageVerticalGridView grid = holder.getGrid();
        grid.post(() -> this.clearPrograms());
    }

    /**
     * Empties the channel adapter; does nothing before the first channel list has created it.
     */
    private void clearPrograms() {
        if (channelAdapter != null) {
            channelAdapter.replaceItems(Collections.emptyList());
        }
    }

    /**
     * Creates and attaches the channel adapter on the first list and reuses it afterwards. The
     * item swap is posted, so it sits in the grid's queue ahead of the restore that
     * scrollChannelsToSaved posts later.
     */
    private void bindChannels(List<Channel2> channels) {
        final TvPageVerticalGridView grid = gridHolders.get(TvGridSection.CHANNELS).getGrid();
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(settingsProvider.getValue(), onlineMode, this, this, channelProvider.getValue(), imageLoader.getValue(), navigator, imageCache);
            // Keeps up to eight spare views of view type 0 for recycling.
            grid.getRecycledViewPool().setMaxRecycledViews(0, 8);
            grid.setAdapter(channelAdapter);
        }

        grid.post(() -> {
            channelAdapter.replaceItems(channels);
            grid.scrollBy(0, 0);
        });
    }


    /**
     * Handles each program state. With content, it creates or refills the program adapter, hides
     * the grid, queues a scroll to the saved or airing program and switches the helper into
     * program mode. Without content, it hides the grid and shows the loading and error state
     * instead.
     */
    public void setPrograms(State<List<Object>> state) {
        new StringBuilder().append("setPrograms state has content: ").append(state.getContent() != null).append(" is loading: ").append(state.getLoading());
        if (state.getContent() != null) {
            // reset so that setProgramMode(true) below is always applied
            programModeActive = false;
            int selectedPosition = gridHolders.get(TvGridSection.CHANNELS).getGrid().getSelectedPosition();
            lastChannelPosition = selectedPosition;
            // With no channel selected (-1), the programs count as belonging to a TV channel;
            // otherwise the channel adapter decides from the selected row.
            final boolean isTvChannel = selectedPosition == -1 || channelAdapter.isChannelPlayable(selectedPosition);

            if (programAdapter == null) {
                programAdapter = new EpgAdapter(imageLoader.getValue(), state.getContent(), this, this, channelProvider.getValue(), TvGuideFragment.this.getViewLifecycleOwner(), imageCache);
                TvPageVerticalGridView grid = gridHolders.get(TvGridSection.PROGRAMS).getGrid();
                RecyclerView.RecycledViewPool pool = grid.getRecycledViewPool();

                // Caps the recycle pool at eight views for each EpgAdapter item type, keyed by the
                // type's ordinal.
                for (EpgAdapter.ItemType2 type : EpgAdapter.ItemType2.values()) {
                    pool.setMaxRecycledViews(type.ordinal(), 8);
                }
                grid.setAdapter(programAdapter);
            } else {
                programAdapter.setPrograms(state.getContent());
            }
            programAdapter.setTvMode(isTvChannel);
            // Stays hidden until the load finishes; onLoadingChanged then calls
            // requestProgramsFocus, which posts it back to VISIBLE.
            gridHolders.get(TvGridSection.PROGRAMS).getGrid().setVisibility(View.INVISIBLE);


            if (programAdapter != null) {
                // A saved program takes priority; otherwise the grid moves to the row airing now.
                if (savedProgram != null) {
                    restoreProgramPosition();
                } else {
                    scrollGridTo(programAdapter.findCurrentEventIndex(), gridHolders.get(TvGridSection.PROGRAMS).getGrid());
                }
            }
            setProgramMode(true);
        } else {
            setGridVisible(TvGridSection.PROGRAMS, false);
            setSectionLoading(TvGridSection.PROGRAMS, state.getLoading());
            showSectionError(TvGridSection.PROGRAMS, state.getError());
        }

        // While no programs are present, the channel column may not pass focus to the right.
        setSectionOffset(state.getContent() == null, TvGridSection.CHANNELS, View.FOCUS_RIGHT);
        // A finished load posts the grid back to visible, while a load still running empties the
        // program adapter.
        onLoadingChanged(!state.getLoading());
    }

    /**
     * The int is a View focus direction, not a distance. True adds it to the section container's
     * blocked directions and false removes it; containers that are not
     * TvFragmentChildContainerFrameLayout ignore both.
     */
    private void setSectionOffset(boolean expand, TvGridSection section, int offset) {
        if (expand) {
            gridHolders.get(section).setOffset(offset);
        } else {
            gridHolders.get(section).resetOffset(offset);
        }
    }

    private void onLoadingChanged(Boolean loaded) {
        if (loaded) {
            requestProgramsFocus();
        } else {
            clearProgramsList();
        }
    }


    public void clearProgramsList() {
        if (programAdapter != null) {
            programAdapter.setPrograms(Collections.emptyList());
        }
    }

    /**
     * Scrolls to the saved program if the adapter still holds it, else to the program airing now.
     * For example, a saved program missing from the new list gives -1, so the grid goes to the
     * airing row and savedProgram is dropped unless in guide mode; a program found at index 5
     * scrolls to row 5 and posts the grid visible.
     */
    private void restoreProgramPosition() {
        int pos = savedProgram != null ? programAdapter.indexOfEvent(savedProgram) : programAdapter.findCurrentEventIndex();
        if (pos == -1 || savedProgram == null) {
            if (!tvGuideMode) {
                savedProgram = null;
            }
            scrollGridTo(programAdapter.findCurrentEventIndex(),
                    gridHolders.get(TvGridSection.PROGRAMS).getGrid());
        } else {
            scrollGridTo(pos, gridHolders.get(TvGridSection.PROGRAMS).getGrid());
            requestProgramsFocus();
        }
    }

    private void setGridVisible(TvGridSection section, boolean visible) {
        ChildHolder holder = gridHolders.get(section);
        if (visible) {
            holder.getGrid().setVisibility(View.VISIBLE);
        } else {
            holder.getGrid().setVisibility(View.INVISIBLE);
        }
    }

    private void setSectionLoading(TvGridSection section, boolean loading) {
        ChildHolder holder = gridHolders.get(section);
        if (loading) {
            showProgressBar(holder);
        } else {
            hideProgressBar(holder);
        }
    }

    /**
     * The text is replaced only when the throwable has a message; an error without one shows
     * whatever text the view held before.
     */
    private void showSectionError(TvGridSection section, Throwable error) {
        ChildHolder holder = gridHolders.get(section);
        TextView textView = holder.getErrorView();
        if (error != null) {
            if (error.getMessage() != null) {
                textView.setText(error.getMessage());
            }
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void showProgressBar(ChildHolder holder) {
        ProgressBar progressBar = holder.getProgressBar();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar(ChildHolder holder) {
        ProgressBar progressBar = holder.getProgressBar();
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows a dialog with the message of each error from the view model.
     */
    private void showError(Throwable ex) {
        errorReporter.show(ex.getMessage(), requireContext());
    }

    /**
     * The args are the category name, then a Boolean that is true when it differs from the
     * previous category. Only a different category reloads the channels and drops the pending
     * favourite channel.
     */
    private SectionCallback createCategoryCallback() {
        return new SectionCallback() {

            @Override
            public void onEmpty(Object... args) {
            }

            @Override
            public void onContent(Object... args) {
                String categoryName = (String) args[0];
                selectedCategoryName = categoryName;
                boolean isDifferent = (boolean) args[1];
                if (isDifferent) {
                    loadChannels(categoryName);
                    pendingChannel = null;
                }
            }
        };
    }

    /**
     * The args are the focused Channel2, then a Boolean marking a change of channel. onEmpty runs
     * when the layout starts moving; it clears the initial-position guard and shows the program
     * column as loading.
     */
    private SectionCallback createChannelCallback() {
        return new SectionCallback() {
            @Override
            public void onEmpty(Object... args) {
                setInitialPositionDone(false);
                setGridVisible(TvGridSection.PROGRAMS, false);
                setSectionLoading(TvGridSection.PROGRAMS, true);
            }

            @Override
            public void onContent(Object... args) {
                FrameLayout parent = (FrameLayout) gridHolders.get(TvGridSection.CHANNELS).getGrid().getParent();
                parent.bringToFront();
                Channel2 channel = (Channel2) args[0];

                boolean isDifferent = (boolean) args[1];
                // With the favourite flag set, every selection reloads programs; otherwise an
                // unchanged channel only disables the channel grid helper.
                if (isDifferent || hasSavedChannelPosition) {
                    loadPrograms(channel);
                } else {
                    ((ChannelGridAdapter) channelsHelper).setEnabled(false);
                }
                // The category column becomes focusable again once channels are the active column;
                // the program callback turns this off.
                gridHolders.get(TvGridSection.CATEGORY).getGrid().setFocusable(true);
                if (hasSavedChannelPosition) {
                    pendingChannel = channel;
                }
            }
        };
    }

    /**
     * An optional ScheduledItem in the args becomes the saved program. Entering the column takes
     * the helper out of program mode, reveals the grid, stops its spinner and makes the category
     * column unfocusable.
     */
    private SectionCallback createProgramCallback() {
        return new SectionCallback() {
            @Override
            public void onEmpty(Object... args) {
                // Starting a move into the programs marks the channel focus as given, so a later
                // channel restore does not focus again.
                channelScrollDone = true;
                setInitialPositionDone(false);
            }

            @Override
            public void onContent(Object... args) {
                if (args != null && args.length > 0) {
                    Object raw = args[0];
                    if (raw instanceof ScheduledItem) {
                        savedProgram = (ScheduledItem) raw;
                    }
                }
                setProgramMode(false);
                setGridVisible(TvGridSection.PROGRAMS, true);
                setSectionLoading(TvGridSection.PROGRAMS, false);

                FrameLayout parent = (FrameLayout) gridHolders.get(TvGridSection.PROGRAMS).getGrid().getParent();
                parent.bringToFront();
                gridHolders.get(TvGridSection.CATEGORY).getGrid().setFocusable(false);
            }
        };
    }

    /**
     * Stores the sync target. Its channel is also read once by loadPrograms, which then sets it to
     * null on the event object.
     */
    public void setSyncEvent(SyncEvent syncObject) {
        new StringBuilder().append("setSyncObject: ").append(syncObject);
        syncEvent = syncObject;
        savedCategoryId = syncObject.getCategoryId();
        savedChannel = syncObject.getChannel();
        savedProgram = syncObject.getEpgEvent();
        syncFlag = syncObject.isCurrentlyWatchedArchive();
    }

    /**
     * The first call after a saved category is set loads that category and marks it done; every
     * later call loads catId, and a null catId loads nothing.
     */
    private void loadChannels(String catId) {
        new StringBuilder().append("loadChannels: sync category : ").append(savedCategoryId).append(" ").append(syncEvent);
        if (savedCategoryId != null && !syncCategoryDone) {
            channelsViewModel.getValue().onChannelSelected(savedCategoryId);
            syncCategoryDone = true;
        } else if (catId != null) {
            channelsViewModel.getValue().onChannelSelected(catId);
        }
    }



    /**
     * The sync event's channel takes priority once: it is loaded and then cleared on the event, so
     * every following call uses the channel passed in.
     */
    private void loadPrograms(Channel2 channel) {
        new StringBuilder().append("loadPrograms: ").append(channel.getName()).append(" ").append(syncEvent);
        if (syncEvent != null && syncEvent.getChannel() != null) {
            channelsViewModel.getValue().loadProgramsFor(syncEvent.getChannel());
            syncEvent.setChannel(null);
        } else {
            channelsViewModel.getValue().loadProgramsFor(channel);
        }
    }

    /**
     * Routes the view model's refresh signal. Each branch only posts redraws of existing rows, and
     * a branch does nothing while its adapter is null.
     */
    private void updateGrid(EpgViewModel.RefreshType type) {
        new StringBuilder().append("updateGrid: ").append(type);
        switch (type) {
            case ALL:
                refreshAll();
                break;
            case CHANNELS:
                refreshChannelsDeferred();
                break;
            case PROGRAMS:
                scheduleProgramsRefresh();
                break;
            default:
                break;
        }
    }

    private void refreshAll() {
        refreshChannelsDeferred();
        scheduleProgramsRefresh();
    }

    /**
     * Rebinds every channel row. It is only reached through refreshChannelsDeferred, which checks
     * the adapter first.
     */
    private void refreshChannels() {
        channelAdapter.notifyItemRangeChanged(0, channelAdapter.getItemCount());
    }

    /**
     * Rebinds every program row; it is only reached through scheduleProgramsRefresh, which checks
     * the adapter first.
     */
    private void refreshPrograms() {
        programAdapter.notifyItemRangeChanged(0, programAdapter.getItemCount());
    }

    /**
     * Asks for the provider's first category, but loadChannels loads a saved category instead
     * while that one has not yet been loaded.
     */
    private void loadAll() {
        String catId = channelProvider.getValue().getFirstCategoryId();
        new StringBuilder().append("loadAll: catId: ").append(catId);
        loadChannels(catId);
    }

    /**
     * Clears savedChannel after the scroll unless in guide mode; the scroll itself is posted to the
     * grid's queue so it runs after the item swap that bindChannels posted on the same grid, since
     * posted runnables run in order.
     */
    private void scrollChannelsToSaved() {
        TvPageVerticalGridView grid = gridHolders.get(TvGridSection.CHANNELS).getGrid();
        grid.post(() -> {
            restoreChannelScroll(grid);
            if (!tvGuideMode) {
                savedChannel = null;
            }
        });
    }

    /**
     * Enables the channel helper only while the initial focus is still pending. With a saved
     * category or the favourite flag set, it scrolls to the restored channel, otherwise to the
     * top. Focus moves only the first time, after which channelScrollDone stops it.
     */
    private void restoreChannelScroll(TvPageVerticalGridView grid) {
        ((ChannelGridAdapter) channelsHelper).setEnabled(!channelScrollDone);
        if (savedCategoryId != null || hasSavedChannelPosition) {
            int pos = findChannelPosition();
            if (!tvGuideMode) {
                savedCategoryId = null;
            }
            new StringBuilder().append("syncChannel scroll to position: ").append(pos);
            grid.scrollToPosition(pos);
            new StringBuilder().append("syncChannel finish scroll: ").append(pos);
            if (!channelScrollDone) {
                focusChannel(pos);
                channelScrollDone = true;
            }
            return;
        }
        grid.scrollToPosition(0);
        if (channelScrollDone) {
            return;
        }
        focusChannel(0);
        channelScrollDone = true;
    }

    /**
     * Focuses the row right away if its view is bound; otherwise it leaves the position with the
     * adapter, which focuses the row when it attaches. A pos of -1 looks up row 0 for the
     * immediate case.
     */
    public void focusChannel(int pos) {
        RecyclerView grid = gridHolders.get(TvGridSection.CHANNELS).getGrid();
        if (grid == null) {
            return;
        }
        RecyclerView.ViewHolder vh = grid.findViewHolderForAdapterPosition(pos != -1 ? pos : 0);
        if (vh != null) {
            vh.itemView.requestFocus();
        } else if (channelAdapter != null) {
            channelAdapter.setPendingFocusPosition(pos);
            new StringBuilder().append("forceChannelFocus: requested focus on attach for index: ").append(pos);
        } else {
            new StringBuilder().append("forceChannelFocus: cannot get adapter. WILL NOT FOCUS ").append(pos);
            new Exception();
        }
    }

    /**
     * Builds the analytics event first, so every play path carries it. Replay actions call
     * preCheckAndPlay2 with true, and play and live actions call it with false. Card and
     * future-program actions open the content card, and notification actions add or remove a
     * reminder for the program.
     */
    @Override
    public void onAction(final PlaybackAction action) {

        AnalyticsEvent analyticsEvent = buildStatisticEvent(action);

        if (action instanceof PlaybackAction.ChannelPlay) {
            Channel2 channel = ((PlaybackAction.ChannelPlay) action).getChannel();
            preCheckAndPlayChannel2(channel, analyticsEvent);
        } else if (action instanceof PlaybackAction.ProgramReplay) {

            ScheduledItem program = ((PlaybackAction.ProgramReplay) action).getEpgEvent();
            preCheckAndPlay2(true, program, analyticsEvent);

        } else if (action instanceof PlaybackAction.ProgramReplayButton) {

            ScheduledItem program = ((PlaybackAction.ProgramReplayButton) action).getEpgEvent();
            preCheckAndPlay2(true, program, analyticsEvent);
        } else if (action instanceof PlaybackAction.ProgramPlay) {

            ScheduledItem program = ((PlaybackAction.ProgramPlay) action).getEpgEvent();
            preCheckAndPlay2(false, program, analyticsEvent);
        } else if (action instanceof PlaybackAction.ProgramPlayLive) {

            ScheduledItem program = ((PlaybackAction.ProgramPlayLive) action).getEpgEvent();
            preCheckAndPlay2(false, program, analyticsEvent);
        } else if (action instanceof PlaybackAction.ContentCardButton) {
            PlaybackAction.ContentCardButton contentCardButton =
                    (PlaybackAction.ContentCardButton) action;
            updateContentCard(contentCardButton.getLastFocused(), contentCardButton.getEpgEvent());
        } else if (action instanceof PlaybackAction.FutureProgram) {
            PlaybackAction.FutureProgram futureProgram =
                    (PlaybackAction.FutureProgram) action;
            updateContentCard(futureProgram.getLastFocused(), futureProgram.getEpgEvent());
        } else if (action instanceof PlaybackAction.Notification) {
            PlaybackAction.Notification notification = (PlaybackAction.Notification) action;
            if (notification.getCreate()) {
                channelsViewModel.getValue().scheduleReminder(notification.getEpgEvent());
            } else {
                channelsViewModel.getValue().cancelReminder(notification.getEpgEvent());
            }
        }
    }

    /**
     * Gives the host the back callback defined below.
     */
    @Override
    public OnBackPressedCallback getController() {
        return backCallback;
    }

    /**
     * Starts enabled. When this fragment does not consume back, the callback disables itself
     * before calling the activity's onBackPressed, so that call goes on to the next handler
     * instead of returning here.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!handleBackPressed()) {
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        }
    };

    /**
     * In guide mode, back is never consumed. Otherwise focus decides what happens, and the saved
     * category, channel and program are dropped whatever the outcome, so later loads no longer
     * restore them.
     */
    private boolean handleBackPressed() {
        if (tvGuideMode) {
            return false;
        }
        boolean post;
        TvPageVerticalGridView programGrid = gridHolders.get(TvGridSection.PROGRAMS).getGrid();
        TvPageVerticalGridView channelGrid = gridHolders.get(TvGridSection.CHANNELS).getGrid();
        post = handleBackFocus(programGrid, channelGrid);
        savedCategoryId = null;
        savedChannel = null;
        savedProgram = null;
        new StringBuilder().append("onBackPressed: return ").append(post);
        return post;
    }

    /**
     * The checks run in order: programs first, then channels, then categories. When none of the
     * three columns holds focus, back is not consumed.
     */
    private boolean handleBackFocus(VerticalGridView programGrid, VerticalGridView channelGrid) {
        if (programGrid.findFocus() != null) {
            new StringBuilder().append("getSelectedPosition: ").append(programGrid.getSelectedPosition());
            focusProgramRow(programGrid, channelGrid);
            return true;
        }
        if (channelGrid.findFocus() != null) {
            return resetChannelFocus(channelGrid);
        }
        return gridHolders.get(TvGridSection.CATEGORY).getGrid().findFocus() != null && returnToMainScreen();
    }

    /**
     * A channel list not at its first row scrolls to the top and consumes back; at row 0, back
     * goes on to the main screen.
     */
    private boolean resetChannelFocus(VerticalGridView channelGrid) {
        if (channelGrid.getSelectedPosition() != 0) {
            channelGrid.scrollToPosition(0);
            return true;
        }
        return returnToMainScreen();
    }

    /**
     * Back inside the program column steps toward the channel list: first to the airing row, then
     * onto that row's view, and from the focus_container view back to the channel grid. For
     * example, with row 7 selected and row 3 airing, the grid scrolls to 3 and stops there.
     */
    private void focusProgramRow(VerticalGridView programGrid, VerticalGridView channelGrid) {
        if (programAdapter == null) {
            return;
        }
        int row = programAdapter.findCurrentEventIndex();
        if (programGrid.getSelectedPosition() != row) {
            scrollGridTo(row, programGrid);
            return;
        }
        // findFocus is non-null here, because handleBackFocus calls this only after checking it.
        boolean iscPlay = programGrid.findFocus().getId() == R.id.focus_container;
        if (!iscPlay) {
            // The view holder is taken now and may be null; focusViewHolder then does nothing.
            RecyclerView.ViewHolder viewHolder = programGrid.findViewHolderForAdapterPosition(row);
            programGrid.post(() -> focusViewHolder(viewHolder));
        } else {
            channelGrid.requestFocus();
        }
    }

    /**
     * Works only inside ActivityMain, which is cast to TabSelector. It selects the TV tab and
     * resets the layout to the channel column.
     */
    private boolean returnToMainScreen() {
        if (getActivity() instanceof ActivityMain) {
            TabSelector activity = (TabSelector) getActivity();
            activity.selectTab(Pages.TV.INSTANCE);
            moveToInitialPosition();
            return true;
        }
        return false;
    }

    /**
     * Runs on each channel update from the view model. Without a category adapter it first asks
     * for favourites; otherwise it resets the category column to its first row.
     */
    private void startDelayedLoad() {
        if (categoryAdapter == null) {
            channelsViewModel.getValue().loadFavorites();
        } else {
            ChildHolder holder = gridHolders.get(TvGridSection.CATEGORY);
            holder.getGrid().setSelectedPosition(0);
            holder.getGrid().scrollToPosition(0);
        }
        // loads channels, then a second later loads programs for the saved or first channel once channels exist
        final Disposable[] delayed = {null};
        // Disposes any earlier delayed load, so that only one timer runs.
        if (syncSubscription != null) {
            syncSubscription.dispose();
        }
        // Ticks start one second after loadAll and are filtered until the channel adapter has
        // rows; the first tick that passes loads programs and disposes the chain. For example,
        // channels bound after 2.5 s let the tick at 3 s through.
        syncSubscription = io.reactivex.Completable.fromAction(this::loadAll)
                .andThen(io.reactivex.Observable.interval(1L, TimeUnit.SECONDS))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .filter(n -> hasPrograms(n))
                .doOnSubscribe(d -> setSubscriptionHolder(delayed, d))
                .subscribe(n -> onDelayedLoad(delayed, n),
                        t -> logLoadError(t));
    }


    /**
     * doOnSubscribe stores the chain's Disposable in a one-slot array, because the lambda cannot
     * assign a local variable.
     */
    private static void setSubscriptionHolder(final Disposable[] holder, Disposable value) {
        holder[0] = value;
    }

    /**
     * Receives any error from the delayed load; the chain ends there without loading programs.
     */
    private static void logLoadError(Throwable t) {
        new StringBuilder().append("loadAll: ").append(t.getMessage());
    }

    /**
     * Uses the saved channel, or else the first row; the filter has already made sure that row
     * exists. The stored Disposable then stops the interval, so this runs once per
     * startDelayedLoad.
     */
    private void onDelayedLoad(final Disposable[] holder, Long n) {
        Channel2 activeItem = savedChannel;
        if (activeItem == null) {
            activeItem = channelAdapter.getChannel(0);
        }
        if (activeItem != null) {
            loadPrograms(activeItem);
        }
        holder[0].dispose();
    }

    /**
     * Filter for the interval: true once the channel adapter exists and has at least one row. The
     * tick value is ignored.
     */
    private boolean hasPrograms(Long rotatedSize) {
        if (channelAdapter == null) {
            return false;
        }
        return channelAdapter.getItemCount() != 0;
    }

    /**
     * Opens the parental control screen in PIN-verify mode for the item from the view model.
     * Nothing happens if the activity is missing or provides no launcher.
     */
    private void showParentalControl(ParentalControlContentData program) {
        ParentalLauncherHost launcherHost = (ParentalLauncherHost) getActivity();
        if (launcherHost != null) {
            androidx.activity.result.ActivityResultLauncher launcher = launcherHost.getParentalLauncher();
            if (launcher != null) {
                ActivityParentalControl.Companion.launch(getActivity(), launcher, new ParentalControlRequest.VerifyPin(null, program));
            }
        }
    }

    /**
     * Posts a step that makes the program grid visible; focus is not moved. Posted after
     * scrollGridTo's own post, it runs after that selection.
     */
    private void requestProgramsFocus() {
        ChildHolder holder = gridHolders.get(TvGridSection.PROGRAMS);
        TvPageVerticalGridView grid = holder.getGrid();
        grid.post(this::showProgramGrid);
    }

    private void showProgramGrid() {
        gridHolders.get(TvGridSection.PROGRAMS).getGrid().setVisibility(View.VISIBLE);
    }

    /**
     * The flag is read back in onCreate under the same TVGUIDMODE key.
     */
    public static TvGuideFragment newInstance(boolean isTvGuideMode) {
        TvGuideFragment fragment = new TvGuideFragment();
        Bundle args = new Bundle();
        args.putBoolean("TVGUIDMODE", isTvGuideMode);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Stores the holder for one column, together with the MotionLayout state id that showSection
     * moves to for it.
     */
    private void registerSection(TvGridSection key, ViewGroup container, int scroll, SectionCallback callback) {
        gridHolders.put(key, new ChildHolder(container, scroll, callback));
    }

    /**
     * Must run before anything reads gridHolders. The scroll ids serve as the MotionLayout state
     * ids used by showSection.
     */
    private void setupGrids(View root) {
        ViewGroup categoryContainer = root.findViewById(R.id.category_container);
        registerSection(TvGridSection.CATEGORY, categoryContainer, R.id.category_scroll, createCategoryCallback());
        ViewGroup channelContainer = root.findViewById(R.id.channel_container);

        registerSection(TvGridSection.CHANNELS, channelContainer, R.id.channel_scroll, createChannelCallback());
        ViewGroup programContainer = root.findViewById(R.id.epg_container);
        registerSection(TvGridSection.PROGRAMS, programContainer, R.id.epg_scroll, createProgramCallback());
    }

    /**
     * Requires setupGrids first. The category helper wraps the grid and container, and the program
     * helper also takes the progress bar.
     */
    private void createGridHelpers() {
        ChildHolder categoryHolder = gridHolders.get(TvGridSection.CATEGORY);
        ChildHolder channelHolder = gridHolders.get(TvGridSection.CHANNELS);
        ChildHolder programHolder = gridHolders.get(TvGridSection.PROGRAMS);
        categoriesHelper = new ChannelGridAdapterBase(categoryHolder.getGrid(), categoryHolder.getContainer());
        channelsHelper = new ChannelGridAdapter(channelHolder.getGrid(), channelHolder.getContainer());
        programsHelper = new ProgramGridAdapter(programHolder.getGrid(), programHolder.getContainer(), programHolder.getProgressBar());
    }

    /**
     * Applies a program-mode change to the program grid helper only when it differs from the last
     * one applied, passing a callback that does nothing.
     */
    public void setProgramMode(boolean showLive) {
        if (programModeActive != showLive) {
            int margin = ProgramGridAdapter.DEFAULT_MARGIN;
            new StringBuilder().append("initProgramMode: ").append(savedProgram);
            ((ProgramGridAdapter) programsHelper)
                    .setProgramMode(showLive, TvGuideFragment::doNothing);
            programModeActive = showLive;
        }
    }

    private static void doNothing() {
    }

    /**
     * Posts a full channel redraw, and only once the adapter exists.
     */
    public void refreshChannelsDeferred() {
        if (channelAdapter != null) {
            gridHolders.get(TvGridSection.CHANNELS)
                    .getGrid()
                    .post(this::refreshChannels);
        }
    }

    private void scheduleProgramsRefresh() {
        if (programAdapter != null) {
            gridHolders.get(TvGridSection.PROGRAMS)
                    .getGrid()
                    .post(this::refreshPrograms);
        }
    }

    /**
     * Called from onPause. With the favourite flag set, it reloads the channel list and lets the
     * next restore move focus again.
     */
    private void restoreAfterPlay() {
        if (hasSavedChannelPosition) {
            channelScrollDone = false;
            channelsViewModel.getValue().loadChannelsList(true);
        }
    }

    /**
     * Returns early until onCreateView has built the helpers. Otherwise it opens the layout,
     * resets the initial-position guard, loads favourites, then the category's channels and the
     * channel's programs. savedChannel is set before loadChannels and savedProgram before
     * loadPrograms, so the resulting loads restore them.
     */
    @Override
    public void onCategorySelected(String selectedCatId, Channel2 channel, ScheduledItem item) {
        if (programsHelper == null) {
            return;
        }
        setTransitionProgress(true, 0.8f, 0.6f, 0.8f);
        setProgramMode(true);
        initialPositionDone = false;
        savedCategoryId = selectedCatId;
        channelsViewModel.getValue().loadFavorites();
        savedChannel = channel;
        loadChannels(selectedCatId);
        savedProgram = item;
        loadPrograms(channel);
    }

    public void setStatisticEventFactory(StatisticEventFactory factory) {
        externalListener = factory;
    }

    public void setTransitionProgress(boolean isExpanded, float start, float middle, float end) {
        if (transitionExpanded != isExpanded) {
            transitionExpanded = isExpanded;

        }
    }

    /**
     * Queues a redraw of all program rows; it does nothing before the program adapter exists.
     */
    @Override
    public void refresh() {
        if (programAdapter != null) {
            scheduleProgramsRefresh();
        }
    }


    /**
     * Ties focus moves to the animation. When a transition starts, onEmpty runs for
     * currentSection; when it completes, onContent runs with the args that showSection stored in
     * that section's holder.
     */
    private MotionLayout.TransitionListener motionListener = new MotionLayout.TransitionListener() {
        @Override
        public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

        }

        @Override
        public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
            if (currentSection != null) {
                ChildHolder holder = gridHolders.get(currentSection);
                holder.getCallback().onContent(holder.getArgs());
            }
        }

        @Override
        public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
        }

        @Override
        public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
            if (currentSection != null) {
                ChildHolder holder = gridHolders.get(currentSection);
                holder.getCallback().onEmpty(holder.getArgs());
            }
        }
    };


    /**
     * Delayed load started by startDelayedLoad; it is disposed on restart and in onDestroyView.
     */
    private Disposable syncSubscription;
    private MotionLayout motionLayout;
    /**
     * Latest sync event; loadPrograms consumes its channel once.
     */
    private SyncEvent syncEvent;
    /**
     * Optional receiver for program cards; when set, it replaces opening the info screen.
     */
    private ContentCardListener contentCardListener;
    /**
     * Column most recently requested through showSection; the transition listener replays its
     * callback.
     */
    private TvGridSection currentSection;
    /**
     * Written from the selected channel row in setPrograms.
     */
    private int lastChannelPosition;

    private static void selectGridPosition(VerticalGridView grid, int pos) {
        grid.setSelectedPosition(pos);
    }

    public void setInitialPositionDone(boolean done) {
        initialPositionDone = done;
    }

    /**
     * Runs once until the guard is cleared. It moves the layout to the channel column's state and
     * puts the program grid into program mode.
     */
    public void moveToInitialPosition() {
        new StringBuilder().append("moveToInitialPositionInternal: ")
                .append(initialPositionDone);
        if (!initialPositionDone) {
            initialPositionDone = true;
            motionLayout.transitionToState(R.id.channel_scroll);
            setTransitionProgress(initialPositionDone, 0.8f, 0.6f, 0.8f);
            setProgramMode(initialPositionDone);
        }
    }


    /**
     * Builds the holders and helpers and adds the transition listener before any showSection call
     * can start a transition.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_tv_guide, container,
                false);
        motionLayout = root.findViewById(R.id.flowerpot_mainview);
        motionLayout.addTransitionListener(motionListener);
        setupGrids(root);
        createGridHelpers();

        ChildHolder epgHolder = gridHolders.get(TvGridSection.PROGRAMS);

        TvPageVerticalGridView grid = epgHolder.getGrid();


        grid.setIsProgramRow(true);


        DividerItemDecoration divider = new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL);
        Drawable drawableDiv = ContextCompat.getDrawable(requireContext(), R.drawable.recycler_grey_divider);
        if (drawableDiv != null) divider.setDrawable(drawableDiv);

        return root;
    }

    /**
     * Views and state for one column. The loading flag marks the column that showSection last sent
     * the layout to, and args holds the latest arguments for the column's callback, which the
     * transition listener replays.
     */
    private class ChildHolder {
        private int transitionId;
        private boolean loading = false;
        private SectionCallback callback;
        private TvPageVerticalGridView grid;
        private ViewGroup container;
        private ProgressBar progressBar;
        private TextView errorView;
        private Object[] args;
        private TvFragmentChildContainerFrameLayout childContainer;

        /**
         * The grid, container, progress bar and error view are all looked up inside the given
         * container view.
         */
        ChildHolder(ViewGroup child, int transitionId, SectionCallback callback) {
            if (child instanceof TvFragmentChildContainerFrameLayout) {
                childContainer = (TvFragmentChildContainerFrameLayout) child;
            }
            grid = child.findViewById(R.id.sub_grid);
            grid.setHasFixedSize(true);
            container = child.findViewById(R.id.container);
            progressBar = child.findViewById(R.id.progress_bar);
            errorView = child.findViewById(R.id.error_view_tv);
            this.transitionId = transitionId;
            this.callback = callback;
        }

        TextView getErrorView() {
            return errorView;
        }

        boolean isLoading() {
            return loading;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }

        public Object[] getArgs() {
            return args;
        }

        SectionCallback getCallback() {
            return callback;
        }

        TvPageVerticalGridView getGrid() {
            return grid;
        }

        ViewGroup getContainer() {
            return container;
        }

        void setLoading(boolean b) {
            loading = b;
        }

        /**
         * Blocks focus from leaving the column in the given direction; only a
         * TvFragmentChildContainerFrameLayout container supports this, and any other type does
         * nothing.
         */
        void setOffset(int direction) {
            if (childContainer != null) {
                childContainer.addBlockedDirection(direction);
            }
        }

        void resetOffset(int direction) {
            if (childContainer != null) {
                childContainer.removeBlockedDirection(direction);
            }
        }

        void setArgs(Object... args) {
            this.args = args;
        }
    }

    /**
     * onEmpty runs when a transition into the column starts, and onContent when it completes; when
     * the column is already active, both run right away, one after the other.
     */
    private interface SectionCallback {
        void onEmpty(Object... args);

        void onContent(Object... args);
    }

    /**
     * The subscriptions use the view's lifecycle, so they stop with onDestroyView and are made
     * again for each new view.
     */
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        if (tvGuideMode) {
            root.findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        }

        TvodViewModel viewModel = analyticsViewModel.getValue();
        viewModel.getStatusSource().observe(getViewLifecycleOwner(), this::onNetworkStateChanged);
        channelsViewModel.getValue().getChannelsUpdateLive().observe(getViewLifecycleOwner(), this::onSyncChanged);
        channelsViewModel.getValue().getUpdateChannelsLive().observe(getViewLifecycleOwner(), this::updateGrid);
        channelsViewModel.getValue().getCategoryLive().observe(getViewLifecycleOwner(), this::onCategoriesLoaded);
        channelsViewModel.getValue().getChannelsListLive().observe(getViewLifecycleOwner(), this::updateChannelsState);
        channelsViewModel.getValue().getEpgDataLive().observe(getViewLifecycleOwner(), this::setPrograms);
        channelsViewModel.getValue().getErrorMessageLive().observe(getViewLifecycleOwner(), this::showError);
        channelsViewModel.getValue().getSuccessRecordingLive().observe(getViewLifecycleOwner(), this::onFlagChanged);
        channelsViewModel.getValue().getParentalRequestLive().observe(getViewLifecycleOwner(), this::showParentalControl);
        // Outside guide mode, playback ends through these two streams, which call
        // startPlayChannel2 and startPlayReplay2.
        channelsViewModel.getValue().getEntryPlayNowLive().observe(getViewLifecycleOwner(), this::startPlayChannel2);
        channelsViewModel.getValue().getEventPlayNowLive().observe(getViewLifecycleOwner(), this::startPlayReplay2);
    }

    private void onFlagChanged(Boolean aBoolean) {
        refresh();
    }

    /**
     * Only ONLINE counts as online; any other connection state puts the adapters into offline
     * handling.
     */
    private void onNetworkStateChanged(MdsConnectionState connectionState) {
        setOnlineMode(connectionState == MdsConnectionState.ONLINE);
    }

    /**
     * Every emission, whatever its value, restarts the delayed load.
     */
    private void onSyncChanged(Object SyncEventList) {
        startDelayedLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        new StringBuilder().append("onHiddenChanged: ").append(hidden);
        refresh();
    }

    /**
     * Records the active column and its args, then moves the layout only when the column is not
     * already the active target; a repeated request runs onEmpty and onContent at once instead.
     * The loading flags of neighbouring columns are cleared, so moving back to them animates
     * again. For example, focusing channels, then programs, then channels finds a false flag at
     * each step and transitions each time.
     */
    @Override
    public void showSection(TvGridSection section, Object... args) {
        channelsViewModel.getValue().markUserActivity();
        currentSection = section;
        ChildHolder holder = gridHolders.get(section);
        // Null args keep the previous ones, which the callbacks then reuse.
        if (args != null) {
            holder.setArgs(args);
        }
        switch (section) {
            case CATEGORY: {
                if (!holder.isLoading()) {
                    holder.setLoading(true);
                    gridHolders.get(TvGridSection.CHANNELS).setLoading(false);
                    motionLayout.transitionToState(holder.transitionId);
                } else {
                    SectionCallback callback = holder.getCallback();
                    callback.onEmpty(args);
                    callback.onContent(args);
                }
                break;
            }
            case CHANNELS: {
                if (!holder.isLoading()) {
                    holder.setLoading(true);
                    gridHolders.get(TvGridSection.PROGRAMS).setLoading(false);
                    gridHolders.get(TvGridSection.CATEGORY).setLoading(false);
                    motionLayout.transitionToState(holder.transitionId);
                } else {
                    SectionCallback callback = holder.getCallback();
                    callback.onEmpty(args);
                    callback.onContent(args);
                }
                break;
            }
            case PROGRAMS: {
                if (!holder.isLoading()) {
                    holder.setLoading(true);
                    gridHolders.get(TvGridSection.CHANNELS).setLoading(false);
                    // Before the programs transition starts, it sets the program grid's alpha to 0
                    // and shows its spinner.
                    gridHolders.get(TvGridSection.PROGRAMS).getGrid().setAlpha(0);
                    setSectionLoading(TvGridSection.PROGRAMS, true);
                    motionLayout.transitionToState(holder.transitionId);
                } else {
                    SectionCallback callback = holder.getCallback();
                    callback.onEmpty(args);
                    callback.onContent(args);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Reports the TV guide page to the shared view model before restoring channel state for the
     * return.
     */
    @Override
    public void onPause() {
        TvodViewModel viewModel = analyticsViewModel.getValue();
        viewModel.currentPage(Mode.TvGuide.INSTANCE, null);
        super.onPause();
        restoreAfterPlay();
    }

    /**
     * Passes the parental control result on to the view model.
     */
    @Override
    public void onParentalControlResult(ParentalControlResult result) {
        new StringBuilder().append("onParentalControlResult").append(result.toString());
        channelsViewModel.getValue().onParentalResult(result);
    }

    public void setContentCardListener(ContentCardListener listener) {
        contentCardListener = listener;
    }

    /**
     * A content card listener takes over when one is set; otherwise the info screen opens only
     * with an attached activity and a selected category. The banner statistic is sent whenever the
     * channel is known. For example, syncFlag true and a program with the same code as
     * savedProgram mark the card as the synced archive program.
     */
    public void updateContentCard(View view, ScheduledItem program) {
        new StringBuilder().append("updateContentCardFragment: ").append(program.getName());
        FragmentActivity activity = getActivity();
        CategoryItem categoryItem = currentCategoryItem();
        if (contentCardListener != null) {
            contentCardListener.onProgramSelected(program, categoryItem);
        } else if (activity != null && categoryItem.getId() != null) {
            Intent intent = new Intent(activity, ActivityMoreInfo.class);
            Bundle bundle = new Bundle();
            PlayerEpgEvent playerEpgEvent = new PlayerEpgEvent(program);
            String args = categoryItem.getId();
            boolean isSyncedProgram = program.hasSameCode(savedProgram) && syncFlag;
            MoreInfoProgressTvProgramObjectImpl moreInfoProgressTvProgramObjectImpl = new MoreInfoProgressTvProgramObjectImpl(playerEpgEvent, args, isSyncedProgram);
            bundle = VodBundleKtKt.putVodArguments(bundle, VodType.EPG_EVENT, moreInfoProgressTvProgramObjectImpl);
            intent.putExtras(bundle);
            ParentalLauncherHost launcherHost = (ParentalLauncherHost) activity;
            // Launched through the parental launcher, so the activity must be a
            // ParentalLauncherHost.
            launcherHost.getParentalLauncher().launch(intent);
        }
        Channel2 channel = channelProvider.getValue().findChannelById(program.getChannelID());
        if (channel != null) {
            statisticsTracker.send(new app.analytics3.AnalyticsEvent.NamedEvent.BannerPrograms(program.getShowId(), channel.getContentId(), null, IpTvEventActions.UiSource.EPG.getId()));
        }
    }

    /**
     * Reads the category row selected now. Before the category adapter or its holder exists, it
     * yields a null id and CategoryType.NONE, which makes the play paths do nothing.
     */
    private CategoryItem currentCategoryItem() {
        String categoryId = null;
        CategoryType type = CategoryType.NONE;
        ChildHolder childHolder = gridHolders.get(TvGridSection.CATEGORY);
        VerticalGridView grid = null;
        if (childHolder != null) {
            grid = childHolder.getGrid();
        }
        if (categoryAdapter != null && grid != null) {
            categoryId = categoryAdapter.getIdAt(grid.getSelectedPosition());
            type = categoryAdapter.getTypeAt(grid.getSelectedPosition());
        }
        return new CategoryItem(categoryId, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Only a present key changes tvGuideMode; without it the field keeps its current value.
        if (bundle != null && bundle.containsKey("TVGUIDMODE")) {
            tvGuideMode = bundle.getBoolean("TVGUIDMODE");
        }
    }

    /**
     * Setting the adapters to null makes the next view build new ones for its new grids. The
     * argument is removed, so a later onCreate on these arguments keeps tvGuideMode as it was.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getArguments() != null) {
            getArguments().remove("TVGUIDMODE");
        }
        if (syncSubscription != null) {
            syncSubscription.dispose();
        }
        categoryAdapter = null;
        channelAdapter = null;
        programAdapter = null;
    }

    /**
     * Guide mode plays the channel straight away; otherwise the view model checks it first and
     * answers through its play-now stream.
     */
    public void preCheckAndPlayChannel2(Channel2 channel, AnalyticsEvent statisticEvent) {
        new StringBuilder().append("preCheckAndPlayChannel() called with: channel = [")
                .append(channel)
                .append("], statisticEvent = [")
                .append(statisticEvent)
                .append("]");
        if (tvGuideMode) {
            startPlayChannel2(new ChannelWrapper(channel, statisticEvent));
        } else {
            channelsViewModel.getValue().checkAndPlay(channel, statisticEvent);
        }
    }

    /**
     * The flag is true for the replay actions; those play the event itself, either directly in
     * guide mode or after the view model's check. False turns the event into its channel and plays
     * that channel live, and an unknown channel plays nothing. Without an activity or a selected
     * category id, nothing happens.
     */
    public void preCheckAndPlay2(boolean live, ScheduledItem epgEvent, AnalyticsEvent statisticEvent) {
        new StringBuilder().append("preCheckAndPlay() called with: isReplay = [")
                .append(live)
                .append("], epgEvent = [")
                .append(epgEvent)
                .append("], statisticEvent = [")
                .append(statisticEvent)
                .append("], isTvGuid = [")
                .append(tvGuideMode)
                .append("]");
        FragmentActivity activity = getActivity();
        CategoryItem categoryItem = currentCategoryItem();
        if (activity == null || categoryItem.getId() == null) {
            return;
        }
        if (live) {
            if (tvGuideMode) {
                startPlayReplay2(new EpgEventWrapper(epgEvent, statisticEvent));
            } else {
                channelsViewModel.getValue().checkAndPlayEvent(epgEvent, statisticEvent);
            }
        } else {
            Channel2 channel = channelProvider.getValue().findChannelById(epgEvent.getChannelID());
            if (channel != null) {
                preCheckAndPlayChannel2(channel, statisticEvent);
            }
        }
    }

    private static void focusViewHolder(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
    }

    public void setOnlineMode(boolean onlineMode) {
        this.onlineMode = onlineMode;
        updateOnlineMode();
    }

    /**
     * Passes the online flag to the channel adapter's focus setting and posts a redraw, then tells
     * the program adapter whether the selected channel is playable. With no channel adapter, the
     * programs are marked as not belonging to a TV channel.
     */
    public void updateOnlineMode() {
        if (channelAdapter != null) {
            channelAdapter.setFocusDisabled(onlineMode);
            refreshChannelsDeferred();
        }
        boolean isTvChannel = false;
        if (channelAdapter != null) {
            isTvChannel = channelAdapter.isChannelPlayable(gridHolders.get(TvGridSection.CHANNELS).getGrid().getSelectedPosition());
        }
        if (programAdapter != null) {
            programAdapter.setTvMode(isTvChannel);
            scheduleProgramsRefresh();
        }
    }


    /**
     * Creates or refills the category adapter and posts a scroll to the saved category; a state
     * without content empties an existing adapter. The loading, visibility and error views follow
     * the state.
     */
    public void onCategoriesLoaded(State state) {
        new StringBuilder().append("categories loaded ").append(state);


        final List categories = (List) state.getContent();
        if (categories != null) {
            final TvPageVerticalGridView grid = gridHolders.get(TvGridSection.CATEGORY).getGrid();
            if (categoryAdapter == null) {
                categoryAdapter = new CategoryAdapter(this, categories);
                grid.setAdapter(categoryAdapter);
            } else {
                categoryAdapter.setCategories(categories);
            }
            grid.post(() -> scrollCategoryToSelected());
        } else {
            if (categoryAdapter != null) {
                categoryAdapter.setCategories(Collections.emptyList());
            }
        }
        setSectionLoading(TvGridSection.CATEGORY, state.getLoading());
        setGridVisible(TvGridSection.CATEGORY, state.getContent() != null);
        showSectionError(TvGridSection.CATEGORY, state.getError());
    }

    /**
     * Acts only while a saved category is set; the index from indexOfId goes to scrollGridTo as it
     * is.
     */
    private void scrollCategoryToSelected() {
        final TvPageVerticalGridView grid = gridHolders.get(TvGridSection.CATEGORY).getGrid();
        CategoryAdapter adapter = (CategoryAdapter) grid.getAdapter();
        if (adapter != null && savedCategoryId != null) {
            scrollGridTo(adapter.indexOfId(savedCategoryId), grid);
        }
    }

    /**
     * Posted, so the selection applies after any adapter updates queued earlier on the same grid.
     */
    private void scrollGridTo(final int pos, final VerticalGridView grid) {
        grid.post(() -> selectGridPosition(grid, pos));
    }


}
