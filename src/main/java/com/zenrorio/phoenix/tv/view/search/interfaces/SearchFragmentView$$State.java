/*
 * Records each SearchFragmentView call as a command object and forwards it to the views currently
 * attached, so the same calls can be replayed on a view that attaches later. Each interface method
 * builds its command, hands it to mViewCommands.beforeApply, calls the same method on every view
 * in mViews, then calls afterApply. Every command uses AddToEndStrategy, so the queue keeps each
 * call in call order and never collapses repeats. Commands with arguments keep them in final
 * fields so apply can pass the same values again on replay.
 */
package com.zenrorio.phoenix.tv.view.search.interfaces;

import androidx.leanback.widget.ListRow;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.presenter.recommendation.TimeHeadersAdapter;

import java.util.List;

/**
 * mViews and mViewCommands come from MvpViewState; mViews is null or empty when no view is
 * attached, and the queue in mViewCommands is what a newly attached view is restored from.
 */
public class SearchFragmentView$$State extends MvpViewState<SearchFragmentView> implements SearchFragmentView {
    @Override
    public void hideFilters() {
        // A new command is built per call, even with no arguments, because AddToEndStrategy keeps
        // each instance as its own queue entry.
        HideFiltersCommand hideFiltersCommand
                = new HideFiltersCommand();
        // Queuing comes first so the call is kept even when the check below finds no view; with
        // the order swapped, calls made while no view is attached would be lost.
        this.mViewCommands.beforeApply(hideFiltersCommand);

        // With no attached view the method returns here and skips afterApply, but the command is
        // already queued and reaches the view through replay on attach.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        // Views attached now get the call directly; apply is used only when replaying to a view
        // that attaches afterwards.
        for (SearchFragmentView mView : this.mViews) {
            mView.hideFilters();
        }

        // afterApply lets the strategy adjust the queue after delivery; with AddToEndStrategy the
        // entry stays queued.
        this.mViewCommands.afterApply(hideFiltersCommand);
    }

    @Override
    public void showFilters() {
        // showFilters and hideFilters both append, so after hideFilters, showFilters, hideFilters
        // the queue replays all three and the view ends with filters hidden.
        ShowFiltersCommand showFiltersCommand
                = new ShowFiltersCommand();
        this.mViewCommands.beforeApply(showFiltersCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.showFilters();
        }

        this.mViewCommands.afterApply(showFiltersCommand);
    }

    @Override
    public void updateAdapter(List<ListRow> listRows) {
        // The list goes into the command by reference; if the caller changes it after this call, a
        // later replay passes the changed contents, not a snapshot.
        UpdateAdapterCommand updateAdapterCommand
                = new UpdateAdapterCommand(listRows);
        this.mViewCommands.beforeApply(updateAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.updateAdapter(listRows);
        }

        this.mViewCommands.afterApply(updateAdapterCommand);
    }

    @Override
    public void showContentCard(EpgEvent epgEvent) {
        // The EpgEvent stays queued, so a view that attaches later is also sent showContentCard
        // for it on replay, as well as views attached now.
        ShowContentCardCommand showContentCardCommand
                = new ShowContentCardCommand(epgEvent);
        this.mViewCommands.beforeApply(showContentCardCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.showContentCard(epgEvent);
        }

        this.mViewCommands.afterApply(showContentCardCommand);
    }

    @Override
    public void updateTimeHeaders(List<TimeHeadersAdapter.TimeHeaderItem> startTime) {
        // startTime is held as passed, the same way listRows is in updateAdapter.
        UpdateTimeHeadersCommand updateTimeHeadersCommand
                = new UpdateTimeHeadersCommand(startTime);
        this.mViewCommands.beforeApply(updateTimeHeadersCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.updateTimeHeaders(startTime);
        }

        this.mViewCommands.afterApply(updateTimeHeadersCommand);
    }

    @Override
    public void updateRows() {
        // updateRows carries no data; on replay it runs at its original place in the queue, after
        // whatever row calls came before it.
        UpdateRowsCommand updateRowsCommand
                = new UpdateRowsCommand();
        this.mViewCommands.beforeApply(updateRowsCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.updateRows();
        }

        this.mViewCommands.afterApply(updateRowsCommand);
    }

