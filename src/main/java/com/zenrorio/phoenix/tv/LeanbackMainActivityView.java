/*
 * Lists the calls the main TV screen can receive: setting up the TV fragment container, starting
 * playback from a channel or a programme event, fading categories, showing content cards,
 * notifications and opening promotions. Because it extends MvpView, a state class can record these
 * calls and queue them.
 */
package com.zenrorio.phoenix.tv;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.arellomobile.mvp.MvpView;
import com.zenrorio.core.mds.models.RestPromotion;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;

import org.jetbrains.annotations.NotNull;

public interface LeanbackMainActivityView extends MvpView {
    void setTvFragmentContainer();

    void startVideoPlaybackFragment(Channel channel);
    void startVideoPlaybackFragment(EpgEvent epgEvent);
    void startVideoPlaybackFragment(EpgEvent epgEvent,String recomendCategory);

    void fadeCategory(boolean isFade);
    void showContentCard(Fragment hide, EpgEvent epgEvent);

    void onNotification(LeanbackMainActivity.notificationType notificationType);

    void showContentCard(Fragment fragmentToHide, EpgEvent epgEvent, View itemContainer);

    void openPromotion(@NotNull RestPromotion restPromotion, String description);
}
