package com.zenrorio.phoenix.tv.view.autorization.interfaces;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity;

/**
 * Start-screen contract. The window methods are queued with AddToEndStrategy and replayed to a view
 * that attaches later; showError is delivered only once.
 */
public interface StartOnlyOttView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(ErrorsActivity.Error authError);

    @StateStrategyType(AddToEndStrategy.class)
    void startRecomendationWindow();

    @StateStrategyType(AddToEndStrategy.class)
    void startAuthorizationWindow();
}
