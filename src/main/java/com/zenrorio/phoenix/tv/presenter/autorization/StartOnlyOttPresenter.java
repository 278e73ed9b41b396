/*
 * Runs the startup check for the OTT-only start screen and sends the view to authorization, to the
 * recommendation window or to a retry error. checkConnection first drops any earlier load and
 * tears down loaded DRM, then runs StartLoadUseCase on a new thread. The result goes through the
 * internet check, then the MDS check, then the DRM login check, in that order. Each failing stage
 * shows its own one-button retry error through showFatalError. When the user is already authorized
 * with a non-empty id, a profile lookup also runs on the io scheduler, and a failed lookup is
 * replaced by inserting a profile.
 */
package com.zenrorio.phoenix.tv.presenter.autorization;

import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.cases.StartLoadResult;
import com.zenrorio.phoenix.cases.StartLoadUseCase;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity;
import com.zenrorio.phoenix.tv.presenter.BasePresenter;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.StartOnlyOttView;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class StartOnlyOttPresenter extends BasePresenter<StartOnlyOttView> {

    public static final String TAG = StartOnlyOttPresenter.class.getSimpleName();
    /**
     * Holds the subscription of the current load, captured in doOnSubscribe, so that a repeated
     * checkConnection can pass it to delete before starting a new load.
     */
    private Disposable connectionCheckDisposable;

    public void checkConnection() {
        App.getLogger().d(TAG, "checkConnection: ");
        delete(connectionCheckDisposable);
        // Loaded DRM is shut down with deInit before the new load starts, so each check begins
        // with DRM not loaded.
        if (DrmInteractor.Companion.getInstance().isDrmLoaded()) {
            DrmInteractor.Companion.getInstance().deInit();
        }
        // The load runs on a fresh thread, and the result comes back on the main thread because it
        // drives the view. An error is logged and shown as a retry error.
        unsubscribeOnDestroy(StartLoadUseCase
                .startLoad()
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe(disposable -> connectionCheckDisposable = disposable)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onCheckConnectionFinished,
                        throwable -> {
                            Log.e(TAG, "checkConnection: " + throwable.getMessage());
                            showFatalError(ResourceHelper.getString(R.string.msg_err_nointernet),
                                    ResourceHelper.getString(R.string.msg_err_connect_devices),
                                    R.drawable.internet_svg,
                                    ResourceHelper.getString(R.string.action_repeat_connection));
                        }
                )
        );
    }

    private void onCheckConnectionFinished(StartLoadResult result) {
        App.getLogger().d(TAG, "onCheckConnectionFinished:\n" + result);
        checkInternetStatusOnlyOtt(result);
    }

    private void checkInternetStatusOnlyOtt(StartLoadResult result) {
        App.getLogger().d(TAG, "checkInternetStatus: is internet available: " + result.isInternetAvailable());
        // This is the first stage. Without internet it shows the same retry error as a failed
        // load, and no later stage runs.
        if (result.isInternetAvailable()) {
            checkMdsStatusOnlyOtt(result);
        } else {
            showFatalError(ResourceHelper.getString(R.string.msg_err_nointernet),
                    ResourceHelper.getString(R.string.msg_err_connect_devices),
                    R.drawable.internet_svg,
                    ResourceHelper.getString(R.string.action_repeat_connection));
        }
    }

    private void checkMdsStatusOnlyOtt(StartLoadResult result) {
        App.getLogger().d(TAG, "checkMdsStatusOnlyOtt: " + result.isMdsAvailable());
        // When MDS is reachable, startUpdateChannelsData runs first (it only logs) and then the
        // DRM login is checked. Otherwise an MDS-specific error with the cloud image is shown.
        if (result.isMdsAvailable()) {
            startUpdateChannelsData();
            checkDrmLoginStatus(result);
        } else {
            showFatalError(ResourceHelper.getString(R.string.start_err_header_nogsop),
                    ResourceHelper.getString(R.string.start_err_nogsop),
                    R.drawable.cloud,
                    ResourceHelper.getString(R.string.action_repeat_connection_gsop));
        }
    }

    private void checkDrmLoginStatus(StartLoadResult result) {
        App.getLogger().d(TAG, "checkDrmLoginStatus:"
                + "getNeedLogin: " + result.getInitDrmResult().getNeedLogin()
                + " isAuthorized " + DrmInteractor.Companion.getInstance().isAuthorized());
        // Authorization is read from the DrmInteractor singleton, not from the result's
        // getNeedLogin, which is only logged.
        if (!DrmInteractor.Companion.getInstance().isAuthorized()) {
            startAuthorisation();
        } else {
            final String userUid = App.getDrmInteractor().getGetId();
            // A null or empty id skips the profile step, but the recommendation window still
            // opens.
            if (userUid != null && !userUid.isEmpty()) {
                // onErrorResumeNext swaps a failed profile lookup for a chain that inserts a
                // profile for this id with null and false. toSingle adapts that Completable to the
                // Single type the chain needs.
                App.getAppDatabase().getProfile(userUid).subscribeOn(Schedulers.io())
                        .onErrorResumeNext(Completable.fromAction(
                                () -> App.getAppDatabase().insertProfile(userUid, null, false))
                                .toSingle(() -> null))
                        .subscribe();
            }
            // Runs straight after the profile chain is subscribed, without waiting for it, because
            // that chain works on the io scheduler.
            startRecomendationWindow();
        }
    }

    private void startAuthorisation() {
        getViewState().startAuthorizationWindow();
    }

    /**
     * Every error built here has one action button and the RETRY action with 0 as its second
     * argument. Only the title, description, image and button label change between stages.
     */
    private void showFatalError(String title, String description, int image, String firstButtonName) {
        getViewState()
                .showError(
                        ErrorsActivity.Error.newBuilder()
                                .setErrorType(ErrorsActivity.ErrorType.CUSTOM_ERROR_ONE_ACTION)
                                .setTitle(title)
                                .setDescription(description)
                                .setFirstActionButtonName(firstButtonName)
                                .setAction(ErrorsActivity.Action.RETRY, 0)
                                .setImage(image)
                                .build()
                );
    }

    public void startRecomendationWindow() {
        App.getLogger().d(TAG, "startRecomendationWindow: ");
        getViewState().startRecomendationWindow();
    }

    private void startUpdateChannelsData() {
        App.getLogger().d(TAG, "startUpdateChannelsData: ");
    }
}