    @Override
    public void showChannelsRowAndUpdateAdapter(ListRow listRow) {
        // Each call captures its own ListRow; two calls with different rows both stay queued and
        // replay in the order they were made.
        ShowChannelsRowAndUpdateAdapterCommand showChannelsRowAndUpdateAdapterCommand
                = new ShowChannelsRowAndUpdateAdapterCommand(listRow);
        this.mViewCommands.beforeApply(showChannelsRowAndUpdateAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.showChannelsRowAndUpdateAdapter(listRow);
        }

        this.mViewCommands.afterApply(showChannelsRowAndUpdateAdapterCommand);
    }

    @Override
    public void showProgrammRowAndUpdateAdapter(ListRow listRow) {
        ShowProgrammRowAndUpdateAdapterCommand showProgrammRowAndUpdateAdapterCommand
                = new ShowProgrammRowAndUpdateAdapterCommand(listRow);
        this.mViewCommands.beforeApply(showProgrammRowAndUpdateAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.showProgrammRowAndUpdateAdapter(listRow);
        }

        this.mViewCommands.afterApply(showProgrammRowAndUpdateAdapterCommand);
    }

    @Override
    public void clearRows() {
        // clearRows does not remove row commands queued earlier; replay runs those first and then
        // this clear, in order.
        ClearRowsCommand clearRowsCommand
                = new ClearRowsCommand();
        this.mViewCommands.beforeApply(clearRowsCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.clearRows();
        }

        this.mViewCommands.afterApply(clearRowsCommand);
    }

    @Override
    public void hideChannelsRowAndUpdateAdapter() {
        HideChannelsRowAndUpdateAdapterCommand hideChannelsRowAndUpdateAdapterCommand
                = new HideChannelsRowAndUpdateAdapterCommand();
        this.mViewCommands.beforeApply(hideChannelsRowAndUpdateAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.hideChannelsRowAndUpdateAdapter();
        }

        this.mViewCommands.afterApply(hideChannelsRowAndUpdateAdapterCommand);
    }

    @Override
    public void showProgressBar() {
        // A showProgressBar followed by hideProgressBar leaves both queued, so replay runs show
        // then hide and the bar ends hidden; the last of the pair decides the restored state.
        ShowProgressBarCommand showProgressBarCommand
                = new ShowProgressBarCommand();
        this.mViewCommands.beforeApply(showProgressBarCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.showProgressBar();
        }

        this.mViewCommands.afterApply(showProgressBarCommand);
    }

    @Override
    public void hideProgressBar() {
        HideProgressBarCommand hideProgressBarCommand
                = new HideProgressBarCommand();
        this.mViewCommands.beforeApply(hideProgressBarCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.hideProgressBar();
        }

        this.mViewCommands.afterApply(hideProgressBarCommand);
    }

    @Override
    public void updateSignalsStatus(boolean isMdsOnline) {
        // The boolean is copied into the command at call time, so replay passes this call's value;
        // later calls append newer values after it, and the newest one runs last.
        UpdateSignalsStatusCommand updateSignalsStatusCommand
                = new UpdateSignalsStatusCommand(isMdsOnline);
        this.mViewCommands.beforeApply(updateSignalsStatusCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.updateSignalsStatus(isMdsOnline);
        }

        this.mViewCommands.afterApply(updateSignalsStatusCommand);
    }

