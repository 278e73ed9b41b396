/*
 * Supplies the MVP framework with a fresh `PlayerFragmentView$$State` each time the player
 * presenter's view state is requested.
 */
package com.zenrorio.phoenix.tv.view.player

import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.viewstate.MvpViewState

class `PlayerFragmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `PlayerFragmentView$$State`()
    }

}
