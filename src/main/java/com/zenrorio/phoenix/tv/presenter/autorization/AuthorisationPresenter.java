/*
 * Drives the authorisation screen. It signs in either with a login and password, or, after an SMS
 * has been requested, with a login and an SMS code, and it turns failures into field errors or
 * dialogs on the view. Each sign-in runs its use case on the io scheduler and restores the profile
 * PIN from the local database. On success it records the login type and last login, refreshes
 * Firebase properties and opens the recommendation window. The flags isSmsModeEnabled and
 * isSmsWasSend switch startAuth between the two paths and control resend behaviour;
 * initStartPosition resets both. Subscriptions go into the shared compositeDisposable, so they end
 * with the presenter.
 */
package com.zenrorio.phoenix.tv.presenter.autorization;

import android.annotation.SuppressLint;
import androidx.annotation.Nullable;
import android.util.Log;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.drm.DrmInteractorException;
import com.zenrorio.core.repository.settings.SettingsRepository;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.cases.LoginAuthUseCase;
import com.zenrorio.phoenix.helpers.FirebaseHelper.EventAuthorisation;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity.Action;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity.Error;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity.ErrorType;
import com.zenrorio.phoenix.tv.presenter.BasePresenter;
import com.zenrorio.phoenix.tv.utils.DRM_AUTH_ERRORS;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.AutorizationView;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@InjectViewState
public class AuthorisationPresenter extends BasePresenter<AutorizationView> {
    /**
     * Captures the first parenthesised part of a message, parentheses included. For example,
     * "Denied (12) retry" gives "(12)"; getDrmAuthError reads the error number from it.
     */
    private final String regexForBreakets = "\\(([^)]*)\\)";
    public static final String TAG = AuthorisationPresenter.class.getSimpleName();

    /**
     * Turned on by the first successful SMS request. In SMS mode, startAuth treats the password
     * field as an SMS code, and updateBtnActiveState requires an exact code length.
     */
    private boolean isSmsModeEnabled = false;
    /**
     * Set by the first successful SMS request. Every later request also logs a resend event and
     * shows the code-sent dialog.
     */
    private boolean isSmsWasSend = false;

    /**
     * Exact length an SMS code must have before the login button is enabled in SMS mode.
     */
    private final int smsCodeLenght;

    private Disposable connectionCheckDisposable;

    public AuthorisationPresenter(int smsCodeLenght) {
        this.smsCodeLenght = smsCodeLenght;
    }

    /**
     * One-action dialog with Action.CUSTOM, id 0 and the builder's default button label.
     */
    private void showFatalError(String desc) {
        getViewState().showError(Error.newBuilder().setErrorType(ErrorType.CUSTOM_ERROR_ONE_ACTION).setAction(Action.CUSTOM, 0)
                                         .setImage(R.drawable.internet_svg).setDescription(desc).build());
    }

    private void showFatalError(String desc, Action action, int actionId, final String actionBtnText) {
        getViewState().showError(Error.newBuilder().setErrorType(ErrorType.CUSTOM_ERROR_ONE_ACTION).setAction(action, actionId)
                                         .setImage(R.drawable.internet_svg).setDescription(desc).setFirstActionButtonName(actionBtnText).build());
    }

    /**
     * Two-action dialog with a custom first button label; the sign-in paths use it to offer
     * GO_WITHOUT_AUTH.
     */
    private void showError(String desc, Action action, int actionId, final String action1btnText) {
        getViewState().showError(Error.newBuilder().setErrorType(ErrorType.CUSTOM_ERROR_TWO_ACTION).setAction(action, actionId)
                                         .setImage(R.drawable.internet_svg).setFirstActionButtonName(action1btnText).setDescription(desc)
                                         .build());
    }

    private void showError(String title, String desc, Action action, int actionId) {
        getViewState().showError(Error.newBuilder().setTitle(title).setErrorType(ErrorType.CUSTOM_ERROR_TWO_ACTION).setAction(action, actionId)
                                         .setImage(R.drawable.internet_svg).setDescription(desc).build());
    }

    /**
     * Both short forms end here with Action.CUSTOM and id 0; the one-argument form adds an empty
     * title.
     */
    private void showError(String title, String desc) {
        showError(title, desc, Action.CUSTOM, 0);
    }

