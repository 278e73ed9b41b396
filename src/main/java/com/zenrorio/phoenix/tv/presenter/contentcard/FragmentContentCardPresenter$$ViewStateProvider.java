/*
 * Gives the MVP library the view state for FragmentContentCardPresenter; each getViewState call
 * builds a new FragmentContentCardView$$State, so no instance is shared between calls.
 */
package com.zenrorio.phoenix.tv.presenter.contentcard;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.view.content.interfaces.FragmentContentCardView$$State;

public class FragmentContentCardPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new FragmentContentCardView$$State();
    }

}
