/*
 * Lists the calls a presenter can make on the TV screen's view: channel and program mode switches,
 * category, channel and program lists, progress dialogs, playback, notifications and signal
 * status. The view-state class implements each method declared here by queuing a command and
 * forwarding the call to attached views.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

import android.util.Pair;
import android.view.View;

import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.view.FragmentView;

import java.util.List;

public interface TvFragmentView extends FragmentView {

    void initChannelMode(boolean needToAnimate, float alphaText, float alphaItem,float alphaSelected);

    void initProgramMode(boolean needToAnimate);

    void setCategories(List<Pair<String, String>> categories);

    void fadeCategories(boolean needToAnimate);

    void setChannels(List<Channel> channels);

    void fadeChannels(boolean needToAnimate);

    /**
     * The state class keeps this argument as isHide and passes it through unchanged.
     */
    void fadePrograms(boolean needToAnimate);

    void setPrograms(List<Object> mdsEpgEvents);

    void setInitialPositionState(boolean isInInitialPosition);

    void hideProgramProgressDialog();

    void showProgramProgressDialog();

    void hideChannelProgressDialog();

    void showChannelProgressDialog();

    void showCategoryProgressDialog();

    void hideCategoryProgressDialog();

    void clearPrograms();

    void clearChannels();

    void updateContentCardFragment(View itemContainer, EpgEvent mdsEpgEvent);

    void updateChannelsList();

    /**
     * Overloaded with the EpgEvent version below; the state class records each overload with its
     * own command class.
     */
    void startPlay(Channel selectedChannel);

    void startPlay(EpgEvent selectedEvent);

    void addNotification(EpgEvent selectedEvent);

    void removeNotification(EpgEvent selectedEvent);

    void updateNotificationsStatus();

    void blockProgramsRow();

    void unBlockProgramsRow();

    void updateAdaptersSignalLost();

    void showProgramsSignalLost(boolean show);

    void updateAll();

    void syncToCategoryPosition(String categoryId, Channel currentChannel, EpgEvent archiveEvent);

    void forceChannelFocus();
}