    private void showError(String desc) {
        showError("", desc);
    }


    public void startRecomendationWindow() {
        App.getLogger().d(TAG, "startRecomendationWindow: ");
        getViewState().startRecomendationWindow();
    }

    private void startAuthLoginPass(String login, String pass) {
        getViewState().showProgressBar(false, true);
        AuthorisationPresenter presenter = this;
        // The profile restore runs as a side effect before the subscriber below. Its database
        // query is a separate subscription on io, so it finishes independently of the success
        // handling.
        compositeDisposable.add(LoginAuthUseCase.authWithLoginPass(login, pass).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .doOnSuccess(s -> tryRestoreProfileData(App.getDrmInteractor().getGetId())).subscribe(response -> {
            App.getSettingsRepository().setCurrentLoginType(SettingsRepository.LoginType.AUTH_LOGIN_PASS);
            FirebaseHelperImpl.Companion.getInstance().updateFirebaseProperties();
            App.getSharedPrefProvider().saveString("last_success_login", login);
            presenter.getViewState().showAuthorizedMessage(response);
            presenter.startRecomendationWindow();
            // The progress bar is hidden last on success; on failure, each branch hides it.
            getViewState().hideProgressBar();
        }, throwable -> {
            Log.e(TAG, throwable.toString() + " " + throwable.getMessage());
            // Code 1 shows a plain error, 3 offers continuing unauthorised, and 2 is mapped from
            // the message text. Other throwables show the generic error.
            if (throwable instanceof DrmInteractorException) {
                DrmInteractorException e = (DrmInteractorException) throwable;
                if (e.getErrorCode() == 1) {
                    showError(e.getMessage());
                } else if (e.getErrorCode() == 3) {
                    showError(e.getMessage(), Action.GO_WITHOUT_AUTH, 0, ResourceHelper.getString(R.string.auth_continue_unauthorized));
                } else if (e.getErrorCode() == 2) {
                    App.getLogger().d(TAG, "startAuthLoginPass: ANOTHER ERROR: " + e.getMessage());
                    onAnotherErrorHandle(getDrmAuthError(e.getMessage()), e.getMessage());
                }
                // DRM codes other than 1, 2 and 3 only hide the progress bar.
                getViewState().hideProgressBar();
                return;
            }
            getViewState().hideProgressBar();
            // Any non-DRM throwable becomes DRM_ANOTHER_ERROR with no custom message.
            // onAnotherErrorHandle therefore shows the general DRM error text with an OK button.
            onAnotherErrorHandle(DRM_AUTH_ERRORS.DRM_ANOTHER_ERROR);
        }));
    }


    @SuppressLint("CheckResult")
    private void tryRestoreProfileData(String profileId) {
        // A stored profile with a PIN switches PIN protection on with that PIN; a profile without
        // a PIN changes nothing. When the query fails instead, a profile row is inserted for the
        // id. The subscription is not kept in compositeDisposable.
        App.getAppDatabase().getProfile(profileId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((profile, throwable) -> {
                    if (profile != null) {
                        if (profile.getProfilePin() != null) {
                            App.getSettingsRepository().setPinActive(true);
                            App.getSettingsRepository().setCurrentPin(profile.getProfilePin());
                        }
                    } else {
                        if (throwable != null) {
                            App.getAppDatabase().insertProfile(profileId, null, false);
                        }
                    }
                });
    }

    public void onSmsBtnClicked(String login) {
        sendSmsPassRequestForLogin(login);
    }

    @SuppressLint("CheckResult")
    private void sendSmsPassRequestForLogin(String login) {
        // Only resends log this event; the first request is recognised because the success handler
        // has not yet set the flag.
        if (isSmsWasSend) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(EventAuthorisation.AUTH_BTN_RESENDSMS_PRESSED.getEvent());
        }
        AuthorisationPresenter presenter = this;
        // Shows the progress bar on the main thread, waits 200 ms, and then makes the SMS request
        // on io. The new-code event is logged when that request is subscribed.
        compositeDisposable.add(Completable.fromAction(() -> getViewState().showProgressBar(false, false)).subscribeOn(AndroidSchedulers.mainThread())
                .andThen(Observable.timer(200, TimeUnit.MILLISECONDS)).flatMapSingle(aLong -> LoginAuthUseCase.sendPassBySMS(login)
                .doOnSubscribe(disposable -> FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(EventAuthorisation.AUTH_NEWCODE_REQUESTED.getEvent()))
                .subscribeOn(Schedulers.io())).observeOn(AndroidSchedulers.mainThread())
                .subscribe(smsDrmResponse -> {
                    getViewState().hideProgressBar();
                    App.getLogger()
                            .d(TAG, String.format("sendSmsPassRequestForLogin: %s, %s, %s", smsDrmResponse.getMessage(), smsDrmResponse.getPhoneMask(),
                                                  smsDrmResponse.getExpTime()));
                    // The first success only records that an SMS was sent; each later success also
                    // shows the code-sent dialog.
                    if (!presenter.isSmsWasSend) {
                        presenter.isSmsWasSend = true;
                    } else {
                        presenter.getViewState().showSmsPassDialog(ResourceHelper.getString(R.string.auth_action_code_sent));
                    }
                    // SMS mode is switched on once, and the view is notified only on that change.
                    if (!presenter.isSmsModeEnabled) {
                        presenter.isSmsModeEnabled = true;
                        presenter.getViewState().setSmsModeIsEnabled(isSmsModeEnabled);
                    }
                }, throwable -> {
                    getViewState().hideProgressBar();
                    App.getLogger().d(TAG, String.format("sendSmsPassRequestForLogin: %s", throwable.getMessage()));
                    // The parenthesised number in the message selects the DRM_AUTH_ERRORS case,
                    // and the message itself is passed on for display.
                    onAnotherErrorHandle(getDrmAuthError(throwable.getMessage()), throwable.getMessage());
                }));
    }

