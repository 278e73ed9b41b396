/*
 * Builds and binds Leanback list rows of program cards, picking one of three row views and sharing
 * one recycled view pool across all rows. Setters store layout options (row type, height, edge
 * scrolling, more-info button) that createRowViewHolder applies to each new row view, so they
 * affect only rows created after the call. On bind, rows holding an EmptyRow can be made
 * unfocusable, and rows backed by a CustomArrayAdapter jump to its current program item. Each
 * row's key listener passes events to isEventHandled, which may swallow a repeat of the same key
 * that arrives too soon.
 */
package com.zenrorio.ui.presenters.row;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrorio.phoenix.App;
import com.zenrorio.BuildConfig;
import com.zenrorio.common.serialization.meta.PaginationImpl;
import com.zenrorio.feature.home.model.EmptyRow;
import com.zenrorio.feature.home.row.ProgramListRowViewHorizontalCards;
import com.zenrorio.feature.home.row.ProgramListRowViewVerticalCards;
import com.zenrorio.feature.player.pages.tv.custom.CustomArrayAdapter;
import com.zenrorio.tools.helpers.model.EmptyItem;
import com.zenrorio.tools.helpers.model.ProgressItem;
import com.zenrorio.ui.custom.ProgramListRowView;

import io.reactivex.disposables.Disposable;

public class ProgramsRowPresenterImpl extends ListRowPresenter implements ProgramsRowPresenter {
    private final static String TAG = "ProgramsRowPresenterImpl";
    /**
     * No explicit up-focus target unless the protected constructor supplies one.
     */
    private int nextFocusUp = View.NO_ID;
    /**
     * -1 means keep the grid's own layout height; any other value overrides it in updateRowView.
     */
    private int height = -1;
    /**
     * Most recently created row view; each createRowViewHolder call replaces it.
     */
    private ProgramListRowView rowView;
    private Boolean isMoreInfoVisible = false;
    /**
     * Last key event accepted by the throttle and the time it was stored; null until the first key
     * event arrives.
     */
    private Pair<KeyEvent, Long> lastEventWithTime = null;
    /**
     * 0 picks the default row view, 1 vertical cards, and any other value horizontal cards.
     */
    private int rowType = 0;
    /**
     * One pool shared by every row grid this presenter creates, so card views can be reused across
     * rows.
     */
    private final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
    private final BaseOnItemViewClickedListener baseOnItemViewClickedListener;
    /**
     * When true, rows bound with an EmptyRow item get an unfocusable grid.
     */
    private final boolean blockFocusWhenEpty;
    /**
     * Passed only to the vertical and horizontal card row views; the default row view always gets
     * true.
     */
    private boolean canScrollToEdge = false;

    /**
     * Only constructor that sets an up-focus target; empty-row focus blocking is on.
     */
    protected ProgramsRowPresenterImpl(int focusZoomFactor, int nextFocusUp, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.nextFocusUp = nextFocusUp;
        blockFocusWhenEpty = true;
    }

