/*
 * Stand-in for Moxy (com.arellomobile:moxy): the base of the generated Presenter$$ViewStateProvider
 * classes, which make a new view state for each presenter.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

public abstract class ViewStateProvider {
    public abstract MvpViewState<? extends MvpView> getViewState();
}
