/*
 * Supplies Moxy with the state object that records and replays view commands for the
 * recommendations presenter.
 */
package com.zenrorio.phoenix.tv.view.recom

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState

open class `Recom_ver_2_pres$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `RecommendationFragment_ver2$$State`()
    }
}
