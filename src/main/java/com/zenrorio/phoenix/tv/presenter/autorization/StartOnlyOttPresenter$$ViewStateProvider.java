/*
 * Gives the MVP library the view state for StartOnlyOttPresenter; each getViewState call builds a
 * new StartOnlyOttView$$State, so no instance is shared between calls.
 */
package com.zenrorio.phoenix.tv.presenter.autorization;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.StartOnlyOttView$$State;

public class StartOnlyOttPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new StartOnlyOttView$$State();
    }

}
