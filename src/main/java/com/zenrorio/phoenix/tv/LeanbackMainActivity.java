/*
 * Drives the main TV screen, which stacks a tab strip, a fragment container with category pages, a
 * background video player and overlay frames for content cards and promotions. Their order is set
 * by translation Z: 1 on top, 0 below. Starting playback, opening a card or opening a promotion
 * raises the matching frame, and back presses lower them again in a fixed order. A stack of views
 * records where focus was before each overlay opened, so closing it can restore focus. The
 * activity also turns connection-state changes into error dialogs, runs PIN and login flows, shows
 * local notification dialogs while resumed, and republishes key events to subscribers of
 * getKeyListener.
 */
package com.zenrorio.phoenix.tv;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.core.mds.api.MdsConnectionState;
import com.zenrorio.core.mds.models.RestPromotion;
import com.zenrorio.core.room.Notification;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.DialogHelper;
import com.zenrorio.phoenix.helpers.ExceptionHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper;
import com.zenrorio.phoenix.helpers.ParentalControlCheckHelper;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.providers.channel.IChannelsProvider;
import com.zenrorio.phoenix.tv.dialog.NotificationDialog;
import com.zenrorio.phoenix.tv.presenter.LeanbackMainActivityPresenterImpl;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.tv.view.FragmentContainer;
import com.zenrorio.phoenix.tv.view.ILeanback;
import com.zenrorio.phoenix.tv.view.TabLayout_Ver2;
import com.zenrorio.phoenix.tv.view.autorization.StartOnlyOttActivity;
import com.zenrorio.phoenix.tv.view.content.FragmentContentCard;
import com.zenrorio.phoenix.tv.view.player.VideoFragment;
import com.zenrorio.phoenix.tv.view.recommendation.PromotionFragment;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("NewApi")
public class LeanbackMainActivity extends MvpAppCompatActivity implements ILeanback {
    public static boolean OPEN_CONTENT_CARD_WHEN_SIGNAL_LOST = true;
    private static final String TAG = "LeanbackMainActivity";

    public static Mode.type currentMode = Mode.type.RELEASE;
    /**
     * Set true in onStart and false in onStop, so it tells whether the activity is visible; being
     * static, it is shared by every instance.
     */
    public static boolean isActive = false;

    public static class Mode { public enum type {DEBUG, RELEASE} }

    /**
     * Overlay frames take one of these two Z values; isPlayerViewInTop treats any value other than
     * defaultTranslationZ as raised.
     */
    private final int topTranslationZ = 1;
    private final int defaultTranslationZ = 0;

    /**
     * Stays null until the first observer subscribes to getKeyListener; dispatchKeyEvent checks
     * for null, so key events before that are not emitted.
     */
    private ObservableEmitter<KeyEvent> observableEmitter;
    private final ArrayList<Integer> defaultKeycodes = new ArrayList<>();
    private final boolean oldMenu = true;
    /**
     * publish().autoConnect() runs the create callback once, on a new thread, when the first
     * observer subscribes, and all observers share the resulting emitter. Because dispatchKeyEvent
     * calls onNext on the UI thread and there is no observeOn, observers receive events
     * synchronously on that thread.
     */
    private final Observable connectableObservable = ConnectableObservable.<KeyEvent>create(emitter -> observableEmitter = emitter).subscribeOn(Schedulers.newThread()).publish().autoConnect();
    private ProgressDialog pd;
    /**
     * Set in onStart and cleared in onResume after use, so the selected tab regains focus once per
     * start rather than on every resume.
     */
    private boolean restoreTabFocus = false;
    /**
     * Used as a LIFO stack. Playback starts, the content-card overloads that take a view, and
     * onPause push onto it; getLastFocusedAndFree pops from it. Entries can be null when
     * getCurrentFocus returns null, so every pop site checks for null.
     */
    private List<View> lastFocusedArrayList = new ArrayList<>();
    private TabLayout_Ver2 tabLayout;
    private FragmentContainer fragmentContainer;
    private VideoFragment videoFragment;
    /**
     * Shared by the connection-lost dialogs and the channel error dialogs; each build replaces the
     * reference, so only the latest dialog can be dismissed through it.
     */
    private Dialog errorDialog;
    private NotificationDialog notificationDialog;
    /**
     * Created in onResume and disposed in onPause, so notification dialogs only appear while the
     * activity is in the foreground.
     */
    private Disposable notificationDisposable;
    @InjectPresenter
    LeanbackMainActivityPresenterImpl leanbackMainActivityPresenter;

    /**
     * Completed in onDestroy. A completed PublishSubject drops later onNext calls and sends
     * onComplete straight to new subscribers.
     */
    private PublishSubject<Boolean> onContentCardClosePublishSubject = PublishSubject.create();

