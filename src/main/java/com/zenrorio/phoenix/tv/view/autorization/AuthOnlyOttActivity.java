/*
 * Login screen with an ID field, a password or SMS-code field, and buttons to log in, request a
 * code or continue without logging in. The inner ViewHolder finds the views and turns their text
 * changes and clicks into AuthorisationPresenter calls through RxBinding subscriptions. The
 * presenter answers through the AutorizationView methods here, which switch between password and
 * SMS-code modes, enable buttons, show field errors and progress, and start the main screen.
 * Connection-state updates show or remove a non-cancelable dialog, and errors open ErrorsActivity,
 * whose result onActivityResult routes. onCreate must build the content view and then the holder
 * before the presenter starts listening, and onDestroy disposes the subscriptions.
 */
package com.zenrorio.phoenix.tv.view.autorization;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.textfield.TextInputLayout;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.zenrorio.core.mds.api.MdsConnectionState;
import com.zenrorio.core.repository.settings.SettingsRepository;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.helpers.ErrorsActivity;
import com.zenrorio.phoenix.tv.presenter.autorization.AuthorisationPresenter;
import com.zenrorio.phoenix.tv.view.autorization.interfaces.AutorizationView;
import com.zenrorio.tricoloronline.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.CompositeDisposable;

public class AuthOnlyOttActivity extends MvpActivity implements AutorizationView {
    public static final String TAG = "AuthOnlyOttActivity";

    /**
     * Package-private so the PresentersBinder can assign it; the code here only uses it after
     * super.onCreate.
     */
    @InjectPresenter
    AuthorisationPresenter authorisationPresenter;
    /**
     * Null until onCreate builds it; the view callbacks below all go through it.
     */
    private ViewHolder viewHolder;