    /**
     * Leaves nextFocusUp at View.NO_ID and turns empty-row focus blocking on.
     */
    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        blockFocusWhenEpty = true;
    }

    public ProgramsRowPresenterImpl(int focusZoomFactor, BaseOnItemViewClickedListener baseOnItemViewClickedListener, boolean blockFocusWhenEpty) {
        super(focusZoomFactor);
        this.baseOnItemViewClickedListener = baseOnItemViewClickedListener;
        this.blockFocusWhenEpty = blockFocusWhenEpty;
    }

    // Consumes a repeat of the previous key event arriving within 50 ms; otherwise remembers the new event.
    private boolean checkLowSpeeding(KeyEvent keyEvent, long createTimeCodeKey, KeyEvent previousKeyEvent) {
        // The 50 ms window is measured from the last accepted event, because a swallowed repeat
        // does not update lastEventWithTime. Example: a key accepted at t=0, the same key at t=30
        // is swallowed, and at t=60 it is accepted and becomes the new reference. The assignment
        // branch always yields false, because a new Pair is never null.
        return previousKeyEvent.getKeyCode() == (keyEvent.getKeyCode()) && previousKeyEvent.getAction() == keyEvent.getAction() && (System.currentTimeMillis() - createTimeCodeKey) < 50L
                ? true
                : ((lastEventWithTime = new Pair<>(keyEvent, System.currentTimeMillis())) == null);
    }

    private ProgramListRowView getProgramListRowView(ViewGroup parent) {
        ProgramListRowView rowView;

        // The view type is fixed when the row is created, so changing rowType later affects only
        // rows created afterwards.
        if (rowType == 0) {
            App.getLogger().d(TAG, "getProgramListRowView: ");
            rowView = new ProgramListRowView(parent.getContext(), true);
        } else if (rowType == 1) {
            App.getLogger().d(TAG, "getProgramListRowViewVertical: ");
            rowView = new ProgramListRowViewVerticalCards(parent.getContext(), canScrollToEdge);
        } else {
            App.getLogger().d(TAG, "getProgramListRowViewHorizontal: ");
            rowView = new ProgramListRowViewHorizontalCards(parent.getContext(), canScrollToEdge);
        }
        rowView.getGridView().setRecycledViewPool(viewPool);
        Log.d(TAG, "getProgramListRowView: " + rowView.getGridView().getInitialPrefetchItemCount());
        return rowView;
    }

    private boolean isEventHandled(KeyEvent keyEvent) {
        // The first key event is only recorded and never swallowed.
        if (lastEventWithTime == null) {
            lastEventWithTime = new Pair<>(keyEvent, System.currentTimeMillis());
            return false;
        }
        // With low-speed scrolling off in the build config, no event is swallowed and the stored
        // event is never replaced after the first one.
        return BuildConfig.isLowSpeedScrolling
                ? checkLowSpeeding(keyEvent, lastEventWithTime.second, lastEventWithTime.first)
                : false;
    }

    private void updateRowView(ProgramListRowView rowView) {
        if (height != -1) {
            rowView.getGridView().getLayoutParams().height = height;
            // requestLayout is needed so the grid is measured again with the changed height.
            rowView.getGridView().requestLayout();
        }
        rowView.setIsMoreInfoButtonVisible(isMoreInfoVisible);
        rowView.setNextFocusUpId(nextFocusUp);
    }

    @Override
    protected ViewHolder createRowViewHolder(ViewGroup parent) {
        long createRow = System.currentTimeMillis();
        Log.d(TAG, "createRowViewHolder: start createRow: ");
        setExpandedRowHeight(0);
        rowView = getProgramListRowView(parent);
        updateRowView(rowView);
        ViewHolder viewHolder = new ViewHolder(rowView, rowView.getGridView(), this);
        // Returning true from this listener consumes the key, so a throttled repeat never reaches
        // the grid's own navigation.
        viewHolder.setOnKeyListener((v, keyCode, event) -> isEventHandled(event));
        viewHolder.setOnItemViewClickedListener(baseOnItemViewClickedListener);
        Log.d(TAG, "createRowViewHolder: end createRow: " + (System.currentTimeMillis() - createRow));
        return viewHolder;
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        long createRow = System.currentTimeMillis();
        Log.d(TAG, "onBindRowViewHolder: start createRow: ");
        // The superclass bind runs first so the row's items are attached before the scroll and
        // selection below.
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        // Focusability is set on both branches because row holders are recycled: a grid made
        // unfocusable for an empty row must become focusable again when it later shows programs.
        if (item instanceof EmptyRow && blockFocusWhenEpty) {
            vh.getGridView().setFocusable(false);
            vh.getGridView().setFocusableInTouchMode(false);
        } else {
            vh.getGridView().setFocusable(true);
            vh.getGridView().setFocusableInTouchMode(true);
            ListRow map = ((ListRow) item);
            if (map.getAdapter() instanceof CustomArrayAdapter) {
                Integer currentProgramItem = ((CustomArrayAdapter) map.getAdapter()).getCurrentProgramItem();
                if (currentProgramItem != null) {
                    // Scrolling before selecting brings the current program into the laid-out
                    // range; a null position leaves the grid where the superclass bind put it.
                    vh.getGridView().scrollToPosition(currentProgramItem);
                    vh.getGridView().setSelectedPosition(currentProgramItem);
                }
            }
        }
        Log.d(TAG, "onBindRowViewHolder: end createRow: " + (System.currentTimeMillis() - createRow));
    }

    /**
     * Like the other setters below, this value is read only when a row view is created, so it
     * changes only rows created afterwards.
     */
    public void setCanScrollToEdge(boolean canScrollToEdge) {
        this.canScrollToEdge = canScrollToEdge;
    }

    public void setMoreInfoVisible(Boolean b) {
        isMoreInfoVisible = b;
    }
    public void setRowType(int rowType) {
        this.rowType = rowType;
    }

    public void setRowViewHeight(int height) {
        this.height = height;
    }

    /**
     * Row holder built in createRowViewHolder around the row view and its grid; its extra fields
     * start empty, apart from fresh progress and empty placeholder items.
     */
    protected class ViewHolder extends ListRowPresenter.ViewHolder {

        Disposable disposabe = null;
        ObjectAdapter adapter = null;
        PaginationImpl pagination = null;
        String searchLink = null;
        ProgressItem progressItem = new ProgressItem();
        EmptyItem emptyItem = new EmptyItem();

        ViewHolder(View rootView, HorizontalGridView gridView, ListRowPresenter rowPresenter) {
            super(rootView, gridView, rowPresenter);
        }
    }
}