    public void addSignalStatusListeners() {
        AuthorisationPresenter presenter = this;
        // Kept until onDestroy; forwards each signal state to the view.
        unsubscribeOnDestroy(OttSignalStatusHelper.getInstance()
                                     .subScribeToStatusObservable(signalState -> presenter.getViewState().updateSignalState(signalState)));
    }

    public void startAuth(String login, String passWord) {
        // Both field errors are cleared before either path starts.
        getViewState().showEtIdError("");
        getViewState().showEtPassError("");
        if (isSmsModeEnabled) {
            // In SMS mode the password argument is the SMS code.
            startAuthWithLoginAndSmsCode(login, passWord);
        } else {
            startAuthLoginPass(login, passWord);
        }
    }

    private void startAuthWithLoginAndSmsCode(final String login, String code) {
        AuthorisationPresenter presenter = this;
        // Unlike the password path, the profile restore runs after an error as well as after
        // success.
        compositeDisposable.add(LoginAuthUseCase.authWithLoginSms(login, code).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .doOnEvent((unusedProfile, unusedError) -> tryRestoreProfileData(App.getDrmInteractor().getGetId()))

                                        .subscribe(response -> {
                                            App.getSettingsRepository().setCurrentLoginType(SettingsRepository.LoginType.AUTH_LOGIN_SMS);
                                            FirebaseHelperImpl.Companion.getInstance().updateFirebaseProperties();
                                            App.getSharedPrefProvider().saveString("last_success_login", login);
                                            presenter.getViewState().showAuthorizedMessage(response);
                                            presenter.startRecomendationWindow();
                                        }, throwable -> {
                                            Log.e(TAG, throwable.toString() + " " + throwable.getMessage());
                                            // Same code handling as the password path, without the
                                            // progress-bar calls; a non-DRM throwable is only
                                            // logged here.
                                            if (throwable instanceof DrmInteractorException) {
                                                DrmInteractorException e = (DrmInteractorException) throwable;
                                                if (e.getErrorCode() == 1) {
                                                    showError(e.getMessage());
                                                } else if (e.getErrorCode() == 3) {
                                                    showError(e.getMessage(), Action.GO_WITHOUT_AUTH, 0,
                                                              ResourceHelper.getString(R.string.auth_continue_unauthorized));
                                                } else if (e.getErrorCode() == 2) {
                                                    onAnotherErrorHandle(getDrmAuthError(e.getMessage()), e.getMessage());
                                                }
                                            }
                                        }));
    }

    private void onAnotherErrorHandle(DRM_AUTH_ERRORS errorsCode) {
        onAnotherErrorHandle(errorsCode, null);
    }

