/*
 * Records each call made on the TV screen's view interface and forwards it to every attached view,
 * so that a view attaching later can be brought to the same state by replaying the recorded calls.
 * Each interface method wraps its arguments in a matching command object and hands it to the
 * inherited command queue through beforeApply. It then calls the same method directly on each
 * attached view and finishes with afterApply. Every command here is built with AddToEndStrategy,
 * so calls are appended in the order they are made, and nothing in these classes removes or
 * replaces a queued command. A command's apply method repeats the original call on whatever view
 * it is given, which is how the queue replays it.
 */
package com.zenrorio.phoenix.tv.view.tv.interfaces;

import android.util.Pair;
import android.view.View;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;

import java.util.List;

/**
 * Sits between a presenter and its views: the presenter calls these methods on this object, which
 * both stores and broadcasts each call. Every method reads the two fields inherited from
 * MvpViewState: mViews, the views attached right now, and mViewCommands, the command queue.
 */
public class TvFragmentView$$State extends MvpViewState<TvFragmentView> implements TvFragmentView {

    /**
     * The same five-step sequence is used by every method below, so the reasons given here hold
     * for all of them.
     */
    @Override
    public void initChannelMode(boolean needToAnimate, float alphaText, float alphaItem, float alphaSelected) {
        // Arguments are captured in a command before any view is touched, so the call can be
        // replayed later even when no view is attached now.
        InitChannelModeCommand initChannelModeCommand = new InitChannelModeCommand(needToAnimate, alphaText, alphaItem, alphaSelected);
        // beforeApply must run before the empty check: with AddToEndStrategy it appends the
        // command to the end of the queue, so a call made while no view is attached is still kept.
        mViewCommands.beforeApply(initChannelModeCommand);
        // With no view attached the method returns after queuing, and afterApply is skipped; the
        // call is not lost but waits in the queue for a view to attach.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Attached views get a direct call with the live arguments rather than going through
        // apply. If one view's method throws, the loop stops, later views miss the call and
        // afterApply is not reached, but the command is already queued.
        for (TvFragmentView view : mViews) {
            view.initChannelMode(needToAnimate, alphaText, alphaItem, alphaSelected);
        }

        // afterApply gives the strategy a chance to act after views have received the call; for
        // the add-to-end strategy the queue stays as beforeApply left it.
        mViewCommands.afterApply(initChannelModeCommand);
    }

    /**
     * Snapshot of one initChannelMode call. Field names differ from the interface's parameter
     * names but the positions match: needToAnimate is kept as isNotActive, alphaText as
     * imageAlpha, alphaItem as itemBackgroundAlpha and alphaSelected as selectedImageAlpha. So
     * initChannelMode(true, 1f, 0.5f, 0.8f) replays as exactly those four values in that order.
     */
    public class InitChannelModeCommand extends ViewCommand<TvFragmentView> {
        public final boolean isNotActive;
        public final float imageAlpha;
        public final float itemBackgroundAlpha;
        public final float selectedImageAlpha;

        InitChannelModeCommand(boolean isNotActive, float imageAlpha, float itemBackgroundAlpha, float selectedImageAlpha) {
            // The tag string is the method name; the add-to-end strategy only appends and does not
            // compare tags.
            super("initChannelMode", AddToEndStrategy.class);
            this.isNotActive = isNotActive;
            this.imageAlpha = imageAlpha;
            this.itemBackgroundAlpha = itemBackgroundAlpha;
            this.selectedImageAlpha = selectedImageAlpha;
        }

