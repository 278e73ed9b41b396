/*
 * Declares the operations a search screen view exposes: filter visibility, row and time-header
 * updates, showing channel and program rows, opening a content card for an EpgEvent, and a
 * progress bar. SearchFragmentView$$State implements each one by recording and forwarding it.
 */
package com.zenrorio.phoenix.tv.view.search.interfaces;

import androidx.leanback.widget.ListRow;

import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter;
import com.zenrorio.phoenix.tv.view.FragmentView;

import java.util.List;

public interface SearchFragmentView extends FragmentView {
    void showFilters();
    void hideFilters();
    void updateAdapter(List<ListRow> listRows);
    void showContentCard(EpgEvent epgEvent);
    void updateTimeHeaders(List<TimeHeadersAdapter.TimeHeaderItem> startTime);

    void updateRows();
    void showChannelsRowAndUpdateAdapter(ListRow listRow);
    void showProgrammRowAndUpdateAdapter(ListRow listRow);
    void clearRows();
    void hideChannelsRowAndUpdateAdapter();
    void showProgressBar();
    void hideProgressBar();
}
