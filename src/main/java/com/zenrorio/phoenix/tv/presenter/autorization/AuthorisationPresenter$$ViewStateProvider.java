package com.zenrorio.phoenix.tv.presenter.autorization;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.AutorizationView$$State;

/**
 * Returns a new AutorizationView$$State each time it is called. The MVP framework uses it as the
 * view state behind AuthorisationPresenter's getViewState().
 */
public class AuthorisationPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AutorizationView$$State();
    }
}
