/*
 * Supplies the view state for TvFragmentPresenterVer2: each getViewState call returns a new
 * TvFragmentView$$State for that presenter's view commands.
 */
package com.zenrorio.phoenix.tv.presenter.tv;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvFragmentView$$State;

public class TvFragmentPresenterVer2$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TvFragmentView$$State();
    }
}
