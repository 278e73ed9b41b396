/*
 * Runs an endless, auto-advancing banner carousel row with a dot pager and left/right arrows.
 * Binding selects a virtual position near the middle of the integer range, builds one dot per real
 * banner and starts a 6-second auto-scroll timer. Grid selection changes call setSelect, which
 * maps the virtual position to a dot and stores it in mPage, and timers and arrow presses advance
 * from that mPage. mDisposable holds whichever page timer is running, so starting one always
 * disposes the previous one. Focus on the bottom container pauses auto-scroll, waits 6 seconds,
 * then resumes every 10 seconds while focused or every 6 seconds otherwise.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.RippleDrawable;
import android.media.AudioManager;
import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.view.recommendation.BannerListRow;
import com.zenrorio.phoenix.tv.view.recommendation.BannerListRowViewImpl;
import com.zenrorio.phoenix.tv.view.recommendation.BannerObjectImpl;
import com.zenrorio.phoenix.tv.view.recommendation.BannersArrayObjectAdapter;
import com.zenrorio.phoenix.tv.view.recommendation.BottomBannerContainer;
import com.zenrorio.phoenix.tv.view.recommendation.MoreInfoRecyclerView;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/***
 * Custom presenter for banner rows
 */
public class BannerListRowPresenterImpl
        extends ListRowPresenter
        implements BannerListRowPresenter {
    private static final String TAG = BannerListRowPresenterImpl.class.getSimpleName();
    /**
     * Auto-scroll period in seconds used while the bottom container has focus.
     */
    private static final long BANNER_INTERVAL_SWITCH_10 = 10;
    /**
     * Auto-scroll period in seconds used while unfocused, and also right after binding.
     */
    private static final long BANNER_INTERVAL_SWITCH_6 = 6;

    private Context mContext;
    /**
     * Virtual position of the current page, which is both read and advanced by the timers and by
     * arrow presses.
     */
    private int mPage = 0;
    /**
     * Number of real banners, taken from the adapter on bind; it sets the dot count and the
     * modulus that maps virtual positions to dots.
     */
    private int dataSize;
    /**
     * The single active page timer, which is either the one-shot delay or a repeating interval.
     */
    private Disposable mDisposable;
    /**
     * Timer that clears an arrow's pressed ripple state 500 ms after a left or right press.
     */
    private Disposable rippleDisposable;
    /**
     * Holder from the last createRowViewHolder call; every later method works on this one holder.
     */
    private ViewHolder mViewHolder;
    private RecyclerView mRecyclerView;
    private OnBannerItemClickedListener onBannerClickListener;
    /**
     * Controls whether the more-info list is set up or hidden in initViews.
     */
    private boolean IS_MORE_INFO_VISIBLE = false;
    /**
     * Last focus state of the bottom container, used to pick the 10- or 6-second period after the
     * resume delay.
     */
    private boolean isFocused = false;

    public BannerListRowPresenterImpl(int focusZoomFactor) {
        super(focusZoomFactor);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected BannerListRowPresenterImpl.ViewHolder createRowViewHolder(ViewGroup parent) {
        // The context is kept for inflating dots and building the more-info layout manager.
        mContext = parent.getContext();
        BannerListRowViewImpl bannerListRowViewImpl = new BannerListRowViewImpl(parent.getContext());
        mViewHolder = new BannerListRowPresenterImpl.ViewHolder(bannerListRowViewImpl, bannerListRowViewImpl.getGridView(), this);
        // Every grid selection change is passed to setSelect, which keeps the dots and mPage in
        // step with the grid.
        mViewHolder.getGridView().setOnChildViewHolderSelectedListener(new BannerOnChildViewHolderSelectedListener());
        mViewHolder.getBottomContainer().setOnClickListener(view -> {
            onItemClicked(view);
        });

        // Pressing up from the bottom container moves focus to the category view found in the
        // parent's root.
        mViewHolder.getBottomContainer().addDirectionViewFocus(View.FOCUS_UP, parent.getRootView().findViewById(R.id.tv_category_recommendation));

        getRowViewHolder(mViewHolder).setOnItemViewSelectedListener((itemViewHolder, item, rowViewHolder, row) ->
                App.getLogger().d(TAG, "Selected: " + rowViewHolder));

        return mViewHolder;
    }

    // Handle clicking
    @SuppressLint("RestrictedApi")
    private void onItemClicked(View view) {
        // Reads the adapter item at the grid's current selected position, so a click acts on the
        // banner being shown.
        BannerObjectImpl bannerObject = (BannerObjectImpl) getArrayObjectAdapter()
                .get(mViewHolder.getGridView().getSelectedPosition());

        if (onBannerClickListener != null) {
            onBannerClickListener.onBannerClicked(bannerObject);
        } else {
            App.getLogger().e(TAG, "Listener not attached");
        }
    }

    @Override
    protected void onRowViewSelected(RowPresenter.ViewHolder vh, boolean selected) {
        super.onRowViewSelected(vh, selected);
        // Padding is reset after the superclass has handled selection, so banners keep no start or
        // top inset.
        setInnitialPadding();
    }

    /***
     * For banners we need no more padding on start and up
     */
    private void setInnitialPadding() {
        mViewHolder.getGridView().setPadding(0, 0, 0, 0);
    }

    @Override
    protected void onRowViewExpanded(RowPresenter.ViewHolder vh, boolean expanded) {
        super.onRowViewExpanded(vh, expanded);
        // Reset again after expansion so the superclass's expanded padding does not remain.
        setInnitialPadding();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder vh, Object item) {
        super.onBindRowViewHolder(vh, item);
        // dataSize must be set before initViews, because the dot count and the modulus in
        // setSelect both depend on it.
        setDataSize(getArrayObjectAdapter().getRealSize());
        ((ListRowPresenter.ViewHolder) vh).getGridView().setSelectedPosition(getStartPosition());
        initViews();
    }

    private int getStartPosition() {
        // Picks the largest multiple of the real size not above Integer.MAX_VALUE / 2, so the
        // start maps to banner 0 and the user can scroll far either way; for 5 banners, 1073741823
        // % 5 = 3 gives 1073741820.
        return Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % getArrayObjectAdapter().getRealSize();
    }

    /***
     *
     * @param position virtual position in the endless row
     */
    @Override
    public void setSelect(int position) {
        // Logic used for selecting of one real pos of several virtual

        unselectPageDotInPager(mViewHolder.getPagerContainer());

        // The modulus turns a virtual position into a dot index; with 5 banners, position
        // 1073741822 selects dot 2.
        selectPageDotInPaginator(position % dataSize, mViewHolder.getPagerContainer());
        this.mPage = position;
    }

    @Override
    public void setOnBannerClickListener(OnBannerItemClickedListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    /***
     *
     * @param page - number of page we switch
     * @param pager - pager with all pages
     *
     * Makes one of the dot views selected
     */
    private void selectPageDotInPaginator(int page, ViewGroup pager) {
        // Assumes the pager already has a dot at this index, as added by
        // addDotForEachPageInPaginator.
        pager.getChildAt(page).setSelected(true);
    }

    /***
     * @param pager - pager with all pages
     *
     * Makes all imageViews un selected
     */
    private void unselectPageDotInPager(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).setSelected(false);
        }
    }

    private void initViews() {
        // Listeners are attached on every bind, so each new binding replaces the previous ones.
        mViewHolder.getBottomContainer().setOnFocusChangeListener(new PagerOnFocusChangeListener());
        mViewHolder.getBottomContainer().setOnFocusSearchListner(new PagerOnFocusSearchListener());

        mRecyclerView = mViewHolder.view.findViewById(R.id.rv_moreInfoSelector);
        if (IS_MORE_INFO_VISIBLE) {
            // When shown, the more-info list scrolls horizontally over the adapter's items and is
            // kept in step by scrollPage.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            mRecyclerView.setAdapter(new MoreInfoRecyclerView(getArrayObjectAdapter().unmodifiableList()));
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }

        mViewHolder.getBottomContainer().setNextFocusUpId(R.id.tv_category_recommendation);

        // Dots are rebuilt before the switcher starts, so the first tick already has dots to mark.
        addDotForEachPageInPaginator(mViewHolder.getPagerContainer());
        // Each bind restarts auto-scroll at the 6-second period.
        startPageSwitcher6();
    }

    private class PagerOnFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Stored before the timers restart, so the delayed resume chooses the period from the
            // current focus state.
            isFocused = hasFocus;
            updatePagerContainerViewsActiveMode(hasFocus);
            if (hasFocus) {
                mViewHolder.arrowBack.setVisibility(View.VISIBLE);
                mViewHolder.arrowNext.setVisibility(View.VISIBLE);
                // In both branches the running switcher is stopped and replaced by a 6-second
                // delay, so focus changes pause scrolling before it resumes.
                stopPageSwitcher();
                startTimerBeforeStartPageSwitcher();
                mViewHolder.gridView.setAlpha(1f);
            } else {
                mViewHolder.arrowBack.setVisibility(View.INVISIBLE);
                mViewHolder.arrowNext.setVisibility(View.INVISIBLE);
                // The grid is dimmed to 0.8 alpha when unfocused and shown at full alpha when
                // focused.
                mViewHolder.gridView.setAlpha(0.8f);
                stopPageSwitcher();
                startTimerBeforeStartPageSwitcher();
            }
        }
    }

    private class PagerOnFocusSearchListener implements BottomBannerContainer.OnFocusSearchListener {

        @Override
        public void onFocusSearch(int direction) {
            // Left and right key searches from the bottom container are turned into page scrolls.
            doOnPaginatorFocusSearch(direction);
        }

        @Override
        public void focusChanged(boolean hasFocus, int direction) {

        }
    }

    private BannersArrayObjectAdapter getArrayObjectAdapter() {
        // Assumes the bound row is a BannerListRow whose adapter is a BannersArrayObjectAdapter; a
        // different row type throws ClassCastException.
        return (BannersArrayObjectAdapter) ((BannerListRow) mViewHolder.getRow()).getAdapter();
    }

    private void addDotForEachPageInPaginator(ViewGroup container) {
        // Existing dots are removed first so rebinding does not add a second set.
        container.removeAllViews();
        for (int i = 0; i < dataSize; i++) {
            container.addView(LayoutInflater.from(mContext).inflate(R.layout.recomendation_fragment_banners_pager_dot, container, false));
        }
    }

    /***
     *
     * @param direction - left, right, up, down
     *
     * Left and right clicking on the focused pager scrolls pages,
     * other directions are ignored
     *
     */
    private void doOnPaginatorFocusSearch(int direction) {
        // Used to play the standard left or right navigation click with each arrow press.
        AudioManager audio = (AudioManager) App.Companion.getContext().getSystemService(Context.AUDIO_SERVICE);
        RippleDrawable next;
        if (rippleDisposable != null && !rippleDisposable.isDisposed())
            rippleDisposable.dispose();
        switch (direction) {
            case View.FOCUS_RIGHT:
                // Moves one virtual page forward and restarts the delay, so a manual press holds
                // off auto-scroll for 6 seconds.
                scrollPage(mPage + 1);
                startTimerBeforeStartPageSwitcher();
                // The opposite arrow is cleared so only the arrow for this direction shows as
                // pressed.
                mViewHolder.view.findViewById(R.id.im_arrow_back_recommendation).getBackground().setState(new int[]{});
                next = (RippleDrawable) mViewHolder.view.findViewById(R.id.im_arrow_next_recommendation).getBackground();
                // The pressed and enabled states make the ripple play, and the 500 ms timer below
                // sets the state back to empty.
                next.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                rippleDisposable = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timer -> {
                            next.setState(new int[]{});
                        });
                audio.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_RIGHT);
                break;
            case View.FOCUS_LEFT:
                // Mirrors the right branch for the back arrow; key directions other than left and
                // right do nothing.
                scrollPage(mPage - 1);
                startTimerBeforeStartPageSwitcher();
                mViewHolder.view.findViewById(R.id.im_arrow_next_recommendation).getBackground().setState(new int[]{});
                next = (RippleDrawable) mViewHolder.view.findViewById(R.id.im_arrow_back_recommendation).getBackground();
                next.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
                rippleDisposable = Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timer -> {
                            App.getLogger().d(TAG, "subscribe on next: ");
                            next.setState(new int[]{});
                        }, throwable -> Log.e(TAG, "doOnPaginatorFocusSearch: " + throwable.getMessage()));
                audio.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_LEFT);
                break;
        }
    }

    /**
     * Row holder that also keeps the banner row's bottom container, dot pager and both arrows,
     * looked up by id in the row view.
     */
    public static class ViewHolder
            extends ListRowPresenter.ViewHolder {
        private HorizontalGridView gridView;
        private final BannerListRowPresenterImpl bannerListRowPresenter;
        private final BottomBannerContainer bottomContainer;
        private final ViewGroup pagerContainer;
        private final View arrowNext;
        private final View arrowBack;

        public ViewHolder(BannerListRowViewImpl view, HorizontalGridView gridView, BannerListRowPresenterImpl bannerListRowPresenter) {
            super(view, gridView, bannerListRowPresenter);
            this.gridView = gridView;
            this.bannerListRowPresenter = bannerListRowPresenter;
            bottomContainer = view.findViewById(R.id.rl_bottom_container);
            pagerContainer = view.findViewById(R.id.ll_banner_pager);
            arrowNext = view.findViewById(R.id.im_arrow_next_recommendation);
            arrowBack = view.findViewById(R.id.im_arrow_back_recommendation);
        }

        /*
        * Accessors
        * */

        public BannerListRowPresenterImpl getBannerListRowPresenter() {
            return bannerListRowPresenter;
        }

        public BottomBannerContainer getBottomContainer() {
            return bottomContainer;
        }

        public ViewGroup getPagerContainer() {
            return pagerContainer;
        }

        public View getArrowBack() {
            return arrowBack;
        }

        public View getArrowNext() {
            return arrowNext;
        }
    }

    private class BannerOnChildViewHolderSelectedListener extends OnChildViewHolderSelectedListener {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent,
                                              RecyclerView.ViewHolder child, int position, int subposition) {
            // The reported position is virtual, and setSelect reduces it modulo dataSize for the
            // dots.
            setSelect(position);
        }
    }

    void setDataSize(int data) {
        this.dataSize = data;
    }

    /**
     * Replaces any running timer with a repeating 6-second page advance.
     */
    private void startPageSwitcher6() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = getIntervalUpdateWithTime(BANNER_INTERVAL_SWITCH_6);
    }

    /**
     * Replaces any running timer with a repeating 10-second page advance.
     */
    private void startPageSwitcher10() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = getIntervalUpdateWithTime(BANNER_INTERVAL_SWITCH_10);
    }

    @NonNull
    private Disposable getIntervalUpdateWithTime(long time) {
        // Ticks on the computation scheduler but scrolls on the main thread, and pre-increments
        // mPage so each tick moves one page forward.
        Disposable next = Observable.interval(time, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> scrollPage(++mPage));
        // The interval is registered with DisposableManager so it can be disposed on destroy.
        DisposableManager.deleteOnDestroy(next);
        return next;
    }

    private void stopPageSwitcher() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void scrollPage(int position) {
        // This part of code will works only when we will scroll on next dataPiece
        if (dataSize != 0 && position % dataSize == 0 && position != 0) {
            setSelect(position);
        }

        if (IS_MORE_INFO_VISIBLE) {
            mRecyclerView.smoothScrollToPosition(position);
        }

        // The grid scrolls to the virtual position, which it reports back through the
        // child-selected listener.
        mViewHolder.getGridView().smoothScrollToPosition(position);

    }

    private void startTimerBeforeStartPageSwitcher() {
        if (mDisposable != null && !mDisposable.isDisposed())
            mDisposable.dispose();

        // One-shot 6-second delay, then one page forward, then a repeating switcher whose period
        // depends on focus at that moment.
        mDisposable = Observable.timer(6, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timer -> {
                    scrollPage(++mPage);
                    if (isFocused)
                        startPageSwitcher10();
                    else
                        startPageSwitcher6();
                });
    }

    /*
    * Switches the pager dots between the active and the inactive drawables
    * */
    @SuppressLint("NewApi")
    void updatePagerContainerViewsActiveMode(boolean isFocused) {
        ViewGroup container = mViewHolder.getPagerContainer();
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            ((ImageView) container.getChildAt(i)).setImageDrawable(App.Companion.getContext()
                    .getDrawable(isFocused ?
                            R.drawable.banner_pager_dot_selector :
                            R.drawable.banner_pager_dot_selector_not_active));
        }
    }
}
