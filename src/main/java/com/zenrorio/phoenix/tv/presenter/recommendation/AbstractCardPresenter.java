/*
 * Base Leanback presenter for program cards. It builds a fixed-size info-under card and wraps it
 * in a ViewHolder that caches the card's child views. It also attaches a focus listener that
 * widens the title, timeline and padding when focused and shrinks them otherwise. Subclasses bind
 * image, data and progress, and call setActiveState to show a dark overlay with a lost-signal or
 * unpaid icon, or to make the card clickable. updateTimeLineProgress formats the progress text on
 * a computation thread and applies it on the main thread, and that subscription is handed to
 * DisposableManager again on detach and unbind.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrorio.drminteractorlib.ContentDesc;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.utils.TimeUtils;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramImageCardView;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class AbstractCardPresenter extends Presenter {

    public static final String TAG = "AbstractCardPresenter";

    /**
     * Pixel sizes shared by every presenter; initStatics reloads them from resources in each
     * constructor, so they only hold real values once an instance exists.
     */
    static int EXPANDED_TIMELINE_HEIGHT;
    static int cardViewInfoTitleStartPaddingNotSelected;
    /**
     * Used directly as a layout-params height, so this collapsed timeline height is in pixels, not
     * dp.
     */
    final static int UNEXAPANDED_TIMELINE_HEIGHT = 6;
    static int cardViewInfoTitleStartPaddingSelected;
    static int cardViewWidth;
    static int cardViewHeight;

    protected boolean isTimeLineEnabled = true;
    protected boolean isChannelNameVisible = false;
    /**
     * Read by both isLostMainSignalOnlyOtt overloads; when false they report a lost signal with
     * the no-OTT icon.
     */
    private boolean isMdsOnline = true;

    /**
     * ViewHolder.scaleView reads this on each call, so a new length also applies to cards that
     * already exist.
     */
    private long animationDurationMillis = 200;

    private boolean isExpandableTimeLine = true;
    private Disposable timeLineDisposable = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        ProgramImageCardView imageCardView = getImageCardView(parent);

        ViewHolder holder = new ViewHolder(imageCardView);
        // The listener copies both flags when the holder is created, so later calls to
        // setIsExpandableTimeLine or setIsChannelNameVisible only reach holders created after
        // them.
        imageCardView.setOnFocusChangeListener(new CardOnFocusChangeListener(holder, isExpandableTimeLine, isChannelNameVisible));

        return holder;
    }

    /**
     * Lost signal wins over payment: a pair of (true, icon) with an UNPAID channel still shows the
     * signal icon. A null channel leaves the holder untouched; otherwise signalLostValue must be
     * non-null. Only the active branch sets the view clickable, and the other two leave
     * clickability as it was.
     */
    protected void setActiveState(Presenter.ViewHolder viewHolder, Pair<Boolean, Integer> signalLostValue, Channel channel) {
        if (channel != null) {
            if (signalLostValue.first)
                setChannelLostSignal((ViewHolder) viewHolder, signalLostValue);
            else
                if (channel.getLiveOTTContentStatus().equals(ContentDesc.ContentStatus.UNPAID))
                    setChannelNotPaid((ViewHolder) viewHolder);
                else
                    setChannelActiveAndPaid((ViewHolder) viewHolder);
        }
    }

    private void setChannelLostSignal(ViewHolder holder, Pair<Boolean, Integer> signalValue) {
        holder.darkOverlap.setVisibility(View.VISIBLE);
        // The second element is a drawable resource id and is only meaningful when the first is
        // true, since the online case carries -1.
        holder.lostSignalImage.setImageDrawable(ResourceHelper.getDrawable(signalValue.second));
        holder.isNotActive = true;
    }

    private void setChannelActiveAndPaid(ViewHolder holder) {
        holder.darkOverlap.setVisibility(View.INVISIBLE);
        holder.view.setClickable(true);
        holder.isNotActive = false;
    }

    private void setChannelNotPaid(ViewHolder holder) {
        holder.darkOverlap.setVisibility(View.VISIBLE);
        holder.lostSignalImage.setImageResource(R.drawable.ic_no_pay);
        holder.isNotActive = true;
    }

    /**
     * Returns (true, ic_no_ott) when the presenter is marked offline, otherwise (false, -1).
     */
    protected Pair<Boolean, Integer> isLostMainSignalOnlyOtt(Object item) {
        int resId;
        boolean value;

        if (!isMdsOnline) {
            resId = R.drawable.ic_no_ott;
            value = true;
        } else {
            value = false;
            resId = -1;
        }
        return new Pair<Boolean, Integer>(value, resId);
    }
    /**
     * Same result as the one-argument overload, for callers that have no item at hand.
     */
    protected Pair<Boolean, Integer> isLostMainSignalOnlyOtt() {
        int resId;
        boolean value;
        if (!isMdsOnline) {
            resId = R.drawable.ic_no_ott;
            value = true;
        } else {
            value = false;
            resId = -1;
        }
        return new Pair<Boolean, Integer>(value, resId);
    }

    protected abstract void setImage(ViewHolder holder, Object channel);

    protected void setTitle(Presenter.ViewHolder vh, EpgEvent event) {
        // The event's start time is formatted and put before its name, and only the time part is
        // coloured.
        addTimeSpannableToTitle(((ViewHolder) vh).title, TimeUtils.INSTANCE.formatProgramStartTime(event.getStartTime()), event.getName());
    }

    protected abstract void setTimeProgress(ViewHolder vh, EpgEvent item);

    protected abstract void setData(ViewHolder vh, Object item);

    /**
     * The same progress and max values drive both the ProgressBar and the formatted text, so bar
     * and label change together in one main-thread callback.
     */
    protected void updateTimeLineProgress(Presenter.ViewHolder viewHolder, final int progress, final int max) {

        ViewHolder holder = (ViewHolder) viewHolder;

        // The previous subscription is handed to DisposableManager before the field is overwritten
        // and its reference is lost.
        DisposableManager.deleteOnDestroy(holder.timeLineDisposable);

        holder.timeLineDisposable = Observable.fromCallable(() ->
                TimeUtils.INSTANCE.formatDateMilisPastLeftUTC(max, progress))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    holder.timeProgressBar.setMax(max);
                    holder.timeProgressBar.setProgress(progress);
                    holder.timeProgress.setText(time);
                    // Asks for a new layout of the timeline frame so the changed text and bar are
                    // measured again.
                    holder.timlineFrame.requestLayout();
                }, throwable -> Log.e(TAG, "updateTimeLineProgress: " + throwable.getMessage()));
        DisposableManager.unsubscribeOnDestroy(holder.timeLineDisposable, TAG);

    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        // Disposable on detach
        DisposableManager.deleteOnDestroy(((ViewHolder)viewHolder).timeLineDisposable);
    }

    /**
     * Same handling as on detach, so the subscription reaches DisposableManager whichever of the
     * two events comes first.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        // Disposable on unbind
        DisposableManager.deleteOnDestroy(((ViewHolder)holder).timeLineDisposable);
    }

    protected void addTimeSpannableToTitle(TextView title, String time, String name) {
        title.setText(getTimeSpannable(time, name));
    }

    private Spannable getTimeSpannable(String time, String name) {
        String fullText = time + " " + name;
        Spannable spannableText = new SpannableString(fullText);
        // Only the first time.length() characters get the focused colour: time "18:30" and name
        // "News" give "18:30 News" with characters 0 to 5 coloured. A null name shows as the text
        // null through string concatenation.
        spannableText.setSpan(new ForegroundColorSpan(App.getInstance().getResources().getColor(R.color.focused)),
                0, time.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableText;
    }

    @NonNull
    private ProgramImageCardView getImageCardView(ViewGroup parent) {
        // Uses the static width and height, which the constructor has already loaded.
        ProgramImageCardView imageCardView = new ProgramImageCardView(parent.getContext(), true, cardViewWidth, cardViewHeight);

        imageCardView.setCardType(BaseCardView.CARD_TYPE_INFO_UNDER);
        // The info area under the image is shown only while the card is activated.
        imageCardView.setInfoVisibility(BaseCardView.CARD_REGION_VISIBLE_ACTIVATED);
        return imageCardView;
    }

    public void setIsExpandableTimeLine(boolean isExpandableTimeLine) {
        this.isExpandableTimeLine = isExpandableTimeLine;
    }

    /**
     * The argument is stored as-is in isMdsOnline, so passing false makes isLostMainSignalOnlyOtt
     * report the no-OTT state.
     */
    public void setSignalLost(boolean signalLost) {
        this.isMdsOnline = signalLost;
    }

    public void setScaleAnimationLength(long animLength) {
        this.animationDurationMillis = animLength;
    }

    public void setIsChannelNameVisible(boolean isChannelNameVisible) {
        this.isChannelNameVisible = isChannelNameVisible;
    }

    public AbstractCardPresenter() {
        super();
        // Loads the shared dimensions from the application context before any view holder is
        // built.
        initStatics(App.Companion.getContext());
    }

    private static void initStatics(Context context) {
        EXPANDED_TIMELINE_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.pb_timeline_expanded_height);
        cardViewInfoTitleStartPaddingNotSelected = context.getResources().getDimensionPixelSize(R.dimen.cv_info_title_start_padding_not_selected);
        cardViewInfoTitleStartPaddingSelected = context.getResources().getDimensionPixelSize(R.dimen.cv_info_title_start_padding_selected);
        cardViewWidth = context.getResources().getDimensionPixelSize(R.dimen.cv_channel_image_width);
        cardViewHeight = context.getResources().getDimensionPixelSize(R.dimen.cv_channel_image_height);
    }

    /**
     * Inner, not static, so scaleView can read the presenter's animationDurationMillis, and each
     * holder keeps a reference to its presenter.
     */
    public class ViewHolder extends Presenter.ViewHolder {

        private FrameLayout timlineFrame;
        private FrameLayout darkOverlap;
        private TextView timeProgress;
        private ImageView mainImage;
        private TextView title;
        private RelativeLayout infoField;
        private ProgressBar timeProgressBar;
        private RelativeLayout cardContainer;
        private ImageView lostSignalImage;
        private TextView channelName;
        private ProgramImageCardView cardView;

        /**
         * timeLineDisposable is the subscription that updateTimeLineProgress replaces and that
         * detach and unbind hand to DisposableManager.
         */
        public Disposable updateDataDisposable;
        public Disposable timeLineDisposable;

        /**
         * Starts true; only setChannelActiveAndPaid clears it, and the lost-signal and unpaid
         * paths set it again.
         */
        private boolean isNotActive = true;
        public Object item;

        /**
         * The view must be a ProgramImageCardView or the cast throws; each child is looked up once
         * here, and an id missing from the layout leaves that field null.
         */
        ViewHolder(View view) {
            super(view);
            this.cardView = (ProgramImageCardView) view;
            timlineFrame = view.findViewById(R.id.content_frame_timeline);
            darkOverlap = view.findViewById(R.id.dark_overlap);
            timeProgress = view.findViewById(R.id.tv_time_progress);
            mainImage = view.findViewById(R.id.main_image);
            title = view.findViewById(R.id.title_text);
            infoField = view.findViewById(R.id.info_field);
            timeProgressBar = view.findViewById(R.id.pb_timeline);
            cardContainer = view.findViewById(R.id.rl_card_container);
            lostSignalImage = view.findViewById(R.id.lost_signal_image);
            channelName = view.findViewById(R.id.card_channel_name);
        }

        public void setItem(Object item) {
            this.item = item;
        }

        void scaleView(float startScale, float endScale) {

            // The pivot is the card's centre in absolute pixels: a 300x200 card scales around
            // (150, 100), and integer division drops the half pixel for odd sizes.
            Animation a = new ScaleAnimation(
                    startScale, endScale, startScale, endScale,
                    Animation.ABSOLUTE, this.view.getWidth() / 2,
                    Animation.ABSOLUTE, this.view.getHeight() / 2);
            // Keeps the end scale after the animation finishes instead of snapping back.
            a.setFillAfter(true);
            // The duration is read from the presenter at call time, and the animation runs on the
            // parent view, which must be a FrameLayout or the cast throws.
            a.setDuration(animationDurationMillis);
            ((FrameLayout)(this.view.getParent())).startAnimation(a);
        }

        public TextView getCardChannelName() {
            return channelName;
        }

        public ProgramImageCardView getCardView() {
            return cardView;
        }

        public FrameLayout getTimlineFrame() {
            return timlineFrame;
        }

        public FrameLayout getDarkOverlap() {
            return darkOverlap;
        }

        public TextView getTimeProgress() {
            return timeProgress;
        }

        public ProgressBar getTimeProgressBar() {
            return timeProgressBar;
        }

        public ImageView getMainImage() {
            return mainImage;
        }

        public TextView getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title.setText(title);
        }

        public RelativeLayout getInfoField() {
            return infoField;
        }

        public RelativeLayout getCardContainer() {
            return cardContainer;
        }

        public boolean isNotActive() {
            return isNotActive;
        }

    }

    /**
     * Static nested class, so it holds only the holder and the two flags copied when it was
     * created.
     */
    private static class CardOnFocusChangeListener implements View.OnFocusChangeListener {
        private final ViewHolder viewHolder;
        private final boolean isExpandableTimeLine;
        private boolean isChannelNameVisible;

        CardOnFocusChangeListener(ViewHolder viewHolder, boolean isExpandableTimeLine,
                                  boolean isChannelNameVisible) {
            this.viewHolder = viewHolder;
            this.isExpandableTimeLine = isExpandableTimeLine;
            this.isChannelNameVisible = isChannelNameVisible;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {

                // Focused cards allow up to two title lines, ellipsized at the end; unfocused
                // cards go back to a single line.
                viewHolder.title.setSingleLine(false);
                viewHolder.title.setMaxLines(2);
                viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);

                // Expansion depends on the flag, but the unfocused branch sets the collapsed
                // height and dark background whatever the flag is.
                if (isExpandableTimeLine) {
                    viewHolder.timlineFrame.getLayoutParams().height = EXPANDED_TIMELINE_HEIGHT;
                    viewHolder.timlineFrame.setBackgroundColor(Color.parseColor("#80ffc400"));
                }

                if (isChannelNameVisible)
                    viewHolder.channelName.setAlpha(1.0f);

                // The progress text is visible only while the card has focus.
                viewHolder.cardView.findViewById(R.id.tv_time_progress).setVisibility(View.VISIBLE);

                // Focus puts the selected padding on both sides; losing focus switches only the
                // start side to the not-selected value and keeps the selected end padding. Bottom
                // padding is kept in both cases.
                viewHolder.infoField.setPadding(cardViewInfoTitleStartPaddingSelected, 0,
                        cardViewInfoTitleStartPaddingSelected, viewHolder.infoField.getPaddingBottom());
            } else {
                if (isChannelNameVisible)
                    viewHolder.channelName.setAlpha(0.5f);
                // A layout-params height is in pixels and takes effect on the next layout pass.
                v.findViewById(R.id.content_frame_timeline).getLayoutParams().height = UNEXAPANDED_TIMELINE_HEIGHT;
                viewHolder.timlineFrame.setBackgroundColor(Color.parseColor("#66000000"));
                viewHolder.cardView.findViewById(R.id.tv_time_progress).setVisibility(View.INVISIBLE);
                viewHolder.title.setSingleLine(true);
                viewHolder.infoField.setPadding(cardViewInfoTitleStartPaddingNotSelected, 0,
                        cardViewInfoTitleStartPaddingSelected, viewHolder.infoField.getPaddingBottom());
            }

        }
    }
}