    @Override
    public void moveToInitialPosition() {
        // Replaying an old moveToInitialPosition runs it again at its original place in the queue,
        // after the calls that preceded it.
        MoveToInitialPositionCommand moveToInitialPositionCommand
                = new MoveToInitialPositionCommand();
        this.mViewCommands.beforeApply(moveToInitialPositionCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        for (SearchFragmentView mView : this.mViews) {
            mView.moveToInitialPosition();
        }

        this.mViewCommands.afterApply(moveToInitialPositionCommand);
    }

    /**
     * Each command class binds one view method: the constructor passes that method's name as the
     * tag along with the strategy class, and apply repeats the call on a view being restored.
     */
    public class MoveToInitialPositionCommand extends ViewCommand<SearchFragmentView> {
        MoveToInitialPositionCommand() {
            // AddToEndStrategy appends whatever the tag is, so this tag does not replace older
            // moveToInitialPosition entries.
            super("moveToInitialPosition", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.moveToInitialPosition();
        }
    }


    public class UpdateSignalsStatusCommand extends ViewCommand<SearchFragmentView> {
        /**
         * Final so replay passes exactly the value captured at the original call.
         */
        public final boolean isMdsOnline;

        UpdateSignalsStatusCommand(boolean isMdsOnline) {
            super("updateSignalsStatus", AddToEndStrategy.class);
    this.isMdsOnline = isMdsOnline;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.updateSignalsStatus(this.isMdsOnline);
        }
    }


    /**
     * Replayed in queue order relative to ShowProgressBarCommand, so whichever of the two was
     * queued last sets the bar after restore.
     */
    public class HideProgressBarCommand extends ViewCommand<SearchFragmentView> {
        HideProgressBarCommand() {
            super("hideProgressBar", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.hideProgressBar();
        }
    }


    public class ShowProgressBarCommand extends ViewCommand<SearchFragmentView> {
        ShowProgressBarCommand() {
            super("showProgressBar", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.showProgressBar();
        }
    }


    /**
     * Takes no row, unlike its show counterpart, so apply can only repeat the hide call.
     */
    public class HideChannelsRowAndUpdateAdapterCommand extends ViewCommand<SearchFragmentView> {
        HideChannelsRowAndUpdateAdapterCommand() {
            super("hideChannelsRowAndUpdateAdapter", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.hideChannelsRowAndUpdateAdapter();
        }
    }


    /**
     * Carries no data; apply just repeats clearRows on the restored view.
     */
    public class ClearRowsCommand extends ViewCommand<SearchFragmentView> {
        ClearRowsCommand() {
            super("clearRows", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.clearRows();
        }
    }


    /**
     * Holds the program row given to showProgrammRowAndUpdateAdapter; the public final field can
     * be read but not reassigned once queued.
     */
    public class ShowProgrammRowAndUpdateAdapterCommand extends ViewCommand<SearchFragmentView> {
        public final ListRow listRow;

        ShowProgrammRowAndUpdateAdapterCommand(ListRow listRow) {
            super("showProgrammRowAndUpdateAdapter", AddToEndStrategy.class);
    this.listRow = listRow;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.showProgrammRowAndUpdateAdapter(this.listRow);
        }
    }


    /**
     * Holds the channel row for replay; the program-row command works the same way but calls the
     * program method.
     */
    public class ShowChannelsRowAndUpdateAdapterCommand extends ViewCommand<SearchFragmentView> {
        public final ListRow listRow;

        ShowChannelsRowAndUpdateAdapterCommand(ListRow listRow) {
            super("showChannelsRowAndUpdateAdapter", AddToEndStrategy.class);
    this.listRow = listRow;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.showChannelsRowAndUpdateAdapter(this.listRow);
        }
    }


    /**
     * Carries no data, so each queued instance only marks where in the sequence a row refresh
     * happened.
     */
    public class UpdateRowsCommand extends ViewCommand<SearchFragmentView> {
        UpdateRowsCommand() {
            super("updateRows", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.updateRows();
        }
    }


    /**
     * Keeps the header item list so apply can send it to updateTimeHeaders again.
     */
    public class UpdateTimeHeadersCommand extends ViewCommand<SearchFragmentView> {
        public final List<TimeHeadersAdapter.TimeHeaderItem> startTime;

        UpdateTimeHeadersCommand(List<TimeHeadersAdapter.TimeHeaderItem> startTime) {
            super("updateTimeHeaders", AddToEndStrategy.class);
    this.startTime = startTime;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.updateTimeHeaders(this.startTime);
        }
    }


    /**
     * Keeps the EpgEvent so apply can show the same content card on a restored view.
     */
    public class ShowContentCardCommand extends ViewCommand<SearchFragmentView> {
        public final EpgEvent epgEvent;

        ShowContentCardCommand(EpgEvent epgEvent) {
            super("showContentCard", AddToEndStrategy.class);
    this.epgEvent = epgEvent;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.showContentCard(this.epgEvent);
        }
    }


    /**
     * apply passes the stored list reference, so replay uses whatever the list contains at replay
     * time.
     */
    public class UpdateAdapterCommand extends ViewCommand<SearchFragmentView> {
        public final List<ListRow> listRows;

        UpdateAdapterCommand(List<ListRow> listRows) {
            super("updateAdapter", AddToEndStrategy.class);
    this.listRows = listRows;
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.updateAdapter(this.listRows);
        }
    }


    /**
     * The show and hide filter commands are separate classes with their own tags, and neither
     * removes the other from the queue.
     */
    public class ShowFiltersCommand extends ViewCommand<SearchFragmentView> {
        ShowFiltersCommand() {
            super("showFilters", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.showFilters();
        }
    }


    public class HideFiltersCommand extends ViewCommand<SearchFragmentView> {
        HideFiltersCommand() {
            super("hideFilters", AddToEndStrategy.class);
        }

        @Override
        public void apply(SearchFragmentView mvpView) {
            mvpView.hideFilters();
        }
    }

}
