/*
 * Plays OTT TV channels through the base player and recovers from failures with messages on its
 * own handler. setCurrentChannel queues a switch 200 ms later; the switch starts the stream and
 * arms a 30 s watchdog, which restarts the stream and re-arms itself until onPlayingStarted or an
 * error cancels it. Playback end, DRM errors and MDS connection loss go through handleError.
 * handleError posts handleOTTChannelError to the main looper, which stops the player and then
 * shows text, schedules a retry or starts a once-per-second MDS poll. switchingLock is raised in
 * onPause and lowered by onResume and by each watchdog run; while it is raised, channel switches
 * are not queued and restartPlaying does nothing.
 */
package com.zenrorio.core.player;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.mds.api.MdsConnectionState;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.helpers.OttSignalStatusHelper;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.keymanager.KeyManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TVStreamingPlayingManager extends PlayingManager {
    private final static String TAG = "TVStreamingMgr INJECTOR";

    private final static int MSG_SWITCH_CHANNEL = 1;
    private final static int CHANNEL_NOT_SWITCHED = 2;

    /**
     * Watchdog period in ms. After each start or restart, CHANNEL_NOT_SWITCHED fires 30 s later
     * and restarts the stream unless onPlayingStarted or an error removed it first.
     */
    private final static int DELAY_MSG_NOT_SWITCHED = 30000;
    private final static int MSG_OBTAIN_STB_LOSING_AFTER_TIMER = 3;
    private final static int MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER = 4;

    /**
     * The channel that startOTTStreaming plays. setCurrentChannel sets it and getCurrentChannel
     * reads it.
     */
    Channel _currentStreamingChannel;
    /**
     * Created anew in each onResume and disposed in onPause, so onPause must follow an onResume.
     */
    CompositeDisposable connectionDisposables;

    /**
     * Starts false. It is true from onPause until onResume or the next watchdog run; while true,
     * setCurrentChannel only stores the channel and restartPlaying is skipped.
     */
    private boolean switchingLock;
    /**
     * When non-null, startOTTStreaming plays this URL instead of the channel's stream URL.
     * setCurrentChannel(Channel) resets it to null.
     */
    private String startOverURL;
    /**
     * Matches the first parenthesised group including its parentheses, e.g. "(err 28)" in "Fail
     * (err 28)".
     */
    private final String regexForBreakets = "\\(([^)]*)\\)";

    /**
     * Starts as a no-op, so callbacks such as anotherError can be called before a real listener is
     * set.
     */
    private StreamingManagerListener streamingManagerListener = new StreamingManagerListener() {
        @Override
        public void onParentalRestrictionError() {

        }

        @Override
        public void onPinCorrect() {

        }

        @Override
        public void onPinInсorrect() {

        }

        @Override
        public void anotherError() {

        }

        @Override
        public void showMobileInternetError() {

        }

        @Override
        public void showAllServicesLostedError() {

        }
    };

    /**
     * While pinWaiting is true, setStreamingManagerListener immediately tells the new listener
     * about the parental restriction. setCurrentChannel clears it; when pinChecking is true, the
     * next onPlayingStarted clears it and reports onPinCorrect.
     */
    boolean pinWaiting;
    boolean pinChecking;
    /**
     * No method here clears this flag, so tryToShowMobileInternetError notifies at most once per
     * instance.
     */
    private boolean mobileInternetErrorShowed = false;
    private int error28Counter = 0;
    /**
     * The last DRM error text, which the ErrorNotFound path shows after checking whether MDS is
     * online.
     */
    String drmMessage;
    /**
     * At most one MDS online check is live: the previous one is disposed before a new one starts,
     * and onPause disposes it too.
     */
    private Disposable signalStatusDisposable;

    private Channel getCurrentStreamingChannel() {
        return _currentStreamingChannel;
    }

    /**
     * Created with no Looper argument, so it runs on the thread that constructs this manager. It
     * drives channel switching, the watchdog and the MDS poll. Inside it, the unqualified
     * removeMessages and sendEmptyMessageDelayed calls target this same handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_SWITCH_CHANNEL:
                    App.Companion.getLogger().d(TAG, "handleMessage: MSG_SWITCH_CHANNEL");
                    startOTTStreaming();
                    // Arms the watchdog for the stream just started.
                    handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
                    break;
                case CHANNEL_NOT_SWITCHED:
                    App.getLogger().d(TAG, "handleMessage: MSG_CHANNEL_NOT_SWITCHED");
                    // Restarts and then re-arms itself, so a stream that never starts is retried
                    // every 30 s. It also lowers switchingLock so that channel switches queue
                    // again.
                    restartStreaming();
                    handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
                    switchingLock = false;
                    break;
                case MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER:
                    App.getLogger().d(TAG, "handleMessage: MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER");
                    MdsConnectionState connectionState = MDSInteractor.Companion
                            .getInstance().getConnectionState();
                    // Polls once per second while MDS is offline. On ONLINE the text is cleared,
                    // the stream restarted when resumed (onResume restarts it otherwise), and no
                    // further poll is scheduled.
                    if (connectionState == MdsConnectionState.ONLINE) {
                        // Mds connection restored
                        setBackgroundText(null);
                        if (isResumed()) {
                            restartStreaming();
                            // Re-arms the watchdog, since restartStreaming removed it.
                            handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, DELAY_MSG_NOT_SWITCHED);
                        }
                    }
                    if (connectionState == MdsConnectionState.NO_INTERNET) {
                        // No internet
                        setBackgroundText(R.string.onairtv_err_ott_nointernet);
                        // Removing before resending keeps at most one poll queued.
                        removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                        sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, 1000);
                    }
                    if (connectionState == MdsConnectionState.NO_MDS) {
                        // MDS unavailable
                        String errorText = App.Companion.getContext() .getString(R.string.err_gsop_unavailable);
                        setBackgroundText(errorText);
                        removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                        sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, 1000);
                    }
                    break;
            }
        }
    };

    /**
     * super installs the player event handler before streaming restarts, so the start event
     * reaches onPlayingStarted.
     */
    @Override
    public void onResume() {
        App.getLogger().d(TAG, "onResume");
        super.onResume();
        getVideoPlayer().updateVout();
        connectionDisposables = new CompositeDisposable();
        // MDS state changes arrive on the main thread. Only the loss states lead to handling; see
        // onMdsConnectionStateChanged.
        connectionDisposables.add(MDSInteractor.Companion.getInstance().getConnectionStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> {
                    onMdsConnectionStateChanged(state);
                }));
        restartStreaming();
        switchingLock = false;
    }

    /**
     * Stops the watchdog and queued switches but leaves the MDS poll queued. If that poll then
     * sees ONLINE, it only clears the text, because super.onPause has already made isResumed
     * false.
     */
    @Override
    public void onPause() {
        App.getLogger().d(TAG, "bugTest onPause: ");
        connectionDisposables.dispose();
        getVideoPlayer().release();
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        handler.removeMessages(MSG_SWITCH_CHANNEL);
        if (signalStatusDisposable != null) {
            signalStatusDisposable.dispose();
        }
        switchingLock = true;
        super.onPause();
    }

    private void setNewCurrentChannel() {
        _currentStreamingChannel = getCurrentChannel();
    }

    public Channel getCurrentChannel() {
        return getCurrentStreamingChannel();
    }

    /**
     * Passes a null start-over URL, so the next start plays the channel's live stream URL.
     */
    public void setCurrentChannel(Channel channel) {
        setCurrentChannel(channel, null);
    }

    /**
     * Synchronized on this manager. A null channel or a raised switchingLock stores the channel
     * without scheduling a start. Earlier switch messages stay queued, and each one, when
     * delivered, plays whatever channel is current at that time.
     */
    public void setCurrentChannel(Channel streamingChannel, String startOverURL) {
        synchronized (this) {
            _currentStreamingChannel = streamingChannel;
            App.getLogger().d(TAG, "setCurrentChannel setStartOverURL: " + this.startOverURL + " " + Thread.currentThread());
            this.startOverURL = startOverURL;
            setBackgroundText("");
            pinWaiting = false;
            App.getLogger().d(TAG, "setCurrentChannel: " + streamingChannel + " " + switchingLock);
            if ((streamingChannel != null) && !switchingLock) {
                App.Companion.getLogger().d(TAG, "bugTest setCurrentChannel: MSG_SWITCH_CHANNEL 200");
                handler.sendEmptyMessageDelayed(MSG_SWITCH_CHANNEL, 200);
            }
        }
    }

    public void setStartOverURL(String startOverURL) {
        App.getLogger().d(TAG, "setStartOverURL: " + startOverURL);
        this.startOverURL = startOverURL;
    }

    /**
     * Cancels the watchdog, hides the error text and reports a pending PIN check as correct.
     */
    @Override
    public void onPlayingStarted() {
        App.getLogger().d(TAG, "onPlayingStarted");
        super.onPlayingStarted();
        error28Counter = 0;
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        hideBackgroundText();
        setNewCurrentChannel();
        if (pinChecking) {
            pinChecking = false;
            streamingManagerListener.onPinCorrect();
        }
    }

    @Override
    public void onPlayingPaused() {
        App.Companion.getLogger().d(TAG, "onPlayingPaused");
        super.onPlayingPaused();
    }

    @Override
    public void onPlayingFinished() {
        App.getLogger().d(TAG, "onPlayingFinished");
        super.onPlayingFinished();
        // End of playback is handled like a missing stream: the player stops and a retry follows 5
        // s later.
        handleError(StreamingErrors.ErrorNotFound);
    }

    @Override
    public void onDrmError(String drmError) {
        App.Companion.getLogger().d(TAG, "onDrmError");
        super.onDrmError(drmError);
        getDrmError(drmError);
        handleErrorWithMessage(drmError);
    }

    /**
     * Reads the digits inside the first parentheses, e.g. "Fail (err 28)" gives 28. If that group
     * has no digits, it reads all digits of the message. It returns 7733 when there are no
     * parentheses or the message has no digits.
     */
    @Nullable
    private int getDrmError(String drmError) {
        int errorCode;
        Pattern p = Pattern.compile(regexForBreakets);
        Matcher m = p.matcher(drmError);
        // Example: for "Code 1 (x) 42" the group "(x)" has no digits, so parsing the empty string
        // throws and the fallback reads all digits, giving 142.
        if (m.find()) {
            String matchString = m.group();
            try {
                // A digit run too large for an int also throws here and takes the fallback.
                errorCode = Integer.parseInt(matchString.replaceAll("[\\D]", ""));
            } catch (NumberFormatException n) {
                String allDigits = drmError.replaceAll("[\\D]", "");
                errorCode = allDigits.isEmpty() ? 7733 : Integer.parseInt(allDigits);
            }
        } else {
            errorCode = 7733;
        }
        return errorCode;
    }

    /**
     * Stores the text for the ErrorNotFound path and shows it only when the player is not playing.
     * It also cancels the watchdog, so the stream is not restarted on its own.
     */
    private void handleErrorWithMessage(String drmError) {
        Log.e(TAG, "handleErrorWithMessage: " + drmError);
        drmMessage = drmError;
        if (!getVideoPlayer().isPlaying()) setBackgroundText(drmError);
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
    }

    private void handleError(int error) {
        Log.e(TAG, "handleError: " + error);
        // Every error is ignored while paused, including an unauthorized start.
        if (!isResumed()) return;
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        // Every code except parental restriction tells the listener about a general error.
        if (error!=StreamingErrors.ErrorParentalRestriction) streamingManagerListener.anotherError();
        Handler main = new Handler(Looper.getMainLooper());
        // The code-specific handling runs later on the main looper, while showLoading runs at once
        // on the calling thread.
        main.post(() -> handleOTTChannelError(error));
        getVideoPlayer().showLoading();
    }

    /**
     * Handles three codes. Any other code, such as ErrorParentalRestriction, gets only the steps
     * taken in handleError.
     */
    private void handleOTTChannelError(int error) {
        App.getLogger().d(TAG, "handleOTTChannelError: " + error);
        switch (error) {
            case StreamingErrors.ErrorGSopConnectionStateChanged:
                getVideoPlayer().stopPlaying();
                handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
                // Starts the once-per-second MDS poll in handler, which keeps polling until MDS is
                // ONLINE.
                handler.sendEmptyMessageDelayed(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER, 1000);
                break;
            case StreamingErrors.ErrorNotFound:
                getVideoPlayer().stopPlaying();
                Log.e(TAG, "OTT playing error: " + drmMessage);
                // The retry goes through the watchdog message, which then re-arms itself every 30
                // s until playback starts.
                handler.sendEmptyMessageDelayed(CHANNEL_NOT_SWITCHED, 5000);
                // Text is shown only when a DRM message was recorded. If the online check succeeds
                // with false, the no-internet text is shown; otherwise the DRM text is shown,
                // including when the check fails.
                if (drmMessage != null) {
                    if (signalStatusDisposable != null) signalStatusDisposable.dispose();
                    signalStatusDisposable = OttSignalStatusHelper.getInstance().getIsMdsOnline()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((isOnline, error1) -> {
                                if (error1 == null && !isOnline)
                                    setBackgroundText(ResourceHelper.getString(R.string.onairtv_err_ott_nointernet));
                                else
                                    setBackgroundText(drmMessage);
                            });
                }
                break;
            case StreamingErrors.ErrorNotAuthorizedInGsop:
                getVideoPlayer().stopPlaying();
                Resources resources = App.Companion.getContext().getResources();
                // Runs on the main looper, so the view is updated directly. Unlike the helpers
                // there is no null check, so a background view must be set.
                TextView backgroundTextTV = getBackgroundTextTV();
                boolean isAuthorized = DrmInteractor.Companion.getInstance().isAuthorized();
                // An authorized user is told to check subscriptions. Otherwise three strings are
                // joined with single spaces.
                if (isAuthorized) {
                    backgroundTextTV.setText(ResourceHelper.getString(R.string.msg_do_check_subscriptions));
                } else {
                    String string1 = resources.getString(R.string.ott_channel_unauthorized_error1);
                    String string2 = resources.getString(R.string.ott_channel_unauthorized_error2);
                    String string3 = resources.getString(R.string.ott_channel_unauthorized_error3);
                    backgroundTextTV.setText(string1);
                    backgroundTextTV.append(" ");
                    backgroundTextTV.append(string2);
                    backgroundTextTV.append(" ");
                    backgroundTextTV.append(string3);
                }
                break;
        }
    }

    /**
     * Removes the watchdog before starting; callers that need it re-arm it afterwards.
     */
    private void restartStreaming() {
        App.getLogger().d(TAG, "restartStreaming");
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        startOTTStreaming();
    }

    private void startOTTStreaming() {
        App.getLogger().d(TAG, "bugTest startOTTStreaming: ");
        boolean isAuth = DrmInteractor.Companion.getInstance().isAuthorized();
        // An unauthorized user goes through handleError, which does nothing while paused.
        if (!isAuth) {
            handleError(StreamingErrors.ErrorNotAuthorizedInGsop);
        } else {
            getVideoPlayer().stopPlaying();
            getVideoPlayer().showLoading();
            Channel channel = getCurrentChannel();
            App.Companion.getLogger().d(TAG, "startOTTStreaming: " + (channel == null ? "null" : channel.getStreamUrl()));
            // With no channel, the player stays stopped with loading shown.
            if (channel == null) {
                App.Companion.getLogger().d(TAG, "startOTTStreaming: channel is null, return");
                return;
            }
            String streamUrl = channel.getStreamUrl();
            App.getLogger().d(TAG, "startOTTStreaming for dbChannel: " + channel.getName());
            App.getLogger().d(TAG, "startOTTStreaming: uri : " + streamUrl + " " + startOverURL);
            String certUrl = KeyManager.getInstance().getSslCertFilePath();
            // The start-over URL is used unless it is null and the channel has a stream URL. For
            // example, stream "a" with no start-over plays "a", while start-over "b" plays "b"
            // whatever the stream URL.
            boolean startFromBegin = true;
            if (streamUrl != null && startOverURL == null) startFromBegin = false;
            getVideoPlayer().startOTTStream(startFromBegin ? startOverURL : streamUrl, certUrl);
        }
    }

    /**
     * Sets the video surface aspect ratio.
     *
     * @param _surfaceRatio video surface aspect ratio
     */
    public void setUpdateVideoSurfaceRatio(int _surfaceRatio) {
        getVideoPlayer().setVideoRatio(_surfaceRatio);
    }

    @Override
    public void restartPlaying() {
        // Skipped from onPause until onResume or the next watchdog run lowers switchingLock.
        if (!switchingLock) super.restartPlaying();
    }

    /**
     * Replays a parental-restriction notice that was pending before this listener was set.
     */
    public void setStreamingManagerListener(StreamingManagerListener streamingManagerListener) {
        this.streamingManagerListener = streamingManagerListener;
        if (pinWaiting && streamingManagerListener != null) {
            streamingManagerListener.onParentalRestrictionError();
        }
    }

    private void onMdsConnectionStateChanged(MdsConnectionState state) {
        App.getLogger().d(TAG, "onMdsConnectionStateChanged: " + state);
        // ONLINE is not handled here. Recovery is detected by the poll that the loss error starts.
        if (state.equals(MdsConnectionState.NO_MDS) || state.equals(MdsConnectionState.NO_INTERNET)) {
            handleError(StreamingErrors.ErrorGSopConnectionStateChanged);
        }
    }

    public void tryToShowMobileInternetError() {
        if (mobileInternetErrorShowed) return;
        mobileInternetErrorShowed = true;
        if (streamingManagerListener != null) streamingManagerListener.showMobileInternetError();
    }

    /**
     * Posts the text to the main looper and makes the background view visible.
     */
    public void showError(String text) {
        setBackgroundText(text);
    }

    @Override
    public void updateResolution(int resWidth, int height) {
        getVideoPlayer().updateResolution(resWidth, height);
    }

    /**
     * Also stops the MDS poll, which starts again only on the next connection-loss error.
     */
    public void removePlayMessages() {
        handler.removeMessages(CHANNEL_NOT_SWITCHED);
        handler.removeMessages(MSG_SWITCH_CHANNEL);
        handler.removeMessages(MSG_OBTAIN_GSOP_LOSING_AFTER_TIMER);
    }

    public interface StreamingManagerListener {
        void onParentalRestrictionError();

        void onPinCorrect();

        void onPinInсorrect();

        void anotherError();

        void showMobileInternetError();

        void showAllServicesLostedError();
    }
}