    private void onAnotherErrorHandle(DRM_AUTH_ERRORS errorsCode, String customErrorMessage) {
        // Logged for every call, even when errorsCode is null and nothing is shown.
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(EventAuthorisation.AUTH_ERROR_RECEIVED.getEvent());
        if (errorsCode != null) {
            switch (errorsCode) {
                case DRM_ANOTHER_ERROR:
                case DRM_ERROR_AUTH_1_2:
                case DRM_ERROR_AUTH_8:
                    // A null or empty custom message falls back to the general DRM error text. The
                    // dialog carries Action.ANOTHER_ERROR with id 7733 and an OK button.
                    showFatalError(customErrorMessage == null || customErrorMessage.isEmpty() ? ResourceHelper.getString(
                            R.string.auth_err_drm_general_error) : customErrorMessage, Action.ANOTHER_ERROR, 7733,
                                                ResourceHelper.getString(R.string.action_ok));
                    break;
                case DRM_ERROR_AUTH_3_2:
                    showFatalError(customErrorMessage == null || customErrorMessage.isEmpty() ? ResourceHelper.getString(
                            R.string.error_server_not_responce) : customErrorMessage);
                    break;
                case DRM_ERROR_AUTH_7_1:
                    // A single space marks the login field as erroneous without text, while the
                    // password field carries the shared login-or-password message.
                    getViewState().showEtIdError(" ");
                    getViewState().showEtPassError(ResourceHelper.getString(R.string.error_login_or_password));
                    break;
                case DRM_ERROR_AUTH_7_2:
                    // The custom message is shown as given, with no fallback, so the one-argument
                    // overload passes null here. Cases not listed change nothing on the view.
                    getViewState().showEtIdError(customErrorMessage);
                    break;
                case DRM_ERROR_AUTH_9:
                    getViewState().showEtPassError(customErrorMessage);
                    break;
                case DRM_ERROR_AUTH_10:
                    getViewState().showEtPassError(customErrorMessage);
                    break;

            }
        }
    }

    @Nullable
    private DRM_AUTH_ERRORS getDrmAuthError(String error) {
        Pattern pattern = Pattern.compile(regexForBreakets);
        // A null message is matched as empty, finds nothing and ends as DRM_ANOTHER_ERROR.
        Matcher matcher = pattern.matcher(error == null ? "" : error);
        DRM_AUTH_ERRORS getError = null;
        if (matcher.find()) {
            String number = matcher.group();
            try {
                // Trace: the group "(12)" is stripped of non-digits to "12", then getByValue(12).
                // A group with no digits, such as "(x)", yields "" and fails to parse.
                getError = DRM_AUTH_ERRORS.getByValue(Integer.parseInt(number.replaceAll("[\\D]", "")));
            } catch (NumberFormatException e) {
                try {
                    // Fallback: every digit in the whole message is joined, so "Code 5 (x)" gives
                    // 5. A digit string too long for an int also fails to parse and leaves
                    // getError null.
                    getError = DRM_AUTH_ERRORS.getByValue(Integer.parseInt(error.replaceAll("[\\D]", "")));
                } catch (NumberFormatException ignored) {
                    getError = null;
                }
            }
        }
        // No match, both parses failing or a null lookup all give DRM_ANOTHER_ERROR, so the result
        // is never null.
        return getError == null ? DRM_AUTH_ERRORS.DRM_ANOTHER_ERROR : getError;
    }

    /**
     * Leaves SMS mode and forgets that an SMS was sent, then returns true. When SMS mode is
     * already off, it changes nothing and returns false.
     */
    public boolean initStartPosition() {
        if (isSmsModeEnabled) {
            isSmsModeEnabled = false;
            isSmsWasSend = false;
            getViewState().setSmsModeIsEnabled(isSmsModeEnabled);
            return true;
        }
        return false;

    }

    public void updateBtnActiveState(String id, String smsPass) {
        // Example with smsCodeLenght 4 in SMS mode: id "abc" with code "123" gives (false, true),
        // and with "1234" gives (true, true). In password mode any non-empty password with a
        // non-empty id enables the first flag.
        getViewState().updateBtnActiveState(!id.isEmpty() && (this.isSmsModeEnabled ? (smsPass.length() == smsCodeLenght) : !smsPass.isEmpty()),
                                            !id.isEmpty());
    }


}
