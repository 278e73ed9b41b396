/*
 * Row presenter for the player's program list. It reuses ProgramsRowPresenterImpl, adds a
 * down-focus-search listener to each row view, and supplies player-specific time headers through
 * PlayerTimeHeadersAdapter.
 */
package com.zenrorio.phoenix.tv.presenter.player;

import androidx.annotation.NonNull;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import android.view.ViewGroup;

import com.zenrorio.phoenix.tv.presenter.recommendation.ProgramsRowPresenterImpl;
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter;
import com.zenrorio.phoenix.tv.view.recommendation.ProgramListRowView;

public class PlayerProgramsRowPresenterImpl extends ProgramsRowPresenterImpl {


    /**
     * Set only by the four-argument constructor. The other constructors leave it null, and
     * createRowViewHolder still passes that null to each new row view.
     */
    private ProgramListRowView.OnDownFocusSearchListener onDownFocusSearchListener;

    public PlayerProgramsRowPresenterImpl(int progressBarStyle) {
        super(progressBarStyle);

    }

    public PlayerProgramsRowPresenterImpl(int progressBarStyle, BaseOnItemViewClickedListener itemClickedListener) {
        super(progressBarStyle, itemClickedListener);
    }

    public PlayerProgramsRowPresenterImpl(int progressBarStyle, BaseOnItemViewClickedListener itemClickedListener, boolean unfocusedHighlightSelectedLine) {
        super(progressBarStyle, itemClickedListener, unfocusedHighlightSelectedLine);
    }

    public PlayerProgramsRowPresenterImpl(int progressBarStyle,
                                          int containerTop,
                                          BaseOnItemViewClickedListener itemClickedListener,
                                          ProgramListRowView.OnDownFocusSearchListener onDownFocusSearchListener) {
        super(progressBarStyle, containerTop, itemClickedListener);
        this.onDownFocusSearchListener = onDownFocusSearchListener;

    }

    @Override
    protected ListRowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        // The cast requires the parent presenter to build ProgramListRowView views. The listener
        // is attached once, when each row view holder is created.
        ListRowPresenter.ViewHolder viewHolder = super.createRowViewHolder(parent);
        ((ProgramListRowView) viewHolder.view).setOnDownFocusSearchListener(onDownFocusSearchListener);
        return viewHolder;
    }

    @Override
    @NonNull
    protected TimeHeadersAdapter getTimeHeadersAdapter() {
        // Each call builds a new PlayerTimeHeadersAdapter from the current getTimeHeaders value,
        // so callers get a fresh instance every time rather than a shared one.
        return new PlayerTimeHeadersAdapter(getTimeHeaders());
    }
}
