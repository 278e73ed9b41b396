/*
 * Presents rows of program cards in a Leanback list, with an optional strip of time headers above
 * each row's grid. When timeHeaders is non-null, a new row view gets a header grid and subscribes
 * to updateHeader. recreateTimeHeaders emits true, which swaps in a new adapter built from the
 * current list. updateHeaders emits false, which only redraws the existing header items. Only one
 * subscription is kept: each call to getProgramListRowView disposes the previous one, so only the
 * newest header row reacts. Binding turns focus off for empty rows and scrolls the grid to the
 * adapter's current program item.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.RowPresenter;
import android.util.Log;
import android.view.ViewGroup;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.view.player.CustomArrayAdapter;
import com.zenrorio.phoenix.tv.view.recommendation.EmptyListRow;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramListRowView;
import com.zenrorio.phoenix.util.DisposableManager;
import com.zenrorio.tricoloronline.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class ProgramsRowPresenterImpl extends ListRowPresenter implements ProgramsRowPresenter {

    private BaseOnItemViewClickedListener baseOnItemViewClickedListener;
    public static final String TAG = "ProgramsRowPresenterImpl";
    private ProgramListRowView rowView;
    /**
     * -1 means unset, and updateRowView then falls back to the banner pager as the focus-up
     * target.
     */
    private int nextFocusUp = -1;
    private TimeHeadersAdapter timeHeadersAdapter;
    private ArrayList<TimeHeadersAdapter.TimeHeaderItem> timeHeaders;
    private Disposable updateHeaderDisposable;
    /**
     * -1 leaves the grid's layout height as inflated; any other value is written into its layout
     * params.
     */
    private int height = -1;
    /**
     * Emits true to replace the header adapter and false to refresh the existing one in place.
     */
    private PublishSubject<Boolean> updateHeader = PublishSubject.create();
    private Boolean isMoreInfoVisible = false;

    /**
     * If true, the grid view of an empty row is made non-focusable.
     */
    private final boolean blockFocusWhenEpty;

    /**
     * Every constructor except the four-argument one sets blockFocusWhenEpty to true.
     */
    public ProgramsRowPresenterImpl(int focusZoomFactor, int nextFocusUp, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.nextFocusUp = nextFocusUp;
        this.blockFocusWhenEpty = true;
    }

    /**
     * No click listener is set here, so view holders receive a null listener.
     */
    public ProgramsRowPresenterImpl(int focusZoomFactor) {
        super(focusZoomFactor);
        this.blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener, boolean blockFocusWhenEmpty) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.blockFocusWhenEpty = blockFocusWhenEmpty;
    }

    protected ProgramListRowView getRowView() {
        return rowView;
    }

    @SuppressLint("CheckResult")
    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        // Overwritten on every call, so getRowView returns only the most recently created row
        // view.
        this.rowView = getProgramListRowView(parent);
        // Height, more-info visibility and focus-up are applied only at creation, so setters
        // called later affect only rows created afterwards.
        updateRowView(rowView);
        ViewHolder vh = new ViewHolder(rowView, rowView.getGridView(), this);
        vh.setOnItemViewClickedListener(baseOnItemViewClickedListener);
        return vh;
    }

    private void updateRowView(ProgramListRowView rowView) {
        if (height != -1) {
            rowView.getGridView().getLayoutParams().height = height;
            rowView.getGridView().requestLayout();
        }
        rowView.setIsMoreInfoButtonVisible(isMoreInfoVisible);
        rowView.setNextFocusUpId(nextFocusUp == -1 ? R.id.ll_banner_pager : nextFocusUp);
    }

    @NonNull
    protected ProgramListRowView getProgramListRowView(ViewGroup parent) {
        // Disposing first stops older header rows from receiving updateHeader events.
        if (updateHeaderDisposable != null) {
            updateHeaderDisposable.dispose();
        }
        // The layout choice follows timeHeaders at creation time; a non-null list gives the header
        // variant.
        if (timeHeaders != null) {
            return getHeadersProgramListRowView(parent);
        } else {
            App.getLogger().d(TAG, "getProgramListRowView: ");
            return new ProgramListRowView(parent.getContext());
        }
    }

    @SuppressLint("CheckResult")
    @NonNull
    protected ProgramListRowView getHeadersProgramListRowView(ViewGroup parent) {
        App.getLogger().d(TAG, "getHeadersProgramListRowView: ");
        ProgramListRowView programListRowView = new ProgramListRowView(parent.getContext(), true, false);
        // The header grid starts with an adapter over the current timeHeaders.
        updateHeaderGridView(programListRowView);
        updateHeaderDisposable = updateHeader.subscribe(aBoolean -> {
                    if (aBoolean) {
                        // post defers the adapter swap to the view's message queue instead of
                        // running it inside the emission.
                        programListRowView.getHeaderGridView().post(() -> programListRowView.getHeaderGridView().setAdapter(getTimeHeadersAdapter()));
                    } else {
                        // Redraws every existing header item without building a new adapter; this
                        // relies on the adapter set earlier by updateHeaderGridView.
                        programListRowView.getHeaderGridView().getAdapter()
                                .notifyItemRangeChanged(0, programListRowView.getHeaderGridView().getAdapter().getItemCount());
                    }
                },
                throwable -> {
                    Log.e(TAG, "createRowViewHolder: " + throwable.getMessage());
                });
        // The subscription is registered with DisposableManager under this presenter's TAG.
        DisposableManager.unsubscribeOnDestroy(updateHeaderDisposable, TAG);
        return programListRowView;
    }

    /**
     * With no headers there is nothing to refresh, so the subscription is disposed instead of
     * emitting.
     */
    public void updateHeaders() {
        if (updateHeader != null) {
            if (timeHeaders != null) {
                updateHeader.onNext(false);
            } else {
                if (updateHeaderDisposable != null) {
                    updateHeaderDisposable.dispose();
                }
            }
        }
    }

    private void updateHeaderGridView(ProgramListRowView programListRowView) {
        HorizontalGridView headerGridView = programListRowView.getHeaderGridView();
        headerGridView.setAdapter(getTimeHeadersAdapter());
        headerGridView.setFadingLeftEdge(false);
    }

    @NonNull
    protected TimeHeadersAdapter getTimeHeadersAdapter() {
        // Each adapter wraps the same list reference, so removals made by removeFirstTimeHeader
        // show up after a refresh.
        return new TimeHeadersAdapter(timeHeaders);
    }

    public void setMoreInfoVisible(Boolean b) {
        isMoreInfoVisible = b;
    }

    public void setRowViewHeight(int height) {
        this.height = height;
    }

    @Override
    protected void onRowViewDetachedFromWindow(RowPresenter.ViewHolder holder) {
        // Passes only the latest subscription, since that is the only one this presenter holds.
        DisposableManager.deleteOnDestroy(updateHeaderDisposable);
        super.onRowViewDetachedFromWindow(holder);
    }

    /**
     * Mirrors updateHeaders, but emits true so the subscriber installs a fresh adapter.
     */
    public void recreateTimeHeaders() {
        if (updateHeader != null) {
            if (timeHeaders != null) {
                updateHeader.onNext(true);
            } else {
                if (updateHeaderDisposable != null) {
                    updateHeaderDisposable.dispose();
                }
            }
        }
    }

    @Override
    public ArrayList<TimeHeadersAdapter.TimeHeaderItem> getTimeHeaders() {
        return timeHeaders;
    }

    @Override
    public void setTimeHeaders(ArrayList timeHeaders) {
        // Setting null routes later rows to the plain layout, and recreateTimeHeaders then
        // disposes the current subscription.
        this.timeHeaders = timeHeaders;

        recreateTimeHeaders();
    }

    @Override
    public void removeFirstTimeHeader() {
        // Requires a non-empty list; remove(0) on an empty list throws IndexOutOfBoundsException.
        timeHeaders.remove(0);
        updateHeaders();
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder rowViewHolder = (ViewHolder) holder;
        // With the flag set, empty rows are made non-focusable so D-pad navigation skips over
        // them.
        if(item instanceof EmptyListRow && blockFocusWhenEpty) {
            rowViewHolder.getGridView().setFocusable(false);
            rowViewHolder.getGridView().setFocusableInTouchMode(false);

        } else {
            // Focus is restored explicitly because a recycled grid may still be non-focusable from
            // an earlier empty row.
            rowViewHolder.getGridView().setFocusable(true);
            rowViewHolder.getGridView().setFocusableInTouchMode(true);
            if(((ListRow) item).getAdapter() instanceof CustomArrayAdapter) {
                Integer scrollIndex = ((CustomArrayAdapter) ((ListRow) item).getAdapter()).getCurrentProgramItem();
                // A null index leaves the grid's position unchanged; an index of 5 scrolls to item
                // 5 and selects it.
                if (scrollIndex != null) {
                    rowViewHolder.getGridView().scrollToPosition(scrollIndex);
                    rowViewHolder.getGridView().setSelectedPosition(scrollIndex);
                }
            }



        }
    }
}
