/*
 * Contract for the main leanback screen, adding to LeanbackMainActivityView the calls that
 * sections use. These cover opening content cards and playback, switching tabs, resetting
 * position, syncing the TV category, and showing PIN and login dialogs. A caller can check whether
 * a card is open, and can register an RxJava Observer to be told when it closes.
 */
package com.zenrorio.phoenix.tv.view;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.DialogHelper;
import com.zenrorio.phoenix.tv.LeanbackMainActivityView;

import io.reactivex.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ILeanback extends LeanbackMainActivityView {


    void setCategoriesDepth(int i);

    /**
     * contentId is a primitive long, so it can never be null; the other three arguments may be
     * null.
     */
    void showContentCard(@NotNull final long contentId,
                         @Nullable Fragment nextFragment,
                         @Nullable EpgEvent epgEvent,
                         @Nullable View view);


    void startVideoPlaybackFragment(@NotNull final Channel channel, @NotNull String playbackSource);

    void moveToInitialPosition();

    void setCurrentTab(int i);

    void showDropPinDialog();

    boolean isContentCardOpen();

    void addContentCardCloseListener(@NotNull final Observer<Boolean> notificationCardCloseObserver);

    void showLoginLogoutDialog();

    void syncCurrentCategoryInTv(@NotNull String categoryId, @NotNull Channel channel, @Nullable EpgEvent epgEvent);

    void showCheckPinDialog(@NotNull DialogHelper.OnPinListener onPinListener);

    void showChangePinDialog(DialogHelper.OnPinListener onPinListener);
}