    public LeanbackMainActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system treat the window as secure, which blocks screenshots and
        // display on non-secure outputs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_leanback_all);
        // The presenter field is filled during super.onCreate, so this call has to come after it.
        leanbackMainActivityPresenter.setOnChannelsUpdateListener();
        // initTabLayout looks up views, so it must run after setContentView; videoFragment is
        // created here too, and later methods dereference it without a check.
        initTabLayout();
        addSignalStatusListeners();
        addPlayerFragment();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        App.getLogger().d(TAG, "dpi is : " + dm.densityDpi + " " + dm.density);

    }


    @Override
    public void showLoginLogoutDialog() {
        // An authorized user gets a dialog offering both choices, where logout reopens
        // authorization with the logout flag set; an unauthorized user goes straight to the
        // authorization page without it.
        if(DrmInteractor.Companion.getInstance().isAuthorized()){
          App.getDialogHelper().showLoginLogoutDialog(this, ResourceHelper.getString(R.string.msg_profile_quit),
                  new DialogHelper.LoginLogoutListener() {
              @Override
              public void onShouldLogoutClicked() {
                  openAuthPage(true);
              }

              @Override
              public void onShouldLoginClicked() {
                  openAuthPage(false);
              }
          });
        }else {
            openAuthPage(false);
        }
    }

    private Boolean isPinExists() {
        // Counts a PIN as present only when the active flag is on and a stored PIN exists; either
        // one alone gives false.
        return App.getSettingsRepository().isPinActive() && App.getSettingsRepository().getCurrentPin() != null;
    }

    @Override
    public void showCheckPinDialog(@NonNull DialogHelper.OnPinListener listener) {
        // When no PIN is present, createPinDialog falls through to the set-PIN dialog, still using
        // the caller's listener.
        createPinDialog(isPinExists(), listener);
    }

    @Override
    public void showDropPinDialog() {
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DROP_ATTEMPT.getEvent());
        createDropPinDialog().show();
    }

    private Dialog createDropPinDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_drop_pin);

        LeanbackMainActivity activity = this;

        // Confirming clears the PIN flag, the stored PIN and the current profile's PIN in the
        // database, then leaves for the authorization page with logout requested, which finishes
        // this activity.
        dialog.findViewById(R.id.btn_ok).setOnClickListener(view -> {
                FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DROPPED.getEvent());
                App.getSettingsRepository().setPinActive(false);
                App.getSettingsRepository().setCurrentPin(null);
                App.getAppDatabase().updatecurrentProfilePin(null);
                activity.openAuthPage(true);

            dialog.dismiss();
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(view -> dialog.dismiss());

        return dialog;
    }

    @Override
    public void showChangePinDialog(DialogHelper.OnPinListener listener) {
        // With no caller listener, a successful PIN check opens the set-PIN dialog with no
        // listener, and a failed check does nothing. If no PIN is present, the set-PIN dialog
        // opens directly with this default listener.
        createPinDialog(isPinExists(), listener == null ? new DialogHelper.OnPinListener() {
            @Override
            public void onPinSuccessfull() {
                createPinDialog(false, null);
            }

            @Override
            public  void onPinFailed() {
            }
        } : listener);
    }

    private void createPinDialog(Boolean isShowCheckPin, @Nullable DialogHelper.OnPinListener listener) {
        // The enter-PIN dialog needs both a PIN and a listener. For example, createPinDialog(true,
        // null) still shows the set-PIN dialog.
        if (isShowCheckPin && listener !=null) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_PIN_DIALOG_SHOWN.getEvent());
            App.getDialogHelper().showEnterPinDialog(this, listener);
        } else {
            App.getDialogHelper().showSetPinDialog(this, listener);
        }

    }

    private void openAuthPage(boolean shouldLogout) {
        // The flag travels as the "SHOULD_LOGOUT" extra, and finishAfterTransition removes this
        // activity from the back path.
        Intent intent = new Intent(this, StartOnlyOttActivity.class);
        intent.putExtra("SHOULD_LOGOUT",shouldLogout);
        startActivity(intent);
        finishAfterTransition();
    }

    private void addPlayerFragment() {
        videoFragment = new VideoFragment();
        // commit is asynchronous, so the player fragment is attached later, not when this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.background_video_frame, videoFragment).commit();
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.ll_banner_categories);
        LeanbackMainActivity activity = this;

        // Clicking the tab strip drops the top focus record, force-closes the player and lowers
        // the categories. Focus then goes to the channel list when tab index 1 is selected, or to
        // the selected tab view otherwise.
        tabLayout.setOnClickListener(v -> {
            activity.getLastFocusedAndFree();
            activity.tryClosePlayerForced();
            activity.setCategoriesDepth(defaultTranslationZ);
            if (tabLayout.getCurrentSelectedIndex() == 1) {
                activity.fragmentContainer.getTvFragmentView().forceChannelFocus();
            } else {
                App.getLogger().d(TAG, "initTabLayout: requestFocus");
                tabLayout.getCurrentSelected().requestFocus();
            }
        });
    }

    @Override
    public void syncCurrentCategoryInTv(String categoryKey, Channel channel, EpgEvent epgEvent) {
        // Requires setTvFragmentContainer to have run, because fragmentContainer is used here
        // without a null check.
        fragmentContainer.getTvFragmentView().syncToCategoryPosition(categoryKey, channel, epgEvent);
    }

    private void addSignalStatusListeners() {
        LeanbackMainActivity activity = this;
        // The callback keeps a reference to this activity for as long as the subscription lives;
        // updateSignalState returns early once the activity is finishing.
        OttSignalStatusHelper.getInstance().subScribeToStatusObservable(ottSignalStatus -> activity.updateSignalState(ottSignalStatus));
    }

    private void updateSignalState(MdsConnectionState mdsConnectionState) {
        boolean setOnline = mdsConnectionState.equals(MdsConnectionState.ONLINE);
        if(isFinishing()) {
            return;
        }
        // State changes that arrive before the fragment container exists are ignored entirely,
        // including the open content card.
        if (fragmentContainer != null) {
            fragmentContainer.updateConnectionStatus(setOnline);
            FragmentContentCard contentCard = (FragmentContentCard) getSupportFragmentManager().findFragmentById(R.id.content_card_frame);
            if (contentCard != null) {
                contentCard.updateConnectionStatus(setOnline);
            }
            // Any error dialog still showing is dismissed first. An ONLINE state therefore only
            // clears a dialog, and a new loss replaces the previous one.
            if (errorDialog != null && errorDialog.isShowing()) {
                errorDialog.dismiss();
            }

            // Dialogs are suppressed in player mode. NO_INTERNET picks the all-signals layout;
            // every other non-online state picks the OTT-lost layout.
            if (!setOnline&&!tabLayout.isPlayerMode()) {
                if (mdsConnectionState.equals(MdsConnectionState.NO_INTERNET)) {
                    buildErrorDialogWhenLostAllSignals();
                } else {
                    buildErrorDialogWhenLostOttSignal();
                }
            }
        }
    }

    private void buildErrorDialogWhenLostOttSignal() {
        // The same steps as the all-signals builder below, differing only in layout; both cancel
        // and the single button just dismiss.
        errorDialog = new Dialog(this);

        errorDialog.setContentView(R.layout.error_dialog_one_action_ott_lost);

        errorDialog.setOnCancelListener(DialogInterface::dismiss);

        errorDialog.findViewById(R.id.btn_action_1).setOnClickListener(v -> {
            errorDialog.dismiss();
        });
        errorDialog.show();
    }

    private void buildErrorDialogWhenLostAllSignals() {
        errorDialog = new Dialog(this);

        errorDialog.setContentView(R.layout.error_dialog_one_action);

        errorDialog.setOnCancelListener(DialogInterface::dismiss);

        errorDialog.findViewById(R.id.btn_action_1).setOnClickListener(v -> {
            errorDialog.dismiss();
        });
        errorDialog.show();
    }

    @Override
    public void onBackPressed() {
        executeBackPressedBehaviour();
    }

    private void executeBackPressedBehaviour() {
        // The tab index is read before anything closes, so the first-tab step below reacts to the
        // tab that was selected when back was pressed. hasContentCardClosed is reused as a general
        // "handled" flag, and each step runs only if no earlier step handled the press.
        final int currentTab = tabLayout.getCurrentSelectedIndex();
        //первым делом проверяем открыта ли карточка контента, если открыта - закрываем
        boolean hasContentCardClosed =  tryCloseContentCard();
        //если не удалось, то проверяем открыто ли промо
        if (!hasContentCardClosed)
            hasContentCardClosed = tryClosePromotion();
        //если не удалось, то пытаемся свернуть плеер
        if (!hasContentCardClosed) {
            hasContentCardClosed = tryClosePlayer();
        }
        //если управление не перешло плееру, то его переводит Карусель
        if (!hasContentCardClosed) {
            if (fragmentContainer != null) {
                hasContentCardClosed = fragmentContainer.onBackPressed();
            }
        }

        //если управление не перешло плееру, или Карусели, или не открыта карта контента, то устанавливаем текущий таб на первый
        if (!hasContentCardClosed && currentTab != 0) {
            // Example: on tab 2 with nothing open, the first back press only selects tab 0, and a
            // second press reaches the exit dialog.
            hasContentCardClosed = true;
            App.getLogger().d(TAG, "executeBackPressedBehaviour: requestFocus");
            tabLayout.setCurrentSelected(0);
        }

        //иначе предлагаем выйти из приложения
        if (!hasContentCardClosed && tabLayout.getCurrentSelectedIndex() == 0 && !isFinishing()) {
            // Because the step above marks the press handled, the exit dialog appears only when
            // tab 0 was already selected and nothing else consumed the press.
            createExitDialog();
        }
    }

    private void createExitDialog() {
        App.getLogger().d(TAG,"createExitDialog: ");
        Dialog exitDialog = new Dialog(LeanbackMainActivity.this);
        exitDialog.setContentView(R.layout.exit_dialog);
        // The dialog is shown before its listeners are attached; OK finishes the activity and
        // cancel only dismisses.
        exitDialog.show();
        exitDialog.setOnCancelListener(DialogInterface::dismiss);
        LeanbackMainActivity activity = this;
        exitDialog.findViewById(R.id.ok).setOnClickListener(view -> {
            exitDialog.dismiss();
            activity.finish();
        });

        exitDialog.findViewById(R.id.cancel).setOnClickListener(view -> {
            exitDialog.dismiss();
        });

    }

    private Boolean closePlayer() {
        Boolean hasPlayerClosed = false;
        View playerView = findViewById(R.id.background_video_frame);
        if (isPlayerViewInTop(playerView)) { // если плеер находится в топе
            videoFragment.getChildFragmentManager().popBackStack();
            updateViewPagerVisibility(View.VISIBLE);
            setTranslationZToView(playerView, defaultTranslationZ);
            hasPlayerClosed = true;
        }
        return hasPlayerClosed;
    }

    private void updateViewPagerVisibility(int visibility) {
        fragmentContainer.updateViewPagerVisibility(visibility);
    }

    private boolean isPlayerViewInTop(View playerView) {
        // The float Z is compared with the int 0, so any raised value such as 1 counts as on top.
        return playerView.getTranslationZ() != defaultTranslationZ;
    }

    @SuppressLint("RestrictedApi")
    private boolean tryClosePlayer() {
        Boolean isTrue = false;
        View playerView = findViewById(R.id.background_video_frame);
        if (isPlayerViewInTop(playerView)) { //если плеер находится в топе
            isTrue = videoFragment.onBackPressed();
            if (!isTrue) {
                if (tabLayout.getCurrentSelectedIndex() == 1) {
                    App.getLogger().d(TAG, "tryClosePlayer: requestFocus");
                    tabLayout.getCurrentSelected().requestFocus();
                    fragmentContainer.getTvFragmentView().forceChannelFocus();
                }
                updateViewPagerVisibility(View.VISIBLE);
                setTranslationZToView(playerView, defaultTranslationZ);
                getLastFocusedAndFree();
                isTrue = true;
                tabLayout.setIsPlayerMode(false);
            }
        }

        return isTrue;
    }

    private void tryClosePlayerForced() {
        // Closes the player without checking whether it is raised and without asking the fragment
        // first.
        videoFragment.forceClosePLayer();
        switchToNotPlayerMode();
    }

    private void switchToNotPlayerMode() {
        tabLayout.setIsPlayerMode(false);
        updateViewPagerVisibility(View.VISIBLE);
        setTranslationZToView(findViewById(R.id.background_video_frame), defaultTranslationZ);
    }

    /**
     * Applies the given Z to any view; callers pass either topTranslationZ or defaultTranslationZ.
     */
    private void setTranslationZToView(View promotionFragment, int defaultTranslationZ) {
        promotionFragment.setTranslationZ(defaultTranslationZ);
    }

    @Override
    public void addContentCardCloseListener(Observer<Boolean> observer) {
        // Observers receive the result of every tryCloseContentCard call. That is true when a card
        // was closed and false otherwise, and the method runs on back presses, pauses and each
        // playback start.
        onContentCardClosePublishSubject.subscribe(observer);
    }

    private boolean tryClosePromotion() {
        boolean isClosed = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.promotion_frame);
        if (fragment != null) {
            setTranslationZToView(findViewById(R.id.promotion_frame), defaultTranslationZ);
            // popBackStack removes the latest back-stack entry; back handling closes content cards
            // before reaching this, so the promotion is expected on top.
            getSupportFragmentManager().popBackStack();
            isClosed = true;
        }
        return  isClosed;

    }

    private boolean tryCloseContentCard() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_card_frame);
        boolean isClosed = false;
        if (fragment != null) {
            setTranslationZToView(findViewById(R.id.content_card_frame), defaultTranslationZ);
            // Focus is returned to the view recorded when the card opened, before the back stack
            // is popped.
            View lastFocused = getLastFocusedAndFree();
            if (lastFocused != null) {
                lastFocused.requestFocus();
            }
            // Popping reverses the replace-and-hide transaction from showContentCard, so the
            // hidden holder fragment becomes visible again.
            getSupportFragmentManager().popBackStack();
            isClosed = true;
            sendFirebasStatistics(FirebaseHelper.EventContentCard.CODESC_TV_BTN_BACK_PRESSED.getEvent());
        }
        // These notifications run whether or not a card was open, so listeners also see false
        // results.
        videoFragment.onContentCardClosed(isClosed);
        onContentCardClosePublishSubject.onNext(isClosed);
        return isClosed;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any open card is closed before the current focus is pushed, so onResume pops this focus
        // record.
        tryCloseContentCard();
        lastFocusedArrayList.add(getCurrentFocus());
        // The service is stopped only when a live subscription existed, which normally means
        // onResume has run.
        if (notificationDisposable != null && !notificationDisposable.isDisposed()) {
            notificationDisposable.dispose();
            LocalNotificationService.getInstance().stopCheckingNotifications();
        }
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(FirebaseHelper.Events.APP_QUIT.getEvent());
    }

    @Override
    public void moveToInitialPosition() {
        App.getLogger().d(TAG, "moveToInitialPosition: requestFocus");
        tabLayout.setCurrentSelected(0);
        fragmentContainer.moveToInitialPosition();
    }

    @Override
    public void setTvFragmentContainer() {
        // The new container is created here, and until this runs fragmentContainer is null, which
        // the null checks elsewhere guard against.
        fragmentContainer = new FragmentContainer();
        fragmentContainer.setTabLayout(tabLayout);
        LeanbackMainActivity activity = this;
        // restorePlayer is deferred until the add is committed, so playback requested through the
        // launch intent starts only after the container is attached.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragmentContainer, FragmentContainer.TAG).runOnCommit
                (activity::restorePlayer).commit();
        // A non-empty back stack in the player's child manager means the player already holds a
        // screen, so the category pager is hidden.
        if (videoFragment.getChildFragmentManager().getBackStackEntryCount() != 0) {
            updateViewPagerVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        IntervalUpdateUtils.getInstance().startIntervals();
        restoreTabFocus = true;
        isActive = true;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        // The focus record pushed in onPause is popped first. The selected tab gets focus when
        // restoreTabFocus is set, then the popped view gets it, so the popped view wins when both
        // exist.
        View lastFocused = getLastFocusedAndFree();
        if (tabLayout != null && tabLayout.getCurrentSelected() != null && restoreTabFocus) {
            tabLayout.getCurrentSelected().requestFocus();
            restoreTabFocus = false;
        }
        if (lastFocused != null) {
            lastFocused.requestFocus();
        }
        LeanbackMainActivity activity = this;
        // Each resume registers a fresh listener, and onPause disposes it.
        notificationDisposable = LocalNotificationService.getInstance().addNotificationListener(notification -> activity.showDialog(notification));
        super.onResume();
        sendFirebasStatistics(FirebaseHelper.EventScreenOpen.SCREEN_MAIN_LOADED.getEvent());

        // Runs the count-mapper query on the io scheduler; the emitted items are not used, and
        // errors are only logged.
        App.appDatabase.getCountMapper()
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMapIterable(list -> list)
                .doOnError(error -> Log.e(TAG, "codeUrlAmoutPojo: " + error.getMessage()))
                .subscribe();

    }

    private void sendFirebasStatistics(String event) {
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(event);
    }

    private void restorePlayer() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A Channel extra takes precedence over an EpgEvent extra, and at most one of them
                // is handled per call.
                if (bundle.containsKey(Channel.class.getSimpleName())) {
                    Channel channel = bundle.getParcelable(Channel.class.getSimpleName());
                    if (channel != null) {
                        // The parcelled channel's id is treated as an MDS id and mapped to a
                        // service id, so playback uses the provider's own Channel object with the
                        // all-channels category.
                        startVideoPlaybackFragment(App.getInstance().getChannelsProvider().getChannel(App.getInstance().getChannelsProvider().getChannelServiceIdByMdsId(channel.getId())));
                        bundle.remove(Channel.class.getSimpleName());
                    }
                } else if (bundle.containsKey(EpgEvent.class.getSimpleName())) {
                    // The EpgEvent goes through the overload that forwards the event itself to the
                    // player, using the all-channels category key.
                    startVideoPlaybackFragment(true, bundle.getParcelable(EpgEvent.class.getSimpleName()), App.getInstance().getChannelsProvider().getAllCategoryKey());
                    bundle.remove(EpgEvent.class.getSimpleName());
                }
            }
        }
    }

    public boolean isNotificationShowing() {
        return notificationDialog != null && notificationDialog.isShowing();
    }

    /**
     * Both canceling and the positive action report NOTIFICATION_EMPTY, which only refreshes the
     * container's reminder status; the positive action then also starts playback of the returned
     * service.
     */
    private void showDialog(Notification notification) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.android_tv_notification, null);
        notificationDialog = new NotificationDialog(this);
        notificationDialog.setCancelable(true);
        notificationDialog.setProgramTitle(notification.getTitle());
        notificationDialog.setProgramStartTime(notification.getStartTime());
        notificationDialog.setProgramServiceId(notification.getServiceId());
        notificationDialog.setView(dialogLayout);
        LeanbackMainActivity activity = this;
        notificationDialog.setOnCancelListener((di) -> activity.onNotification(notificationType.NOTIFICATION_EMPTY));
        notificationDialog.setOnPositiveEventListener((service) -> {
            activity.onNotification(notificationType.NOTIFICATION_EMPTY);
            activity.startVideoPlaybackFragment(service);
        });

        notificationDialog.create();
        notificationDialog.show();

    }

    @Override
    protected void onStop() {
        isActive = false;
        // Stops the intervals started in onStart, keeping start and stop paired with visibility.
        IntervalUpdateUtils.getInstance().stopIntervals();

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        onContentCardClosePublishSubject.onComplete();
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            App.getLogger().d(TAG, "dispatchKeyEvent: " + getCurrentFocus() + " key: " + event.getKeyCode());
        }

        // Only the release of ESCAPE opens the exit dialog and is consumed. Its press still
        // reaches the key observers and the normal dispatch below.
        if (event.getKeyCode()==KeyEvent.KEYCODE_ESCAPE &&event.getAction()==KeyEvent.ACTION_UP) {

            createExitDialog();

            return true;
        }
        // Every other event, both key down and key up, is forwarded to key observers before the
        // standard dispatch.
        if (observableEmitter != null) {
            observableEmitter.onNext(event);
        }
        return super.dispatchKeyEvent(event);
    }




    @Override
    public void startVideoPlaybackFragment(Channel channel) {
        // Plays the channel in the category whose key the provider returns for ALL.
        startVideoPlaybackFragment(channel, App.getInstance().getChannelsProvider().getCategoryKey(IChannelsProvider.CATEGORIES.ALL.getValue()));
    }

    /**
     * Keeps the EpgEvent through to the player, and also into the error dialog, so the
     * re-authorization path can carry the event.
     */
    private void startVideoPlaybackFragment(EpgEvent epgEvent, Channel channel, String categoryKey) {
        tryCloseContentCard();
        // A null result means the channel can be played; otherwise the exception decides which
        // error dialog appears.
        ExceptionHelper.ChannelException channelException = ExceptionHelper.getInstance().checkChannelForException(channel);
        if (channelException == null) {
            // The focus pushed here is popped when the player is closed through tryClosePlayer or
            // a tab click.
            lastFocusedArrayList.add(getCurrentFocus());
            if (fragmentContainer != null) {
                fragmentContainer.getViewPager().setVisibility(View.GONE);
            }
            updateChannelInPopular(channel);
            // The player is loaded first, then raised, and player mode is set last. Player mode
            // suppresses connection error dialogs in updateSignalState.
            videoFragment.updatePlayerFragment(epgEvent, channel, categoryKey);
            setTranslationZToView(findViewById(R.id.background_video_frame), topTranslationZ);
            tabLayout.setIsPlayerMode(true);
        } else {
            createErrorDialog(channelException, channel, epgEvent);
        }
    }

    @Override
    public void startVideoPlaybackFragment(Channel channel, @NonNull String categoryKey) {
        tryCloseContentCard();
        ExceptionHelper.ChannelException channelException = ExceptionHelper.getInstance().checkChannelForException(channel);
        if (channelException != null) {
            channel.getLcn();
            App.getInstance().getChannelsProvider().getInfoChannelLcn();
            createErrorDialog(channelException, channel);
        } else {
            lastFocusedArrayList.add(getCurrentFocus());
            // Unlike the event overload, this also checks that the container's view pager exists
            // before hiding it.
            if (fragmentContainer != null && fragmentContainer.getViewPager() != null) {
                fragmentContainer.getViewPager().setVisibility(View.GONE);
            }
            updateChannelInPopular(channel);
            videoFragment.updatePlayerFragment(channel, categoryKey);
            setTranslationZToView(findViewById(R.id.background_video_frame), topTranslationZ);
            tabLayout.setIsPlayerMode(true);
        }
    }

    @Override
    public void startVideoPlaybackFragment(EpgEvent epgEvet) {
        tryCloseContentCard();
        // The event's service id must resolve to a channel; otherwise only the card closing
        // happens. The delegate closes cards again, which finds none and publishes false.
        String service = epgEvet.getServiceId();
        Channel currentChannel = App.getInstance().getChannelsProvider().getChannel(service);
        if (currentChannel != null) {
            startVideoPlaybackFragment(currentChannel, App.getInstance().getChannelsProvider().getAllCategoryKey());
        }
    }

    @Override
    public void startVideoPlaybackFragment(EpgEvent epgEvet, String categoryKey) {
        tryCloseContentCard();
        String service = epgEvet.getServiceId();
        Channel currentChannel = App.getInstance().getChannelsProvider().getChannel(service);
        if (currentChannel != null) {
            startVideoPlaybackFragment(currentChannel, categoryKey);
        }
    }

    /**
     * Unlike the other EpgEvent overloads, this one passes the event itself to the player through
     * the private overload.
     */
    public void startVideoPlaybackFragment(boolean onlyBegging, EpgEvent epgEvet, String categoryKey) {
        tryCloseContentCard();
        String service = epgEvet.getServiceId();
        Channel currentChannel = App.getInstance().getChannelsProvider().getChannel(service);
        if (currentChannel != null) {
            startVideoPlaybackFragment(epgEvet, currentChannel, categoryKey);
        }
    }

    private void createErrorDialog(ExceptionHelper.ChannelException channelException, Channel channel, EpgEvent epgEvent) {
        // при недоступности MDS диалог не показывается
        if (channelException.getExceptionType() != ExceptionHelper.OTTERROREXCEPTION.EXCEPTION_MDS_IS_NOT_AVAILABLE) {
            if (channelException.getExceptionType() == ExceptionHelper.OTTERROREXCEPTION.EXCEPTION_4) {
                showErrorDialog(channelException.getMessage(), view -> {
                if (view.getId() == R.id.btn_action_1) {
                    errorDialog.dismiss();
                }
                }, R.layout.error_dialog_one_action);
            } else {
                showErrorDialog(channelException.getMessage(), view -> {
                    switch (view.getId()) {
                        // The first button opens the authorization activity and finishes this one.
                        // The event extra is preferred; the channel is attached only when there is
                        // no event and the channel is non-null.
                        case R.id.btn_action_1:
                            Intent intent = new Intent(this,StartOnlyOttActivity.class);
                            if (epgEvent != null) {
                                intent.putExtra(EpgEvent.class.getSimpleName(),epgEvent);
                            } else {
                                if (channel != null) {
                                    intent.putExtra(Channel.class.getSimpleName(), channel);
                                }
                            }
                            startActivity(intent);
                            errorDialog.dismiss();
                            finishAfterTransition();
                            break;
                        case R.id.btn_action_2:
                            errorDialog.dismiss();
                            break;
                    }
                }, R.layout.error_dialog_two_action);
            }
        }
    }

    private void createErrorDialog(ExceptionHelper.ChannelException channelException, Channel channel) {
        createErrorDialog(channelException, channel, null);

    }

    private void showErrorDialog(String errorMessage, View.OnClickListener listener, int dialogLayout) {
        // The dialog is shown before its message and listeners are set. The layout must contain
        // textView_error_message, while both buttons are optional, and one listener serves both,
        // telling them apart by view id.
        errorDialog = new Dialog(this);
        errorDialog.setContentView(dialogLayout);
        errorDialog.show();
        errorDialog.setOnCancelListener(DialogInterface::dismiss);
        TextView errorTextView = errorDialog.findViewById(R.id.textView_error_message);
        errorTextView.setText(errorMessage);
        if (errorDialog.findViewById(R.id.btn_action_1) != null) {
            errorDialog.findViewById(R.id.btn_action_1).setOnClickListener(listener);
        }
        if (errorDialog.findViewById(R.id.btn_action_2) != null) {
            errorDialog.findViewById(R.id.btn_action_2).setOnClickListener(listener);
        }
    }

    @SuppressLint("CheckResult")
    private void updateChannelInPopular(final Channel channel) {
        App.getLogger().d(TAG, "updateChannelInPopular: ");
        // Only channels that map to an MDS id are counted; for others nothing happens and the
        // popular row is not refreshed.
        final String mdsServiceId = App.getInstance().getChannelsProvider().getChannelMdsIdByServiceId(channel.getServiceID());
        if (mdsServiceId != null) {
            LeanbackMainActivity mainActivity = this;
            ParentalControlCheckHelper.isCategoryRestrictedForChannel(channel)
                    .doOnSubscribe(disposable -> Log.d(TAG, "updateChannelInPopular:  subscribe check"))
                    .doOnSuccess(isRestricted -> {
                        if (isRestricted) {
                            // Throwing inside doOnSuccess turns a restricted result into an error,
                            // so flatMap skips the database increment and the error branch runs
                            // instead.
                            throw new ParentalControlCheckHelper.ChannelRestrictException();
                        }
                    })
                    .flatMap(isRestricted -> App
                            .getAppDatabase()
                            .updateChannelPopular(mdsServiceId)
                            .doOnSubscribe(disposable -> Log.d(TAG, "updateChannelInPopular:  subscribe updateChannelPopular")))
                    .subscribe(aLong -> {
                        // Both outcomes refresh the popular row when the container exists, so the
                        // refresh happens whether or not the count was incremented.
                        Log.d(TAG, "updateChannelInPopular: " + String.valueOf(aLong));
                        if (mainActivity.fragmentContainer != null) {
                            fragmentContainer.getRecommendationFragment().updatePopularRow();
                        }
                    }, error -> {
                        if (mainActivity.fragmentContainer != null) {
                            mainActivity.fragmentContainer.getRecommendationFragment().updatePopularRow();
                        }
                    });
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void fadeCategory(boolean isFading) {
        // Fading paints the top clock bar black and shows the bottom shadow; unfading restores the
        // drawable background and hides the shadow.
        if (isFading) {
            this.findViewById(R.id.top_clock_categories).setBackgroundColor(Color.BLACK);
            this.findViewById(R.id.category_bottom_shadow).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.top_clock_categories).setBackground(this.getDrawable(R.drawable.top_clock_categories_background));
            this.findViewById(R.id.category_bottom_shadow).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showContentCard(Fragment fragmentHolder, EpgEvent epgEvent) {
        // A cupId of -1 fails the cupId >= 0 test in the overload, so the card opens as a regular,
        // non-archive card.
        showContentCard(-1, fragmentHolder, epgEvent);

    }

    public void showContentCard(long cupId, Fragment fragmentHolder, EpgEvent epgEvent) {
        // A null event opens nothing. The event's channel id is mapped from MDS id to service id;
        // if no channel is found, the card is built from the event alone.
        if (epgEvent != null) {
            FragmentContentCard fragmentContentCard;
            Channel channel = App.getInstance().getChannelsProvider().getChannel(App.getInstance().getChannelsProvider().getChannelServiceIdByMdsId(epgEvent.getChannelID()));
            if (channel != null) {
                fragmentContentCard = FragmentContentCard.newInstance(epgEvent, channel);
            } else {
                fragmentContentCard = FragmentContentCard.newInstance(epgEvent);
            }
            // Any cupId of zero or more marks the card as archive content for that id, for example
            // cupId 5 gives setArchive(true, 5).
            if (cupId >= 0) {
                fragmentContentCard.setArchive(true, cupId);
            }
            App.getLogger().d(TAG, "showContentCard: " + findViewById(R.id.content_card_frame).getTranslationZ());
            setTranslationZToView(findViewById(R.id.content_card_frame), topTranslationZ);
            // The holder, or the fragment container when the holder is null, is hidden in the same
            // back-stack entry, so popping the entry both removes the card and shows the holder
            // again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_card_frame, fragmentContentCard, FragmentContentCard.class.getSimpleName())
                    .hide(fragmentHolder == null ? fragmentContainer : fragmentHolder)
                    .addToBackStack(FragmentContentCard.class.getSimpleName())
                    .commit();

        }
    }

    @Override
    public void setCurrentTab(int i) {
        App.getLogger().d(TAG, "setCurrentTab: requestFocus");
        tabLayout.setCurrentSelected(i);
    }

    @Override
    public void setCategoriesDepth(int i) {
        // The categories root is focusable only when raised: i = 1 gives Z 1 and focusable, i = 0
        // gives Z 0 and not focusable.
        setTranslationZToView(findViewById(R.id.root_categories), i);
        findViewById(R.id.root_categories).setFocusable(i != defaultTranslationZ);
    }

    public Observable getKeyListener() {
        // Returns the shared key stream; it carries both down and up events, except that ESCAPE
        // key-up is consumed by dispatchKeyEvent.
        return connectableObservable;
    }


    @Override
    public boolean isContentCardOpen() {

        // A card counts as open exactly when a fragment is attached to the content-card frame.
        Fragment fragmentContentCard = getSupportFragmentManager().findFragmentById(R.id.content_card_frame);
        if (fragmentContentCard != null) {
            return true;
        } else {
            return false;
        }
    }

    public void addNotification(EpgEvent epgEvent) {
        // Reminder add and remove go to the presenter, which is expected to report back through
        // onNotification.
        leanbackMainActivityPresenter.addNotification(epgEvent);
    }

    @Override
    public void onNotification(notificationType type) {

        switch (type) {
            case NOTIFICATION_ERROR:
                Toast.makeText(this, ResourceHelper.getString(R.string.tv_err_cant_remind), Toast.LENGTH_SHORT).show();
                break;
            case NOTIFICATION_ADD:
            case NOTIFICATION_REMOVE:
                break;
        }

        if (fragmentContainer != null) {
            fragmentContainer.updateNotificationsStatus();
        }
    }

    @Override
    public void showContentCard(Fragment caller, EpgEvent epgEvet, View lastFocused) {
        // The caller's focused view is pushed before the card opens, so tryCloseContentCard can
        // give focus back to it.
        lastFocusedArrayList.add(lastFocused);
        showContentCard(caller, epgEvet);
    }

    @Override
    public void openPromotion(@NotNull RestPromotion promotion, String title) {
        App.getLogger().d(TAG, "openPromotion: " + findViewById(R.id.promotion_frame).getTranslationZ());
        // A promotion opens only when it has a non-empty image URL or a non-empty title; otherwise
        // nothing changes.
        if ((promotion.getImageUrl() != null && !promotion.getImageUrl().isEmpty()) ||
                (title != null && !title.isEmpty())) {
            setTranslationZToView(findViewById(R.id.promotion_frame), topTranslationZ);
            PromotionFragment promotionFragment = PromotionFragment.Companion.getInstance(promotion, title);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.promotion_frame, promotionFragment, PromotionFragment.class.getSimpleName())
                    .addToBackStack(PromotionFragment.class.getSimpleName())
                    .commit();
        }
    }

    @Override
    public void showContentCard(long cupId, Fragment fragmentHolder, EpgEvent epgEvent, View view) {
        lastFocusedArrayList.add(view);
        showContentCard(cupId, fragmentHolder, epgEvent);


    }

    public View getLastFocusedAndFree() {
        // Pops the most recent focus record. It returns null when the stack is empty or when the
        // stored entry itself was null.
        View lastFocusView = null;
        if (lastFocusedArrayList.size() != 0) {
            lastFocusView = lastFocusedArrayList.get(lastFocusedArrayList.size() - 1);
            lastFocusedArrayList.remove(lastFocusedArrayList.size() - 1);
        }
        return lastFocusView;

    }

    public void removeNotification(EpgEvent epgEvent) {
        leanbackMainActivityPresenter.removeNotification(epgEvent);
    }

    public enum notificationType {NOTIFICATION_ADD, NOTIFICATION_ERROR, NOTIFICATION_EMPTY, NOTIFICATION_REMOVE}

    public void moveTvToInitialPosition() {
        // Requires the fragment container, which is used without a null check.
        fragmentContainer.getTvFragmentView().moveToInitialPosition();
    }
}