        /**
         * Replay path: the queue calls this with a newly attached view, and the stored values go
         * back in the original argument order.
         */
        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.initChannelMode(isNotActive, imageAlpha, itemBackgroundAlpha, selectedImageAlpha);
        }
    }

    /**
     * Keeps only the animation flag; the rest of the sequence matches initChannelMode.
     */
    @Override
    public void initProgramMode(boolean needToAnimate) {
        InitProgramModeCommand initProgramModeCommand = new InitProgramModeCommand(needToAnimate);
        mViewCommands.beforeApply(initProgramModeCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.initProgramMode(needToAnimate);
        }

        mViewCommands.afterApply(initProgramModeCommand);
    }

    /**
     * The needToAnimate value is stored as isNotActive and handed back unchanged, so true in gives
     * true on replay.
     */
    public class InitProgramModeCommand extends ViewCommand<TvFragmentView> {
        public final boolean isNotActive;

        InitProgramModeCommand(boolean isNotActive) {
            super("initProgramMode", AddToEndStrategy.class);
            this.isNotActive = isNotActive;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.initProgramMode(isNotActive);
        }
    }

    /**
     * The categories list is neither checked nor copied here; a null list is queued and forwarded
     * as is.
     */
    @Override
    public void setCategories(List<Pair<String, String>> categories) {
        SetCategoriesCommand setCategoriesCommand = new SetCategoriesCommand(categories);
        mViewCommands.beforeApply(setCategoriesCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setCategories(categories);
        }

        mViewCommands.afterApply(setCategoriesCommand);
    }

    /**
     * Each Pair carries two strings that this class neither reads nor validates.
     */
    public class SetCategoriesCommand extends ViewCommand<TvFragmentView> {
        public final List<Pair<String, String>> categories;

        SetCategoriesCommand(List<Pair<String, String>> categories) {
            super("setCategories", AddToEndStrategy.class);
            // Only the reference is stored. If the caller later changes that list, a replay hands
            // the changed contents to the new view, not the contents at call time.
            this.categories = categories;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setCategories(categories);
        }
    }

    /**
     * The flag passed here is stored in the command as isFade.
     */
    @Override
    public void fadeCategories(boolean needToAnimate) {
        FadeCategoriesCommand fadeCategoriesCommand = new FadeCategoriesCommand(needToAnimate);
        mViewCommands.beforeApply(fadeCategoriesCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.fadeCategories(needToAnimate);
        }

        mViewCommands.afterApply(fadeCategoriesCommand);
    }

    /**
     * Stores needToAnimate as isFade; the value is passed back untouched, so false stays false.
     */
    public class FadeCategoriesCommand extends ViewCommand<TvFragmentView> {
        public final boolean isFade;

        FadeCategoriesCommand(boolean isFade) {
            super("fadeCategories", AddToEndStrategy.class);
            this.isFade = isFade;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.fadeCategories(isFade);
        }
    }

    /**
     * As with categories, the channel list goes through without checks, and null is queued like
     * any other value.
     */
    @Override
    public void setChannels(List<Channel> channels) {
        SetChannelsCommand setChannelsCommand = new SetChannelsCommand(channels);
        mViewCommands.beforeApply(setChannelsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setChannels(channels);
        }

        mViewCommands.afterApply(setChannelsCommand);
    }

    public class SetChannelsCommand extends ViewCommand<TvFragmentView> {
        public final List<Channel> channels;

        SetChannelsCommand(List<Channel> channels) {
            super("setChannels", AddToEndStrategy.class);
            // Stores the caller's list reference, so replay sees that list as it is at replay
            // time.
            this.channels = channels;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setChannels(channels);
        }
    }

    /**
     * The flag is stored as isFade in the command, the same naming used for fadeCategories.
     */
    @Override
    public void fadeChannels(boolean needToAnimate) {
        FadeChannelsCommand fadeChannelsCommand = new FadeChannelsCommand(needToAnimate);
        mViewCommands.beforeApply(fadeChannelsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.fadeChannels(needToAnimate);
        }

        mViewCommands.afterApply(fadeChannelsCommand);
    }

    public class FadeChannelsCommand extends ViewCommand<TvFragmentView> {
        public final boolean isFade;

        FadeChannelsCommand(boolean isFade) {
            super("fadeChannels", AddToEndStrategy.class);
            this.isFade = isFade;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.fadeChannels(isFade);
        }
    }

    /**
     * Here the argument is named isHide, while the interface names it needToAnimate; the value is
     * passed through unchanged either way.
     */
    @Override
    public void fadePrograms(boolean isHide) {
        FadeProgramsCommand fadeProgramsCommand = new FadeProgramsCommand(isHide);
        mViewCommands.beforeApply(fadeProgramsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.fadePrograms(isHide);
        }

        mViewCommands.afterApply(fadeProgramsCommand);
    }

    public class FadeProgramsCommand extends ViewCommand<TvFragmentView> {
        public final boolean isHide;

        FadeProgramsCommand(boolean isHide) {
            super("fadePrograms", AddToEndStrategy.class);
            this.isHide = isHide;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.fadePrograms(isHide);
        }
    }

    /**
     * Elements are typed as Object and are never inspected here, so any mix of element types is
     * queued and forwarded as given.
     */
    @Override
    public void setPrograms(List<Object> mdsEpgEvents) {
        SetProgramsCommand setProgramsCommand = new SetProgramsCommand(mdsEpgEvents);
        mViewCommands.beforeApply(setProgramsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setPrograms(mdsEpgEvents);
        }

        mViewCommands.afterApply(setProgramsCommand);
    }

    public class SetProgramsCommand extends ViewCommand<TvFragmentView> {
        public final List<Object> mdsEpgEvents;

        SetProgramsCommand(List<Object> mdsEpgEvents) {
            super("setPrograms", AddToEndStrategy.class);
            // The list reference is kept, so later edits by the caller show up on replay.
            this.mdsEpgEvents = mdsEpgEvents;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setPrograms(mdsEpgEvents);
        }
    }

    /**
     * The flag is stored as initialPosition and replayed in the same position.
     */
    @Override
    public void setInitialPositionState(boolean isInInitialPosition) {
        SetInitialPositionStateCommand setInitialPositionStateCommand = new SetInitialPositionStateCommand(isInInitialPosition);
        mViewCommands.beforeApply(setInitialPositionStateCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.setInitialPositionState(isInInitialPosition);
        }

        mViewCommands.afterApply(setInitialPositionStateCommand);
    }

    public class SetInitialPositionStateCommand extends ViewCommand<TvFragmentView> {
        public final boolean initialPosition;

        SetInitialPositionStateCommand(boolean initialPosition) {
            super("setInitialPositionState", AddToEndStrategy.class);
            this.initialPosition = initialPosition;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.setInitialPositionState(initialPosition);
        }
    }

    /**
     * Hide calls are queued even when nothing was shown, because this class keeps no dialog state
     * of its own.
     */
    @Override
    public void hideProgramProgressDialog() {
        HideProgramProgressDialogCommand hideProgramProgressDialogCommand = new HideProgramProgressDialogCommand();
        mViewCommands.beforeApply(hideProgramProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.hideProgramProgressDialog();
        }

        mViewCommands.afterApply(hideProgramProgressDialogCommand);
    }

    /**
     * Carries no data, so every instance replays the identical call.
     */
    public class HideProgramProgressDialogCommand extends ViewCommand<TvFragmentView> {
        HideProgramProgressDialogCommand() {
            super("hideProgramProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.hideProgramProgressDialog();
        }
    }

    /**
     * Show and hide are separate commands, so replay order decides the outcome. For example, show
     * followed by hide replays as show then hide and leaves the new view with the dialog hidden,
     * while two shows in a row queue two entries.
     */
    @Override
    public void showProgramProgressDialog() {
        ShowProgramProgressDialogCommand showProgramProgressDialogCommand = new ShowProgramProgressDialogCommand();
        mViewCommands.beforeApply(showProgramProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.showProgramProgressDialog();
        }

        mViewCommands.afterApply(showProgramProgressDialogCommand);
    }

    public class ShowProgramProgressDialogCommand extends ViewCommand<TvFragmentView> {
        ShowProgramProgressDialogCommand() {
            super("showProgramProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.showProgramProgressDialog();
        }
    }

    /**
     * Pairs with showChannelProgressDialog below; the later of the two calls in the queue decides
     * the final state on replay.
     */
    @Override
    public void hideChannelProgressDialog() {
        HideChannelProgressDialogCommand hideChannelProgressDialogCommand = new HideChannelProgressDialogCommand();
        mViewCommands.beforeApply(hideChannelProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.hideChannelProgressDialog();
        }

        mViewCommands.afterApply(hideChannelProgressDialogCommand);
    }

    public class HideChannelProgressDialogCommand extends ViewCommand<TvFragmentView> {
        HideChannelProgressDialogCommand() {
            super("hideChannelProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.hideChannelProgressDialog();
        }
    }

    /**
     * Queued after any earlier hide, so a replay ends with whichever of the pair came last.
     */
    @Override
    public void showChannelProgressDialog() {
        ShowChannelProgressDialogCommand showChannelProgressDialogCommand = new ShowChannelProgressDialogCommand();
        mViewCommands.beforeApply(showChannelProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.showChannelProgressDialog();
        }

        mViewCommands.afterApply(showChannelProgressDialogCommand);
    }

    public class ShowChannelProgressDialogCommand extends ViewCommand<TvFragmentView> {
        ShowChannelProgressDialogCommand() {
            super("showChannelProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.showChannelProgressDialog();
        }
    }

    /**
     * Same pairing rule as the program and channel dialogs, applied to the category dialog.
     */
    @Override
    public void showCategoryProgressDialog() {
        ShowCategoryProgressDialogCommand showCategoryProgressDialogCommand = new ShowCategoryProgressDialogCommand();
        mViewCommands.beforeApply(showCategoryProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.showCategoryProgressDialog();
        }

        mViewCommands.afterApply(showCategoryProgressDialogCommand);
    }

    public class ShowCategoryProgressDialogCommand extends ViewCommand<TvFragmentView> {
        ShowCategoryProgressDialogCommand() {
            super("showCategoryProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.showCategoryProgressDialog();
        }
    }

    /**
     * Nothing checks that a matching show was queued first; hide alone is recorded and replayed.
     */
    @Override
    public void hideCategoryProgressDialog() {
        HideCategoryProgressDialogCommand hideCategoryProgressDialogCommand = new HideCategoryProgressDialogCommand();
        mViewCommands.beforeApply(hideCategoryProgressDialogCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.hideCategoryProgressDialog();
        }

        mViewCommands.afterApply(hideCategoryProgressDialogCommand);
    }

    public class HideCategoryProgressDialogCommand extends ViewCommand<TvFragmentView> {
        HideCategoryProgressDialogCommand() {
            super("hideCategoryProgressDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.hideCategoryProgressDialog();
        }
    }

    /**
     * Clearing is appended like any other call and does not drop earlier setPrograms commands. A
     * replay therefore sets the programs and then clears them in the order the calls happened.
     */
    @Override
    public void clearPrograms() {
        ClearProgramsCommand clearProgramsCommand = new ClearProgramsCommand();
        mViewCommands.beforeApply(clearProgramsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.clearPrograms();
        }

        mViewCommands.afterApply(clearProgramsCommand);
    }

    public class ClearProgramsCommand extends ViewCommand<TvFragmentView> {
        ClearProgramsCommand() {
            super("clearPrograms", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.clearPrograms();
        }
    }

    /**
     * As with clearPrograms, earlier setChannels commands stay queued and are replayed before this
     * clear.
     */
    @Override
    public void clearChannels() {
        ClearChannelsCommand clearChannelsCommand = new ClearChannelsCommand();
        mViewCommands.beforeApply(clearChannelsCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.clearChannels();
        }

        mViewCommands.afterApply(clearChannelsCommand);
    }

    public class ClearChannelsCommand extends ViewCommand<TvFragmentView> {
        ClearChannelsCommand() {
            super("clearChannels", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.clearChannels();
        }
    }

    /**
     * The View argument is stored by reference, so a replay passes that same View object, not one
     * taken from the newly attached view's own layout.
     */
    @Override
    public void updateContentCardFragment(View itemContainer, EpgEvent mdsEpgEvent) {
        UpdateContentCardFragmentCommand updateContentCardFragmentCommand = new UpdateContentCardFragmentCommand(itemContainer, mdsEpgEvent);
        mViewCommands.beforeApply(updateContentCardFragmentCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateContentCardFragment(itemContainer, mdsEpgEvent);
        }

        mViewCommands.afterApply(updateContentCardFragmentCommand);
    }

    /**
     * The mdsEpgEvent argument is kept in the epgEvent field and passed back second, after the
     * stored View.
     */
    public class UpdateContentCardFragmentCommand extends ViewCommand<TvFragmentView> {
        public final View itemContainer;
        public final EpgEvent epgEvent;

        UpdateContentCardFragmentCommand(View itemContainer, EpgEvent epgEvent) {
            super("updateContentCardFragment", AddToEndStrategy.class);
            this.itemContainer = itemContainer;
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateContentCardFragment(itemContainer, epgEvent);
        }
    }

    /**
     * Takes no arguments, so each call adds one identical entry; three calls replay three
     * refreshes.
     */
    @Override
    public void updateChannelsList() {
        UpdateChannelsListCommand updateChannelsListCommand = new UpdateChannelsListCommand();
        mViewCommands.beforeApply(updateChannelsListCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateChannelsList();
        }

        mViewCommands.afterApply(updateChannelsListCommand);
    }

    public class UpdateChannelsListCommand extends ViewCommand<TvFragmentView> {
        UpdateChannelsListCommand() {
            super("updateChannelsList", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateChannelsList();
        }
    }

    /**
     * Overloaded with the EpgEvent version below; Java picks the overload from the argument's
     * static type, and each overload records its own command class.
     */
    @Override
    public void startPlay(Channel selectedChannel) {
        StartPlayCommand startPlayCommand = new StartPlayCommand(selectedChannel);
        mViewCommands.beforeApply(startPlayCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.startPlay(selectedChannel);
        }

        mViewCommands.afterApply(startPlayCommand);
    }

    public class StartPlayCommand extends ViewCommand<TvFragmentView> {
        /**
         * Holds the Channel object that was passed in, under the field name channelID.
         */
        public final Channel channelID;

        StartPlayCommand(Channel channelID) {
            super("startPlay", AddToEndStrategy.class);
            this.channelID = channelID;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.startPlay(channelID);
        }
    }

    /**
     * Uses StartPlay1Command, a separate class from the Channel overload, so a replay calls the
     * EpgEvent version again.
     */
    @Override
    public void startPlay(EpgEvent selectedEvent) {
        StartPlay1Command startPlay1Command = new StartPlay1Command(selectedEvent);
        mViewCommands.beforeApply(startPlay1Command);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.startPlay(selectedEvent);
        }

        mViewCommands.afterApply(startPlay1Command);
    }

    public class StartPlay1Command extends ViewCommand<TvFragmentView> {
        public final EpgEvent epgEvent;

        StartPlay1Command(EpgEvent epgEvent) {
            // Shares the tag "startPlay" with StartPlayCommand; the add-to-end strategy queues
            // both kinds regardless of tag.
            super("startPlay", AddToEndStrategy.class);
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.startPlay(epgEvent);
        }
    }

    /**
     * Adding and removing are separate commands, so adding and then removing the same event
     * replays both steps in that order.
     */
    @Override
    public void addNotification(EpgEvent selectedEvent) {
        AddNotificationCommand addNotificationCommand = new AddNotificationCommand(selectedEvent);
        mViewCommands.beforeApply(addNotificationCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.addNotification(selectedEvent);
        }

        mViewCommands.afterApply(addNotificationCommand);
    }

    public class AddNotificationCommand extends ViewCommand<TvFragmentView> {
        public final EpgEvent epgEvent;

        AddNotificationCommand(EpgEvent epgEvent) {
            super("addNotification", AddToEndStrategy.class);
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.addNotification(epgEvent);
        }
    }

    @Override
    public void removeNotification(EpgEvent selectedEvent) {
        // Queued after any earlier add for the same event; nothing here matches or cancels the
        // two.
        RemoveNotificationCommand removeNotificationCommand = new RemoveNotificationCommand(selectedEvent);
        mViewCommands.beforeApply(removeNotificationCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.removeNotification(selectedEvent);
        }

        mViewCommands.afterApply(removeNotificationCommand);
    }

    public class RemoveNotificationCommand extends ViewCommand<TvFragmentView> {
        public final EpgEvent epgEvent;

        RemoveNotificationCommand(EpgEvent epgEvent) {
            super("removeNotification", AddToEndStrategy.class);
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.removeNotification(epgEvent);
        }
    }

    /**
     * Carries no arguments; the view decides on its own what to refresh when it receives the call.
     */
    @Override
    public void updateNotificationsStatus() {
        UpdateNotificationsStatusCommand updateNotificationsStatusCommand = new UpdateNotificationsStatusCommand();
        mViewCommands.beforeApply(updateNotificationsStatusCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateNotificationsStatus();
        }

        mViewCommands.afterApply(updateNotificationsStatusCommand);
    }

    public class UpdateNotificationsStatusCommand extends ViewCommand<TvFragmentView> {
        UpdateNotificationsStatusCommand() {
            super("updateNotificationsStatus", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateNotificationsStatus();
        }
    }

    /**
     * Block and unblock queue separately, so the last of the pair in the queue decides the row's
     * state after replay.
     */
    @Override
    public void blockProgramsRow() {
        BlockProgramsRowCommand blockProgramsRowCommand = new BlockProgramsRowCommand();
        mViewCommands.beforeApply(blockProgramsRowCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.blockProgramsRow();
        }

        mViewCommands.afterApply(blockProgramsRowCommand);
    }

    public class BlockProgramsRowCommand extends ViewCommand<TvFragmentView> {
        BlockProgramsRowCommand() {
            super("blockProgramsRow", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.blockProgramsRow();
        }
    }

    /**
     * Even with no earlier block recorded, this call is queued and replayed.
     */
    @Override
    public void unBlockProgramsRow() {
        UnBlockProgramsRowCommand unBlockProgramsRowCommand = new UnBlockProgramsRowCommand();
        mViewCommands.beforeApply(unBlockProgramsRowCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.unBlockProgramsRow();
        }

        mViewCommands.afterApply(unBlockProgramsRowCommand);
    }

    public class UnBlockProgramsRowCommand extends ViewCommand<TvFragmentView> {
        UnBlockProgramsRowCommand() {
            super("unBlockProgramsRow", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.unBlockProgramsRow();
        }
    }

    /**
     * Takes no data; each call adds one replayable entry.
     */
    @Override
    public void updateAdaptersSignalLost() {
        UpdateAdaptersSignalLostCommand updateAdaptersSignalLostCommand = new UpdateAdaptersSignalLostCommand();
        mViewCommands.beforeApply(updateAdaptersSignalLostCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateAdaptersSignalLost();
        }

        mViewCommands.afterApply(updateAdaptersSignalLostCommand);
    }

    public class UpdateAdaptersSignalLostCommand extends ViewCommand<TvFragmentView> {
        UpdateAdaptersSignalLostCommand() {
            super("updateAdaptersSignalLost", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateAdaptersSignalLost();
        }
    }

    /**
     * The show flag goes into the command unchanged: true replays as true and false as false.
     */
    @Override
    public void showProgramsSignalLost(boolean show) {
        ShowProgramsSignalLostCommand showProgramsSignalLostCommand = new ShowProgramsSignalLostCommand(show);
        mViewCommands.beforeApply(showProgramsSignalLostCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.showProgramsSignalLost(show);
        }

        mViewCommands.afterApply(showProgramsSignalLostCommand);
    }

    public class ShowProgramsSignalLostCommand extends ViewCommand<TvFragmentView> {
        public final boolean show;

        ShowProgramsSignalLostCommand(boolean show) {
            super("showProgramsSignalLost", AddToEndStrategy.class);
            this.show = show;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.showProgramsSignalLost(show);
        }
    }

    /**
     * Queued behind all earlier commands, so a replay reaches it only after everything recorded
     * before it.
     */
    @Override
    public void updateAll() {
        UpdateAllCommand updateAllCommand = new UpdateAllCommand();
        mViewCommands.beforeApply(updateAllCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateAll();
        }

        mViewCommands.afterApply(updateAllCommand);
    }

    public class UpdateAllCommand extends ViewCommand<TvFragmentView> {
        UpdateAllCommand() {
            super("updateAll", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateAll();
        }
    }

    /**
     * All three arguments are stored as given, with no null checks, and replayed in the same
     * order: categoryId, currentChannel, archiveEvent.
     */
    @Override
    public void syncToCategoryPosition(String categoryId, Channel currentChannel, EpgEvent archiveEvent) {
        SyncToCategoryPositionCommand syncToCategoryPositionCommand = new SyncToCategoryPositionCommand(categoryId, currentChannel, archiveEvent);
        mViewCommands.beforeApply(syncToCategoryPositionCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.syncToCategoryPosition(categoryId, currentChannel, archiveEvent);
        }

        mViewCommands.afterApply(syncToCategoryPositionCommand);
    }

    public class SyncToCategoryPositionCommand extends ViewCommand<TvFragmentView> {
        public final String categoryId;
        public final Channel currentChannel;
        public final EpgEvent archiveEvent;

        SyncToCategoryPositionCommand(String categoryId, Channel currentChannel, EpgEvent archiveEvent) {
            super("syncToCategoryPosition", AddToEndStrategy.class);
            this.categoryId = categoryId;
            this.currentChannel = currentChannel;
            this.archiveEvent = archiveEvent;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.syncToCategoryPosition(categoryId, currentChannel, archiveEvent);
        }
    }

    /**
     * Has no arguments. Each call adds one entry, and replay moves the new view in the same order
     * relative to other recorded calls.
     */
    @Override
    public void moveToInitialPosition() {
        MoveToInitialPositionCommand moveToInitialPositionCommand = new MoveToInitialPositionCommand();
        mViewCommands.beforeApply(moveToInitialPositionCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.moveToInitialPosition();
        }

        mViewCommands.afterApply(moveToInitialPositionCommand);
    }

    public class MoveToInitialPositionCommand extends ViewCommand<TvFragmentView> {
        MoveToInitialPositionCommand() {
            super("moveToInitialPosition", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.moveToInitialPosition();
        }
    }

    /**
     * Replayed in its recorded place, so a focus request queued before later list updates runs
     * before them on replay.
     */
    @Override
    public void forceChannelFocus() {
        ForceChannelFocusCommand forceChannelFocusCommand = new ForceChannelFocusCommand();
        mViewCommands.beforeApply(forceChannelFocusCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.forceChannelFocus();
        }

        mViewCommands.afterApply(forceChannelFocusCommand);
    }

    public class ForceChannelFocusCommand extends ViewCommand<TvFragmentView> {
        ForceChannelFocusCommand() {
            super("forceChannelFocus", AddToEndStrategy.class);
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.forceChannelFocus();
        }
    }

    /**
     * The isMdsOnline flag is stored and replayed unchanged; each status change adds a new entry
     * instead of overwriting the previous one.
     */
    @Override
    public void updateSignalsStatus(boolean isMdsOnline) {
        UpdateSignalsStatusCommand updateSignalsStatusCommand = new UpdateSignalsStatusCommand(isMdsOnline);
        mViewCommands.beforeApply(updateSignalsStatusCommand);
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (TvFragmentView view : mViews) {
            view.updateSignalsStatus(isMdsOnline);
        }

        mViewCommands.afterApply(updateSignalsStatusCommand);
    }

    public class UpdateSignalsStatusCommand extends ViewCommand<TvFragmentView> {
        public final boolean isMdsOnline;

        UpdateSignalsStatusCommand(boolean isMdsOnline) {
            super("updateSignalsStatus", AddToEndStrategy.class);
            this.isMdsOnline = isMdsOnline;
        }

        @Override
        public void apply(TvFragmentView mvpView) {
            mvpView.updateSignalsStatus(isMdsOnline);
        }
    }
}
