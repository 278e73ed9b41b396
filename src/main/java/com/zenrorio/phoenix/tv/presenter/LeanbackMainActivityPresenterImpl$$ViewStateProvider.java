package com.zenrorio.phoenix.tv.presenter;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.LeanbackMainActivityView$$State;

/**
 * Returns a new LeanbackMainActivityView$$State each time it is asked. The MVP framework uses that
 * object as the view state for LeanbackMainActivityPresenterImpl.
 */
public class LeanbackMainActivityPresenterImpl$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new LeanbackMainActivityView$$State();
    }
}
