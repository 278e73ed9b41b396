/*
 * Defines the commands a presenter sends to the authorization screen: connection signal updates,
 * errors and messages, field errors for the ID and password inputs, button and progress-bar
 * states, SMS mode and its dialog, navigation to the recommendation window, and clearing the
 * bundle.
 */
package com.zenrorio.phoenix.tv.view.autorization.interfaces;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.zenrorio.core.mds.api.MdsConnectionState;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity;

/**
 * View contract for the authorization screen. Every method but showError uses AddToEndStrategy, so
 * each call is queued in order and replayed to a view that attaches later; showError is delivered
 * only once.
 */
public interface AutorizationView extends MvpView {

    @StateStrategyType(AddToEndStrategy.class)
    void updateSignalState(MdsConnectionState mdsConnectionState);

    /**
     * A view that attaches after this call does not get the error again, so recreating the screen
     * does not show it twice.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showError(ErrorsActivity.Error error);

    @StateStrategyType(AddToEndStrategy.class)
    void showAuthorizedMessage(String authorizedMessage);

    @StateStrategyType(AddToEndStrategy.class)
    void startRecomendationWindow();

    @StateStrategyType(AddToEndStrategy.class)
    void showAuthDialog();

    @StateStrategyType(AddToEndStrategy.class)
    void setSmsModeIsEnabled(boolean smsMode);

    @StateStrategyType(AddToEndStrategy.class)
    void updateBtnActiveState(Boolean isEtIdBtnEnabled, Boolean isSmsIdBtnEnabled);

    @StateStrategyType(AddToEndStrategy.class)
    void showEtPassError(String errorMsg);

    @StateStrategyType(AddToEndStrategy.class)
    void showEtIdError(String errorMsg);

    @StateStrategyType(AddToEndStrategy.class)
    void showSmsPassDialog(String messageString);

    @StateStrategyType(AddToEndStrategy.class)
    void showProgressBar(boolean authButton, boolean smsButton);

    /**
     * This is a separate queued command, so a replay runs showProgressBar and then hideProgressBar
     * in their original order and ends with the bar hidden.
     */
    @StateStrategyType(AddToEndStrategy.class)
    void hideProgressBar();

    @StateStrategyType(AddToEndStrategy.class)
    void clearBundle();
}
