/*
 * Contract the leanback main activity presenter implements: lifecycle hooks and channel-update
 * setup.
 */
package com.zenrorio.phoenix.tv.presenter;

public interface LeanbackMainActivityPresenter {

    void pause();

    void resume();

    void setOnChannelsUpdateListener();

}
