/*
 * Shows a detail card for one programme guide event on a TV screen. The card holds a title with a
 * day and time prefix, a description, progress through the broadcast, elapsed time, and buttons
 * for back, replay, and either watch live or a reminder. newInstance puts the event and an
 * optional channel into the bundle, and onCreate reads them back and fixes startTime and endTime.
 * onViewCreated fills the static text and asks the presenter to load the show; the
 * FragmentContentCardView methods such as updateView, updateGenresAndAgeRating, updateYearCountry
 * and updateStaffPerson put the results on screen. While the fragment is resumed, a shared
 * interval timer calls updateCommon, which moves currentTimeMillis forward and redraws the
 * buttons, progress and time; onPause drops that timer subscription.
 */
package com.zenrorio.phoenix.tv.view.content;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.zenrorio.core.mds.models.Country;
import com.zenrorio.core.mds.models.Genres;
import com.zenrorio.core.mds.models.Staff;
import com.zenrorio.core.room.Notification;
import com.zenrorio.drminteractorlib.ContentDesc;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.LeanbackMainActivity;
import com.zenrorio.phoenix.tv.presenter.contentcard.FragmentContentCardPresenter;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.phoenix.tv.utils.TimeTitleSpannableUtils;
import com.zenrorio.phoenix.tv.utils.TimeUtils;
import com.zenrorio.phoenix.tv.view.BaseView;
import com.zenrorio.phoenix.tv.view.content.interfaces.FragmentContentCardView;
import com.zenrorio.phoenix.util.GlideApp;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragmentContentCard extends BaseView implements FragmentContentCardView {
    /**
     * Bundle keys for the event and channel arguments. newInstance writes them and onCreate reads
     * them back.
     */
    public static final String EPG = "epg";
    private static final String CHANNEL = "Channel";
    public static final String TAG = "FragmentContentCard";
    private int imageWidth;
    private int imageHeight;
    private EpgEvent epgEvent;
    private Channel channel;
    private ViewHolder viewHolder;
    /**
     * Gates the second-action click handler. It starts true, and updateActiveState sets it to
     * true.
     */
    private boolean isActiveSeconAction = true;
    /**
     * Stored by updateConnectionStatus; the one-argument overload stores false.
     */
    private Boolean isReceiverOnline = true;
    /**
     * When false, isLostMainSignal reports a lost signal together with the no-OTT icon.
     */
    private boolean isMdsOnline = true;
    private boolean isArchive = false;
    /**
     * Boxed copies of the event bounds, filled in onCreate and read by the time comparisons below;
     * they are null before onCreate.
     */
    private Long startTime;
    private Long endTime;
    private float btnTextSize;
    private String programTimeFormat;
    private String[] programTimeStatus;
    private String[] btnTexts;
    /**
     * The moment the card treats as now, in epoch milliseconds. For live content it is the wall
     * clock; for archive content it is the event start plus simulated playback time. updateCommon
     * advances it.
     */
    private long currentTimeMillis;
    /**
     * Archive playback offset in milliseconds, converted from the seconds passed to setArchive.
     */
    private long startProgress = 0;
    /**
     * Wall-clock time at which the archive clock was started; updateCommon measures elapsed time
     * from it.
     */
    private long localStartTime = 0;
    /**
     * Subscription to the shared interval timer, kept so freeTimer can unregister and dispose it.
     */
    private Disposable disposable;

    /**
     * Filled by the generated binder, which writes this field directly, so it must stay
     * non-private.
     */
    @InjectPresenter
    FragmentContentCardPresenter fragmentContentCardPresenter;

    /**
     * A card made this way has no channel, so onCreate reads null for it.
     */
    public static FragmentContentCard newInstance(EpgEvent epgEvent) {
        Bundle args = new Bundle();
        args.putParcelable(EPG, epgEvent);
        FragmentContentCard fragment = new FragmentContentCard();
        fragment.setArguments(args);
        return fragment;
    }

    public static FragmentContentCard newInstance(EpgEvent epgEvent, Channel channel) {
        Bundle args = new Bundle();
        args.putParcelable(CHANNEL, channel);
        args.putParcelable(EPG, epgEvent);
        FragmentContentCard fragment = new FragmentContentCard();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before onCreate, because onCreate is where the archive clock is set up from these
     * values. progressStart is in seconds; for example, 90 becomes 90000 ms.
     */
    public void setArchive(boolean archive, long progressStart) {
        this.isArchive = archive;
        this.startProgress = progressStart * 1000;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_tv_card, container, false);
        viewHolder = new ViewHolder(mainView);
        viewHolder.addOnGlobalFocusChangeListener();
        // Hands the custom scroll view's holder the back button together with the FOCUS_UP
        // direction.
        viewHolder.scrollView.getHolder().setView(viewHolder.btnBack, View.FOCUS_UP);
        return viewHolder.view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event argument is required: if it is missing, epgEvent stays null and reading its
        // start time below throws a NullPointerException.
        Bundle bundle = getArguments();
        if (bundle != null) {
            epgEvent = bundle.getParcelable(EPG);
            channel = bundle.getParcelable(CHANNEL);
        }
        initDimens();

        startTime = epgEvent.getStartTime();
        endTime = epgEvent.getEndTime();
        // Archive mode starts the simulated clock at the event start plus the offset. For example,
        // a 20:00 start with an offset of 600000 ms reads as 20:10. It also records the wall-clock
        // moment this happened.
        if (isArchive){
            currentTimeMillis = startTime + startProgress;
            localStartTime = System.currentTimeMillis();
        }
    }

    void updateActiveState(Channel channel) {
        isLostMainSignal(channel);
        channel.getLiveOTTContentStatus().equals(ContentDesc.ContentStatus.UNPAID);
        isActiveSeconAction = true;
    }

    /**
     * Caches strings, arrays and dimensions from ResourceHelper. onCreate calls it before any
     * drawing.
     */
    void initDimens() {
        btnTexts = ResourceHelper.getStringArray(R.array.content_card_btns);
        btnTextSize = ResourceHelper.getPixeDimension(R.dimen.content_card_btn_text_size);
        programTimeFormat = ResourceHelper.getString(R.string.tv_page_program_item_program_time_format);
        programTimeStatus = ResourceHelper.getStringArray(R.array.program_time_status);
        imageWidth = ResourceHelper.getPixeDimension(R.dimen.content_card_image_width);
        imageHeight = ResourceHelper.getPixeDimension(R.dimen.content_card_image_height);
        App.getLogger().d(TAG, "initDimens: " + btnTextSize);
    }

    /**
     * Loads the drawable from the application context and sets its bounds to its intrinsic size.
     */
    private Drawable getLeftDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(App.Companion.getContext(), resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    @Override
    public void onDestroyView() {
        viewHolder.removeOnGlobalFocusChangeListener();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        viewHolder.removeOnGlobalFocusChangeListener();
        super.onDestroy();
    }

    /**
     * The null and isDisposed checks let this run on every pause, including before the first
     * resume and twice in a row.
     */
    private void freeTimer(){
        if (disposable != null && !disposable.isDisposed()) {
            IntervalUpdateUtils.getInstance().removeUpdateListener(disposable);
            disposable.dispose();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping the timer here keeps updateCommon from running while the fragment is paused;
        // onResume subscribes again.
        freeTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back gets focus every time the card returns to the foreground.
        viewHolder.btnBack.requestFocus();
        // One immediate refresh, so the card is current before the first timer tick.
        updateCommon();
        // Replaces the previous subscription, which onPause has already disposed.
        disposable = IntervalUpdateUtils.getInstance().addUpdateListener(aLong -> {
                App.getLogger().d(TAG, "onCreate: timer " + aLong);
                updateCommon();
        });
    }

    private void updateCommon(){
        // Archive mode advances the simulated clock by the time elapsed since localStartTime, but
        // by no more than one update interval per call. For example, with a 1000 ms interval and
        // 400 ms elapsed, the call adds 400. localStartTime is never moved, so once 1000 ms or
        // more have elapsed, every call adds exactly 1000, including the immediate call in
        // onResume.
        if (isArchive) {
            long timeNow = System.currentTimeMillis();
            long passedTimeInMillis = timeNow - localStartTime;

            if (passedTimeInMillis >= IntervalUpdateUtils.DEFAULT_UPDATE_TIME_MS){
                currentTimeMillis += IntervalUpdateUtils.DEFAULT_UPDATE_TIME_MS;
            }else{
                currentTimeMillis += passedTimeInMillis;
            }
        } else {
            // Live content simply follows the wall clock.
            currentTimeMillis = System.currentTimeMillis();
        }
        // All three redraws read the currentTimeMillis value just computed above.
        updateButtons();
        updateProgressBar();
        updateTimeText();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so viewHolder already exists. setData fills the text and then
        // hands the event to the presenter.
        setData();
        sendFirebaseStatistic(FirebaseHelper.EventScreenOpen.SCREEN_CODESC_TV_LOADED.getEvent());
    }

    @SuppressLint("CheckResult")
    private void setData() {
        // Future events get the default white time span; events that have started or ended get the
        // yellow one. The time text comes from getDateWithPrefix.
        if (startTime > System.currentTimeMillis()) {
            viewHolder.programName.setText(TimeTitleSpannableUtils.addDefaultWhiteSpannableTimeToTitle(epgEvent.getName(), getDateWithPrefix(epgEvent.getStartTime())));
        } else {
            viewHolder.programName.setText(TimeTitleSpannableUtils.addYellowSpannableTimeToTitle(epgEvent.getName(), getDateWithPrefix(epgEvent.getStartTime())));
        }
        // Visibility is set only when the description is non-empty. An empty description leaves
        // the layout's own visibility setting in place.
        if (!epgEvent.getDescription().isEmpty()) {
            viewHolder.scrollView.setVisibility(View.VISIBLE);
        }
        viewHolder.programDesrcription.setText(epgEvent.getDescription());

        if (epgEvent instanceof EpgEvent) {
            // Starts the presenter's load for this event.
            fragmentContentCardPresenter.updateShow(epgEvent);
        }
    }

    private void updateImage() {

        // Centre-crops the poster, falls back to the default banner on error, caches both source
        // and transformed images on disk, and loads at high priority.
        RequestOptions glideOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.default_banner_320x180)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // with(this) ties the request to the fragment's lifecycle.
        GlideApp.with(this)
                .load(epgEvent.getPosterUrl())
                .apply(glideOptions)
                .into(viewHolder.programImage);
    }

    @Override
    public void updateYearCountry(String year, List<Country> countryList) {
        StringBuilder countiresText = new StringBuilder("");
        for (Country countryName : countryList) {
            if (countryName != null) {
                String loppedText = countiresText.toString().isEmpty() ? countryName.getName() : String.format(ResourceHelper.getString(R.string.tv_page_content_card_genre), countryName.getName());
                countiresText.append(loppedText).toString();
            }
        }
        // The row is made visible even when no name was added, leaving only the year in the
        // formatted text.
        viewHolder.programCountryYear.setVisibility(View.VISIBLE);
        viewHolder.programCountryYear.setText(String.format(ResourceHelper.getString(R.string.tv_page_content_card_country_year), year, countiresText.toString()));
    }

    @Override
    public void updateGenresAndAgeRating(List<Genres> genresList, String ageRatingName) {
        StringBuilder genresNames = new StringBuilder();
        // A null list leaves the genres row untouched, including its visibility.
        if (genresList != null) {
            for (Genres genreName : genresList) {
                if (genreName != null) {
                    String lopedGenres = genresNames.toString().isEmpty() ? genreName.name : String.format(ResourceHelper.getString(R.string.tv_page_content_card_genre), genreName.name);
                    genresNames.append(lopedGenres).toString();
                }
            }
            genresNames.append(genresNames.length() > 0 ? ", " : "").append(ageRatingName);
            viewHolder.programGenres.setVisibility(View.VISIBLE);
            viewHolder.programGenres.setText(genresNames);
        }

    }

    /**
     * Called on each timer tick and from updateView. Each call replaces the listeners, visibility,
     * label and icon set last time, and all of these except back follow currentTimeMillis.
     */
    @SuppressLint("NewApi")
    private void updateButtons() {
        viewHolder.btnBack.setOnClickListener(view -> getActivity().onBackPressed());
        setReplayButtonVisibility();
        setReplayButtonClickListener();
        setSecondActionButtonActiveState();
        setSecondActionButtonIcon();
        setSecondActionButtonText();
        setSecondActionButtonClickListener();
    }

    /**
     * Opens the playback fragment with true, the event and a category key looked up by a fixed
     * name, then logs the press.
     */
    private void setReplayButtonClickListener(){
        viewHolder.btnReplay.setOnClickListener(view -> {
            ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(true, epgEvent, App.getInstance().getChannelsProvider().getCategoryKey("Все"));
            sendFirebaseStatistic(FirebaseHelper.EventContentCard.CODESC_TV_BTN_REPLAY_PRESSED.getEvent());
        });
    }

    private void setReplayButtonVisibility(){
        // Replay shows once the card's clock has passed the event start. Otherwise it is hidden,
        // and back's right focus goes straight to the second-action button.
        if (startTime < currentTimeMillis) {
            viewHolder.btnReplay.setVisibility(View.VISIBLE);
        } else{
            viewHolder.btnBack.setNextFocusRightId(viewHolder.btnSeconAction.getId());
            viewHolder.btnReplay.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up a stored reminder keyed by the event's start time as a string and its service id.
     * Both callers treat success as "a reminder exists" and an error as "none". Results arrive on
     * the main thread because both callers change views.
     */
    private Single<Notification> getNotification(){
        return App.appDatabase
            .getNotification(
                epgEvent
                    .getStartTime()
                    .toString(),
                epgEvent.getServiceId()
            )
            .observeOn(AndroidSchedulers.mainThread());
    }

    private void setSecondActionButtonActiveState(){
        // For a future event, this makes sure something holds focus. It points replay's right
        // focus at itself, and points the second action's left focus past the hidden replay button
        // to back.
        if (startTime > currentTimeMillis) {
            // findFocus returns null when no view in the card holds focus.
            if (viewHolder.view.findFocus() == null) {
                viewHolder.btnBack.requestFocus();
            }
            viewHolder.btnReplay.setNextFocusRightId(viewHolder.btnReplay.getId());
            viewHolder.btnSeconAction.setNextFocusLeftId(viewHolder.btnBack.getId());
        }
    }

    @SuppressLint("CheckResult")
    private void setSecondActionButtonClickListener(){
        viewHolder.btnSeconAction.setOnClickListener(v -> {
            if (isActiveSeconAction) {
                if (startTime < currentTimeMillis) {
                    App.getLogger().d(TAG, "setSecondActionButtonClickListener: epgEvntServiceId: " + epgEvent.getServiceId());
                    ((LeanbackMainActivity) getActivity()).startVideoPlaybackFragment(epgEvent);
                    sendFirebaseStatistic(FirebaseHelper.EventContentCard.CODESC_TV_BTN_LIVE_PRESSED.getEvent());
                } else {
                    // The lookup runs at click time, so the toggle follows the stored state rather
                    // than the label currently shown.
                    getNotification().subscribe(notification -> {
                        viewHolder.btnSeconAction.setText(ResourceHelper.getString(R.string.tv_action_remind));
                        sendFirebaseStatistic(FirebaseHelper.EventContentCard.CODESC_TV_BTN_UNREMIND_PRESSED.getEvent());
                        ((LeanbackMainActivity) getActivity()).removeNotification(epgEvent);
                    }, error -> {
                        Log.e(TAG, "setSecondActionButtonClickListener: " + error.getMessage());
                        viewHolder.btnSeconAction.setText(ResourceHelper.getString(R.string.tv_reminder_remove));
                        sendFirebaseStatistic(FirebaseHelper.EventContentCard.CODECS_TV_BTN_REMIND_PRESSED.getEvent());
                        ((LeanbackMainActivity) getActivity()).addNotification(epgEvent);
                    });
                }
            }
        });
    }

    private void sendFirebaseStatistic(String event){
        // Every screen and button event in this class is reported through this shared helper.
        FirebaseHelperImpl.Companion.getInstance().getMessageBuilder().sendEvent(event);
    }

    @SuppressLint("CheckResult")
    private void setSecondActionButtonText(){
        getNotification().subscribe(
            notification -> {
                viewHolder.btnSeconAction.setText(ResourceHelper.getString(startTime < currentTimeMillis ? R.string.tv_action_watch_live : R.string.tv_reminder_remove));
            },
            error -> {
                viewHolder.btnSeconAction.setText(ResourceHelper.getString(startTime < currentTimeMillis ? R.string.tv_action_watch_live : R.string.tv_action_remind));
            }
        );
    }

    private void setSecondActionButtonIcon(){
        // The reminder icon shows before the event starts and the play icon shows from the start
        // on.
        viewHolder.btnSeconAction.setCompoundDrawablesRelativeWithIntrinsicBounds(getLeftDrawable(currentTimeMillis < startTime ? R.drawable.ic_btn_remember : R.drawable.ic_play_circle_outline_24_px), null, null, null);
    }

    private void updateTimeText() {
        // timePassed is negative before the start, and timeLeft becomes -1 once the event is over.
        // For example, with a 20:00 start, a 21:00 end and now at 20:15, timeToShow is 3600000 and
        // timeLeft is 900000; at 21:05 timeLeft is -1.
        long timePassed = (currentTimeMillis - startTime);
        long timeToShow = endTime - startTime;
        long timeLeft = (timePassed >= timeToShow) ? -1 : timePassed;
        viewHolder.programTime.setText(TimeUtils.INSTANCE.formatDateMilisPastLeftUTC(timeToShow, timeLeft));

        // The badge uses the real clock rather than currentTimeMillis, so in archive mode it shows
        // whether the event is on air right now.
        boolean isCurrentBadgeVisible = (startTime <= System.currentTimeMillis() && endTime >= System.currentTimeMillis());
        viewHolder.currentTimeBadge.setVisibility(isCurrentBadgeVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the title's date text. Today gets an empty prefix, the two days on either side get a
     * relative word plus a comma, and any other day gets a date plus a capitalised weekday; the
     * formatted time is then appended.
     */
    String getDateWithPrefix(long timestampMillis) {

        String prefix;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestampMillis);

        Calendar today = Calendar.getInstance();

        // The day offset from today, -2 to 2, found across a year's end too: today day 100 and
        // event day 101 give 1, which is "tomorrow", and so do 31 Dec and 1 Jan. Any other day falls
        // to the default branch.
        int diffInDays = Integer.MIN_VALUE;
        for (int days = -2; days <= 2; days++) {
            // Cloning keeps today unchanged across loop iterations.
            Calendar day = (Calendar) today.clone();
            day.add(Calendar.DAY_OF_YEAR, days);
            if (day.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                diffInDays = days;
            }
        }

        // Both patterns end in ", ", so in an English locale 5 March reads "5 Mar, " followed by
        // "Tue, ", and then the time.
        SimpleDateFormat formatterDate = new SimpleDateFormat("d MMM, ", Locale.getDefault());
        SimpleDateFormat formatterDay = new SimpleDateFormat("EEE, ", Locale.getDefault());

        switch (diffInDays) {
            case 0:
                prefix = "";
                break;
            case 1:
                prefix = ResourceHelper.getString(R.string.msg_tomorrow) + ",";
                break;
            case 2:
                prefix = ResourceHelper.getString(R.string.msg_after_tomorrow) + ",";
                break;
            case -1:
                prefix = ResourceHelper.getString(R.string.msg_yesterday) + ",";
                break;
            case -2:
                prefix = ResourceHelper.getString(R.string.msg_before_yesterday) + ",";
                break;
            default:
                String dayOfWeek = formatterDay.format(new Date(cal.getTimeInMillis()));
                // Capitalises the first letter, because some locales give weekday names in lower
                // case. The string is never empty, since the pattern always ends in ", ".
                dayOfWeek = dayOfWeek.substring(0, 1).toUpperCase(Locale.getDefault()) + dayOfWeek.substring(1);

                prefix = formatterDate.format(new Date(cal.getTimeInMillis())) + dayOfWeek;
        }

        return prefix + TimeUtils.INSTANCE.formatDateMilis(null, timestampMillis);
    }

    private void updateProgressBar() {

        // Until the card's clock passes the start, the bar keeps whatever state it had. After
        // that, max is the event length and progress is the time elapsed, both in milliseconds; a
        // 3600000 ms event that is 900000 ms in is a quarter full. After the end, progress drops
        // back to 0. The int casts hold for spans shorter than Integer.MAX_VALUE ms, about 24.8
        // days.
        if (currentTimeMillis > startTime) {
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setMax((int) (endTime - startTime));
            if (endTime <= currentTimeMillis) {
                viewHolder.progressBar.setProgress(0);
            } else {
                viewHolder.progressBar.setProgress((int) (currentTimeMillis - startTime));
            }

        }
    }

    @Override
    public void updateView() {
        updateProgressBar();
        updateTimeText();
        updateButtons();
        fragmentContentCardPresenter.updateGenres();
        fragmentContentCardPresenter.updateYearCountry();
        fragmentContentCardPresenter.updateStaff();
        viewHolder.progressBarStaff.setVisibility(View.VISIBLE);
        updateImage();
    }

    /**
     * Reads only isMdsOnline. It returns (true, no-OTT icon) when that flag is false, and (false,
     * -1) otherwise.
     */
    protected Pair<Boolean, Integer> isLostMainSignal(Object item) {
        boolean isLostSignal = false;
        int iconResource = -1;
        if (!isMdsOnline) {
            isLostSignal = true;
            iconResource = R.drawable.ic_no_ott;
        }
        return new Pair<>(isLostSignal, iconResource);
    }

    /**
     * Stores both flags, then runs updateView, which also asks the presenter for the details
     * again.
     */
    public void updateConnectionStatus(Boolean isReceiverOnline, boolean isMdsOnline) {
        this.isReceiverOnline = isReceiverOnline;
        this.isMdsOnline = isMdsOnline;
        updateView();
    }

    public void updateConnectionStatus(boolean isMdsOnline) {
        // Delegates with the receiver flag set to false.
        this.updateConnectionStatus(false, isMdsOnline);
    }

    @Override
    public void updateStaffPerson(Staff staff) {
        // Only logs; the list overload is the one that builds the staff table.
        App.getLogger().d(TAG, "updateStaffPerson: " + staff.getPerson());

    }

    /**
     * Hides the staff spinner, clears old rows, then adds one row per post. The map is a HashMap,
     * so the posts appear in no fixed order.
     */
    public void createTablayout(Map<String, ArrayList<String>> mapping) {
        Iterator it = mapping.entrySet().iterator();
        hideProgress();
        viewHolder.staffTable.removeAllViews();
        while (it.hasNext()) {
            Map.Entry<String, ArrayList<String>> stringArrayListEntry = (Map.Entry) it.next();
            addTabLayout(stringArrayListEntry);
        }
    }

    /**
     * Inflates a staff row and adds it to the table. It then fills in the post title and the names
     * joined with ", "; for example, [A, B] gives "A, B".
     */
    private void addTabLayout(Map.Entry stringArrayListEntry) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout addedView = (RelativeLayout) inflater.inflate(R.layout.table_row_staff, viewHolder.staffTable, false);

        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addedView.setLayoutParams(relativeLayoutParams);
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);

        viewHolder.staffTable.addView(addedView, params);
        ArrayList<String> names = (ArrayList<String>) stringArrayListEntry.getValue();

        StringBuilder nameList = new StringBuilder();
        for (String name : names) {
            String n = (nameList.length() > 0 ? ", " : "") + name;
            nameList.append(n);
        }
        ((TextView) addedView.findViewById(R.id.post)).setText(stringArrayListEntry.getKey().toString());
        ((TextView) addedView.findViewById(R.id.names)).setText(nameList.toString());
    }


    @Override
    public void updateStaffPerson(List<Staff> staffList) {
        // Groups person names by post, keeping the order in which people appear within each post.
        // For example, two directors and one writer give two rows. staffList must not be null.
        Map<String, ArrayList<String>> staffMapping = new HashMap<>();
        for (Staff staff : staffList) {
            ArrayList<String> names = staffMapping.get(staff.post);
            if (names == null) {
                names = new ArrayList<>();
            }
            names.add(staff.getPerson().name);
            staffMapping.put(staff.post, names);
        }
        createTablayout(staffMapping);
    }


    @Override
    public void hideProgress() {
        viewHolder.progressBarStaff.setVisibility(View.INVISIBLE);
    }


    private void updateCastRow(Staff staff, TextView castRow, TableRow rowToShow) {
        rowToShow.setVisibility(View.VISIBLE);
        String castNames = castRow.getText().toString();
        castNames = castNames.isEmpty() ? staff.getPerson().name : castNames + ", " + staff.getPerson().name;
        castRow.setText(castNames);
    }


    /**
     * Holds the views looked up once per created layout, along with the focus listener that dims
     * the sections.
     */
    class ViewHolder {
        private final TextView programName;
        private final TextView programDesrcription;
        private final TextView programTime;
        private final TextView programGenres;
        private final TextView programCountryYear;
        private final Button btnSeconAction;
        private final Button btnBack;
        private final Button btnReplay;
        private final ProgressBar progressBar;
        private final ScrollViewWithoutClosestFocus scrollView;
        private final LinearLayout staffTable;
        private final ConstraintLayout btnContainer;
        private final View view;
        private final ViewGroup mainInfoContainer;
        private final ImageView programImage;
        private final View progressBarStaff;
        private final View currentTimeBadge;
        /**
         * When a direct child of the button row gains focus, both sections are fully opaque.
         * Otherwise the button row drops to 0.6 alpha and the info section to 0.8. indexOfChild
         * checks direct children only.
         */
        private final ViewTreeObserver.OnGlobalFocusChangeListener onGlobalFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                btnContainer.setAlpha(btnContainer.indexOfChild(newFocus) != -1 ? 1f : 0.6f);
                mainInfoContainer.setAlpha(btnContainer.indexOfChild(newFocus) == -1 ? 0.8f : 1f);
            }
        };

        public ViewHolder(View view) {
            this.view = view;
            scrollView = view.findViewById(R.id.content_card_scroll_view);
            programName = view.findViewById(R.id.tv_tv_card_program_name);
            programDesrcription = view.findViewById(R.id.tv_tv_card_program_description);
            mainInfoContainer = view.findViewById(R.id.content_card_main_info);
            btnContainer = view.findViewById(R.id.ll_tv_card_btn_container);
            btnSeconAction = view.findViewById(R.id.content_page_btn_second_action);
            btnBack = view.findViewById(R.id.content_page_btn_back);
            // Focus is requested early here, and onResume asks again once the view is attached.
            btnBack.requestFocus();
            btnReplay = view.findViewById(R.id.replay_button);
            progressBar = view.findViewById(R.id.progress_bar);
            programTime = view.findViewById(R.id.tv_tv_card_program_time);
            programGenres = view.findViewById(R.id.tv_tv_card_program_genres);
            programCountryYear = view.findViewById(R.id.tv_tv_card_program_country);
            programImage = view.findViewById(R.id.iv_tv_card_icon);
            staffTable = view.findViewById(R.id.tl_tv_card_info_decription_additional);
            currentTimeBadge = view.findViewById(R.id.current_badge);
            progressBarStaff = view.findViewById(R.id.content_card_progress);
        }

        /**
         * Added in onCreateView and removed in onDestroyView. The same listener instance is needed for
         * removal to match.
         */
        public void addOnGlobalFocusChangeListener() {
            btnContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }

        public void removeOnGlobalFocusChangeListener() {
            btnContainer.getViewTreeObserver().removeOnGlobalFocusChangeListener(onGlobalFocusChangeListener);
        }

    }

}
