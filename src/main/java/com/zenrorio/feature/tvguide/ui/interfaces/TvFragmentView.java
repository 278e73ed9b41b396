/*
 * Contract a TV guide fragment implements so other code can drive it: it receives sync events,
 * categories and program lists wrapped in State, and channel state payloads. It starts playback
 * either from a channel or from an EPG event, each with a raw statistic event attached. It
 * switches between channel mode and program mode, clears or refreshes its lists, and moves focus
 * or position to a given category, channel and program.
 */
package com.zenrorio.feature.tvguide.ui.interfaces;

import android.view.View;

import com.zenrorio.feature.statistic.core.RawStatisticEvent;
import com.zenrorio.feature.tvguide.model.ChannelsStatePayload;
import com.zenrorio.feature.tvguide.ui.IpTvStatisticsEventsProvider;
import com.zenrorio.feature.tvguide.ui.OnContentCardListener;
import com.zenrorio.feature.vod.model.SyncEvent;
import com.zenrorio.tv.categories.Category;
import com.zenrorio.tv.model.Channel;
import com.zenrorio.tv.model.EpgEvent;
import com.zenrorio.util.architecture.State;

import java.util.List;

public interface TvFragmentView {
    void setSyncObject(SyncEvent syncObj);
    void setCategories(State<List<Category>> categories);
    void setPrograms(State<List<Object>> data);
    void startPlay(Channel channel, RawStatisticEvent statisticEvent);
    void clearChannels();
    void updateChannelsList();
    void clearPrograms();
    void startPlay(EpgEvent model, boolean doNotHandleStartTimer, RawStatisticEvent statisticEvent);
    void updateAdaptersSignalLost();
    void setContentCardListener(OnContentCardListener listener);
    /**
     * Despite their names, channelNumber and programId carry whole Channel and EpgEvent objects.
     */
    void syncToCategoryPosition(String categoryName, Channel channelNumber, EpgEvent programId);
    void initProgramMode(boolean updatePosition);
    void updateContentCardFragment(View view, EpgEvent prevProgram);
    /**
     * The three floats are the page offsets at tuning start and at tuning finish, split by whether
     * categories are shown.
     */
    void initChannelMode(boolean refreshEpg, float tuningPageOffsetStartTuning, float tuningPageOffsetFinishTuningWithCategories, float tuningPageOffsetFinishTuningNotWithCategories);
    void forceChannelFocus(int desiredFocus);
    void updateNotificationsStatus();
    void setInitialPositionState(boolean isCurrentChannel);
    void updateChannelsState(State<ChannelsStatePayload> state);
    void setIpTvStatisticsEventsProvider(IpTvStatisticsEventsProvider provider);
}
