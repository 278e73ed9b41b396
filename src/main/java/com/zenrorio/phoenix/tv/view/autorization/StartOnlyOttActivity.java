/*
 * Start screen that decides where the user goes next. On creation it can first log out through the
 * DRM interactor, then it keeps any channel or EPG event passed in and asks the presenter to check
 * the connection. The presenter answers through the view methods, which open the main screen, the
 * authorization screen (carrying the kept item forward) or the error screen. The error screen's
 * result then starts a new check or goes straight to the main screen.
 */
package com.zenrorio.phoenix.tv.view.autorization;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.arellomobile.mvp.MvpActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity;
import com.zenrorio.phoenix.tv.presenter.autorization.StartOnlyOttPresenter;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.StartOnlyOttView;
import com.zenrorio.tricoloronline.R;

import io.reactivex.disposables.Disposable;

public class StartOnlyOttActivity extends MvpActivity implements StartOnlyOttView {

    public static final String TAG = "StartOnlyOttActivity";
    public static final String SHOULD_LOGOUT = "SHOULD_LOGOUT";
    @InjectPresenter
    StartOnlyOttPresenter authorisationPresenter;
    /**
     * Kept so that onDestroy can dispose a logout that is still pending, which stops its callbacks
     * from calling the presenter once the activity is gone.
     */
    private Disposable authStatusChangedDisposable;

    /**
     * Set only from the launch extras and forwarded by startAuthorizationWindow, where channel
     * wins over epgEvent.
     */
    private Channel channel;
    private EpgEvent epgEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_ott_activity);

        // Every path through this method leads to one connection check, either directly or from
        // one of the logout callbacks.
        final Intent intent = getIntent();
        if (intent != null) {
            App.getLogger().d(StartOnlyOttActivity.TAG, "onCreate: intenet != null");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // When SHOULD_LOGOUT is true, the connection check waits until logout completes.
                // If logout fails, the failure is logged and the check still runs.
                boolean awaitLogout = false;
                if (bundle.containsKey(SHOULD_LOGOUT)) {
                    boolean shouldLogout = bundle.getBoolean(SHOULD_LOGOUT);
                    if (shouldLogout) {
                        awaitLogout = true;
                        App.getLogger().d(StartOnlyOttActivity.TAG, "onCreate: bundle containsKey");
                        authStatusChangedDisposable = DrmInteractor.Companion.getInstance().logout()
                                .subscribe(
                                        () -> {
                                            App.getLogger().d(TAG, "logout done");
                                            // Removes the flag from the launch intent, so later
                                            // reads of getIntent no longer see a logout request.
                                            intent.removeExtra(SHOULD_LOGOUT);
                                            authorisationPresenter.checkConnection();
                                        },
                                        throwable -> {
                                            Log.e(TAG, "logout failed", throwable);
                                            authorisationPresenter.checkConnection();
                                        }
                                );
                    }
                }

                // These extras are keyed by class simple name.
                if (bundle.containsKey(Channel.class.getSimpleName()) || bundle.containsKey(EpgEvent.class.getSimpleName())) {
                    // getParcelable gives null for whichever key is absent, so one field can stay
                    // null even when the other is set.
                    channel = bundle.getParcelable(Channel.class.getSimpleName());
                    epgEvent = bundle.getParcelable(EpgEvent.class.getSimpleName());
                }
                // Skipped while a logout is pending, because its callbacks run the check; without
                // this guard the check would run twice.
                if (!awaitLogout) {
                    authorisationPresenter.checkConnection();
                }
            } else {
                authorisationPresenter.checkConnection();
            }
        } else {
            authorisationPresenter.checkConnection();
        }


    }

    @Override
    protected void onDestroy() {
        if (authStatusChangedDisposable != null) {
            authStatusChangedDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void showError(ErrorsActivity.Error error) {
        Intent errorIntent = new Intent(this, ErrorsActivity.class);
        errorIntent.putExtra(ErrorsActivity.Error.class.getSimpleName(), error);
        // Request code 1 is never checked in onActivityResult, which treats every result the same
        // way.
        startActivityForResult(errorIntent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        App.getLogger().d(TAG, "onActivityResult: " + resultCode);
        if (data != null) {
            if (data.getExtras() != null) {
                final Bundle extras = data.getExtras();
                // When action_type is present, each case leads to either a new connection check or
                // the main screen, whatever the result code is.
                if (extras.containsKey("action_type")) {
                    ErrorsActivity.Action actionType = (ErrorsActivity.Action) extras.get("action_type");
                    switch (actionType) {
                        case CUSTOM:
                            authorisationPresenter.checkConnection();
                            break;
                        case RETRY:
                            authorisationPresenter.checkConnection();
                            break;
                        case GO_WITHOUT_AUTH:
                            // Only the launch intent's channel extra is removed; the channel field
                            // keeps its value.
                            getIntent().removeExtra(Channel.class.getSimpleName());
                            authorisationPresenter.startRecomendationWindow();
                            break;
                        default:
                            authorisationPresenter.checkConnection();
                            break;
                    }
                } else if (resultCode == -7733) {
                    finish();
                }
            }
        } else if (resultCode == -7733) {
            finish();
        }

    }

    @Override
    public void startRecomendationWindow() {
        // Opens the main screen, and finishAfterTransition closes this start screen once the
        // transition ends.
        Intent intent = new Intent(this, LeanbackMainActivity.class);
        startActivity(intent);
        finishAfterTransition();
    }

    @Override
    public void startAuthorizationWindow() {
        Intent intent = new Intent(this, AuthOnlyOttActivity.class);
        // At most one item is forwarded: if both were passed in, only the channel is sent.
        if (channel != null) {
            intent.putExtra(Channel.class.getSimpleName(), channel);
        } else if (epgEvent != null) {
            intent.putExtra(EpgEvent.class.getSimpleName(), epgEvent);
        }
        startActivity(intent);
        finishAfterTransition();
    }
}