    /**
     * Non-null while a connection-loss dialog exists. Both dialog builders set it, and
     * updateSignalState and onDestroy clear it.
     */
    private Dialog errorDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorization_only_ott_tv);
        // Must follow setContentView, since the holder looks up every view under the inflated
        // root.
        viewHolder = new ViewHolder(findViewById(R.id.only_ott_tv_auth_root));
        // Comes after the holder exists, because presenter callbacks such as setSmsModeIsEnabled
        // dereference viewHolder.
        authorisationPresenter.addSignalStatusListeners();
        sendFirebaseStatistics();
    }

    private void sendFirebaseStatistics() {
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder()
                .setEvent(FirebaseHelper.EventScreenOpen.SCREEN_AUTH_LOADED.getEvent())
                .sendEvent();
    }

    @Override
    public void updateSignalState(MdsConnectionState signalState) {
        // Example: NO_INTERNET with no dialog opens the all-signals dialog, and any other
        // non-ONLINE state opens the OTT-lost one. ONLINE dismisses and clears an existing dialog.
        // A non-ONLINE state that arrives while errorDialog is set also takes the else branch and
        // dismisses it.
        if (!signalState.equals(MdsConnectionState.ONLINE) && (errorDialog == null)) {
            if (signalState.equals(MdsConnectionState.NO_INTERNET))
                buildErrorDialogWhenLostAllSignals();
            else buildErrorDialogWhenLostOttSignal();
        } else {
            if (errorDialog != null) {
                errorDialog.dismiss();
                errorDialog = null;
            }
        }
    }


    private void buildErrorDialogWhenLostOttSignal() {
        errorDialog = new Dialog(this);
        errorDialog.setContentView(R.layout.error_dialog_one_action_ott_lost);

        errorDialog.setCancelable(false);
        // The button dismisses the dialog but leaves errorDialog set, so the next
        // updateSignalState goes to the else branch and nulls it.
        errorDialog.findViewById(R.id.btn_action_1).setOnClickListener(v -> AuthOnlyOttActivity.this.errorDialog.dismiss());
        errorDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when initStartPosition returns false; true means the
        // presenter handled it.
        if (!authorisationPresenter.initStartPosition())
            super.onBackPressed();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The event is still dispatched after finish().
        if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
            finish();
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so the dialog window does not outlive it.
        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        super.onDestroy();
        // Disposes the text and click subscriptions, so these views send no more presenter calls.
        viewHolder.detachListeners();
    }

    private void buildErrorDialogWhenLostAllSignals() {
        errorDialog = new Dialog(this);
        errorDialog.setContentView(R.layout.error_dialog_one_action);
        errorDialog.setCancelable(false);

        errorDialog.findViewById(R.id.btn_action_1).setOnClickListener(v -> AuthOnlyOttActivity.this.errorDialog.dismiss());
        errorDialog.show();
    }

    @Override
    public void showError(ErrorsActivity.Error emptyChannel) {
        Intent showErrorIntent = new Intent(this, ErrorsActivity.class);
        showErrorIntent.putExtra(ErrorsActivity.Error.class.getSimpleName(), emptyChannel);
        // The request code is not checked, so every result goes through onActivityResult.
        startActivityForResult(showErrorIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ErrorsActivity.Action actionType;
        // Results without data or extras are ignored, whatever the result code.
        if (data == null) return;
        Bundle errorActionData = data.getExtras();
        if (errorActionData == null) return;

        if (errorActionData.containsKey("action_type")) {
            actionType = (ErrorsActivity.Action) errorActionData.get("action_type");
        } else {
            // Without an action_type, result code -7733 finishes this screen and any other code
            // does nothing.
            if (resultCode == -7733)
                finish();
            return;
        }

        // RETRY, CUSTOM and any unlisted action restart StartOnlyOttActivity and close this
        // screen. CANCEL and ANOTHER_ERROR leave the screen as it is.
        switch (actionType) {
            case RETRY:
                startActivity(new Intent(this, StartOnlyOttActivity.class));
                finishAfterTransition();
                break;
            case CUSTOM:
                startActivity(new Intent(this, StartOnlyOttActivity.class));
                finishAfterTransition();
                break;
            case GO_WITHOUT_AUTH:
                // Strips the content extras, so startRecomendationWindow opens the main screen
                // without forwarding a channel or EPG event.
                getIntent().removeExtra(Channel.class.getSimpleName());
                getIntent().removeExtra(EpgEvent.class.getSimpleName());
                authorisationPresenter.startRecomendationWindow();
                break;
            case CANCEL:
            case ANOTHER_ERROR:
                break;
            default:
                startActivity(new Intent(this, StartOnlyOttActivity.class));
                finishAfterTransition();
        }
    }

    @ProvidePresenter
    AuthorisationPresenter createMvpPresenter() {
        // Called through the binder's providePresenter; the argument goes to the presenter
        // unchanged.
        return new AuthorisationPresenter(4);
    }

    @Override
    public void showAuthorizedMessage(String authMessage) {
        Toast.makeText(AuthOnlyOttActivity.this, authMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startRecomendationWindow() {
        Intent startLeansback = new Intent(AuthOnlyOttActivity.this, LeanbackMainActivity.class);
        // The whole extras bundle is forwarded only when it carries a Channel or EpgEvent key, so
        // the main screen can open that content. Otherwise the main screen starts with no extras.
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null)
                if (bundle.containsKey(Channel.class.getSimpleName()) || bundle.containsKey(EpgEvent.class.getSimpleName()))
                    startLeansback.putExtras(bundle);
        }
        startActivity(startLeansback);
        // Closes the login screen after starting the main one.
        finishAfterTransition();
    }

    @Override
    public void showAuthDialog() {
    }


    @Override
    public void setSmsModeIsEnabled(boolean isEnabled) {
        // Setting the text fires the password text-change subscription, which clears both field
        // errors and makes the presenter re-evaluate the buttons.
        viewHolder.etPassword.setText("");
        if (isEnabled) {
            // In SMS mode the ID field cannot take focus, which keeps the entered ID fixed while
            // focus goes to the code field. Password mode restores focusability.
            viewHolder.etIdentification.setFocusable(false);

            viewHolder.titleSwitcher.setText(ResourceHelper.getString(R.string.auth_title_bycode));
            viewHolder.descriptionSwitcher.setText(ResourceHelper.getString(R.string.auth_bycode_info));
            viewHolder.setEtPasswordHint(ResourceHelper.getString(R.string.auth_label_smscode));
            viewHolder.changeSmsBtnAction(ResourceHelper.getString(R.string.auth_action_code_sendagain));
            viewHolder.etPassword.requestFocus();
        } else {
            viewHolder.etIdentification.setFocusable(true);

            viewHolder.titleSwitcher.setText(ResourceHelper.getString(R.string.auth_title_authotization));
            viewHolder.descriptionSwitcher.setText(ResourceHelper.getString(R.string.auth_info_why));
            viewHolder.setEtPasswordHint(ResourceHelper.getString(R.string.auth_label_password));
            viewHolder.changeSmsBtnAction(ResourceHelper.getString(R.string.auth_action_bycode));
        }

    }

    @Override
    public void updateBtnActiveState(Boolean authIsEnabled, Boolean smsIsEnabled) {
        viewHolder.btnSmsAuth.setEnabled(smsIsEnabled);
        viewHolder.btnAuth.setEnabled(authIsEnabled);

        // With the login button disabled, focus moving up from the SMS button goes to the password
        // field instead.
        if (!authIsEnabled) {
            viewHolder.btnSmsAuth.setNextFocusUpId(viewHolder.etPassword.getId());
        } else
            viewHolder.btnSmsAuth.setNextFocusUpId(viewHolder.btnAuth.getId());
    }


    @Override
    public void showEtPassError(String errorTxt) {
        // The text subscriptions reset this to an empty string on any edit in either field.
        viewHolder.textInputLayoutPass.setError(errorTxt);
    }

    @Override
    public void showEtIdError(String errorTxt) {
        viewHolder.textInputLayoutId.setError(errorTxt);
    }


    @Override
    public void showSmsPassDialog(String smsByIDResponse) {
        Toast.makeText(this, smsByIDResponse, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressBar(boolean authIsEnabled, boolean smsIsEnabled) {
        // Shows the spinner and applies the button states passed in. hideProgressBar instead
        // recomputes them from the current field texts through the presenter.
        viewHolder.progressBar.setVisibility(View.VISIBLE);
        updateBtnActiveState(authIsEnabled, smsIsEnabled);
    }

    @Override
    public void hideProgressBar() {
        viewHolder.progressBar.setVisibility(View.GONE);
        authorisationPresenter.updateBtnActiveState(viewHolder.etIdentification.getText().toString(),
                viewHolder.etPassword.getText().toString());
    }

    @Override
    public void clearBundle() {
        // These are the same two extras that GO_WITHOUT_AUTH strips, so a later
        // startRecomendationWindow forwards neither.
        if (getIntent() != null) {
            getIntent().removeExtra(Channel.class.getSimpleName());
            getIntent().removeExtra(EpgEvent.class.getSimpleName());
        }
    }


    // subclasses
    class ViewHolder {
        private View rootView;
        /**
         * Holds the five subscriptions from attachListeners; detachListeners disposes them
         * together.
         */
        private CompositeDisposable compositeDisposable;
        private TextInputLayout textInputLayoutId;
        private TextInputLayout textInputLayoutPass;
        private EditText etIdentification;
        private EditText etPassword;
        private Button btnAuth;
        private Button btnSmsAuth;
        private Button btnContinueWithoutAuth;
        private TextSwitcher titleSwitcher;
        private ProgressBar progressBar;
        private TextSwitcher descriptionSwitcher;

        /**
         * Duration in milliseconds for every fade and slide animation here.
         */
        private final int animationDurationMillis = 200;

        public ViewHolder(View root) {
            this.rootView = root;
            // initViews must run first, since every later step uses the views it looks up.
            // attachListeners runs before updateLoginField, so a restored login passes through the
            // ID text subscription and the buttons are re-evaluated.
            initViews();
            attachListeners();
            setTitleSwitcherFactory();
            setDescriptionSwitcherFactory();
            setEtPasswordHint(ResourceHelper.getString(R.string.auth_label_password));
            updateLoginField();
        }

        private void updateLoginField() {
            if (App.getSettingsRepository().isRememberLogin()) {
                // Restores the login saved under last_success_login. Continuing without login
                // blanks that value, so afterwards nothing is restored.
                etIdentification.setText(App.getSharedPrefProvider().getString("last_success_login", ""));
            }
        }

        private void changeSmsBtnAction(String buttonText) {
            // The animations are loaded fresh on each call. The text swap happens in the
            // fade-out's end callback, so the label changes while it is invisible and then fades
            // back in.
            final Animation in = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in);
            final Animation out = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_out);

            in.setDuration(animationDurationMillis);
            out.setDuration(animationDurationMillis);

            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    btnSmsAuth.setText(buttonText);
                    btnSmsAuth.startAnimation(in);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            btnSmsAuth.startAnimation(out);
        }

        private void setDescriptionSwitcherFactory() {
            // The factory must be set before setText, since the switcher builds its TextViews from
            // it; the ContextThemeWrapper applies the style to each one.
            descriptionSwitcher.setFactory(() -> new TextView(new ContextThemeWrapper(rootView.getContext(), R.style.only_ott_tv_auth_description_style), null, 0));

            final Animation in = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_in);
            final Animation out = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.fade_out);

            in.setDuration(animationDurationMillis);
            out.setDuration(animationDurationMillis);

            descriptionSwitcher.setInAnimation(in);
            descriptionSwitcher.setOutAnimation(out);
            descriptionSwitcher.setText(ResourceHelper.getString(R.string.auth_info_why));
        }

        private void setTitleSwitcherFactory() {
            titleSwitcher.setFactory(() -> new TextView(new ContextThemeWrapper(rootView.getContext(), R.style.only_ott_auth_title_style), null, 0));

            // Titles slide in from the left and out to the right, while the description fades.
            final Animation in = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.slide_in_left);
            final Animation out = AnimationUtils.loadAnimation(rootView.getContext(), android.R.anim.slide_out_right);
            in.setDuration(animationDurationMillis);
            out.setDuration(animationDurationMillis);
            titleSwitcher.setInAnimation(in);
            titleSwitcher.setOutAnimation(out);
            titleSwitcher.setText(ResourceHelper.getString(R.string.auth_title_authotization));
        }

        private void attachListeners() {
            compositeDisposable = new CompositeDisposable();
            compositeDisposable.addAll(
                    RxTextView.textChangeEvents(etIdentification).subscribe(
                            t -> {
                                // A change in either field clears both errors and sends both
                                // current texts, so the presenter always sees the full pair.
                                textInputLayoutId.setError("");
                                textInputLayoutPass.setError("");
                                authorisationPresenter.updateBtnActiveState(etIdentification.getText().toString(), etPassword.getText().toString());
                            },
                            e -> Log.e(TAG, "attachListeners: " + e.getMessage())),

                    RxTextView.textChangeEvents(etPassword).subscribe(
                            t -> {
                                textInputLayoutPass.setError("");
                                textInputLayoutId.setError("");
                                authorisationPresenter.updateBtnActiveState(etIdentification.getText().toString(), etPassword.getText().toString());
                            },
                            e -> Log.e(TAG, "attachListeners: " + e.getMessage())),

                    RxView.clicks(btnAuth).subscribe(
                            t -> {
                                // Sends the current ID and password, and the analytics event
                                // follows the presenter call.
                                authorisationPresenter.startAuth(etIdentification.getText().toString(), etPassword.getText().toString());
                                sendFirebaseStatistic(FirebaseHelper.EventAuthorisation.AUTH_BTN_AUTHORIZE_PRESSED.getEvent());
                            },
                            e -> Log.e(TAG, "attachListeners: " + e.getMessage())),

                    RxView.clicks(btnSmsAuth).subscribe(
                            t -> {
                                // Only the ID is passed when a code is requested.
                                authorisationPresenter.onSmsBtnClicked(etIdentification.getText().toString());
                                sendFirebaseStatistic(FirebaseHelper.EventAuthorisation.AUTH_BTN_SMSCODE_PRESSED.getEvent());
                            },
                            e -> Log.e(TAG, "attachListeners: " + e.getMessage())),

                    RxView.clicks(btnContinueWithoutAuth).subscribe(
                            t -> {
                                // Continuing without login clears the content extras, blanks the
                                // remembered login, marks the login type UNAUTHORIZED and
                                // refreshes the analytics properties before the presenter opens
                                // the main screen.
                                clearBundle();
                                App.getSharedPrefProvider().saveString("last_success_login", "");
                                App.getSettingsRepository().setCurrentLoginType(SettingsRepository.LoginType.UNAUTHORIZED);
                                FirebaseHelperImpl.Companion.getInstance().updateFirebaseProperties();
                                authorisationPresenter.startRecomendationWindow();
                                sendFirebaseStatistic(FirebaseHelper.EventAuthorisation.AUTH_CONTINUE_UNAUTHORIZED.getEvent());
                            },
                            e -> Log.e(TAG, "attachListeners: " + e.getMessage()))
            );
        }

        private void sendFirebaseStatistic(String event) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder()
                    .sendEvent(event);
        }

        void detachListeners() {
            // compositeDisposable is set only by attachListeners, which the constructor always
            // runs.
            compositeDisposable.dispose();
        }

        void setEtPasswordHint(String passwordHint) {
            textInputLayoutPass.setHint(passwordHint);
        }

        private void initViews() {
            titleSwitcher = rootView.findViewById(R.id.only_ott_tv_auth_title);
            progressBar = rootView.findViewById(R.id.progress_bar);
            descriptionSwitcher = rootView.findViewById(R.id.only_ott_tv_auth_description_swither);
            textInputLayoutId = rootView.findViewById(R.id.text_id_layout);
            textInputLayoutPass = rootView.findViewById(R.id.text_password_layout);
            etIdentification = rootView.findViewById(R.id.edit_text_id);
            etPassword = rootView.findViewById(R.id.edit_text_password);
            etPassword.setOnEditorActionListener((v, actionId, event) -> {
                // Hides the soft keyboard on the Next action. Returning false leaves the event
                // unconsumed, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // getSystemService resolves to the enclosing activity, since ViewHolder is an
                    // inner class.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
                }
                return false;
            });
            btnAuth = rootView.findViewById(R.id.only_ott_tv_action_auth);
            btnSmsAuth = rootView.findViewById(R.id.only_ott_tv_action_auth_sms);
            btnContinueWithoutAuth = rootView.findViewById(R.id.only_ott_tv_action_continue_without_auth);
        }
    }
}
