/*
 * Records each call on the main-activity view as a command object and forwards it to every
 * attached view, so that a view attaching later can be brought up to date. Each interface method
 * builds its command and hands it to mViewCommands.beforeApply. Only if views are attached does it
 * then call the same method on each of them, followed by afterApply. Every command uses
 * AddToEndStrategy, so calls pile up in order in the command queue, and a command's apply replays
 * its stored arguments on one view.
 */
package com.zenrorio.phoenix.tv;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.zenrorio.core.mds.models.RestPromotion;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.EpgEvent;

public class LeanbackMainActivityView$$State extends MvpViewState<LeanbackMainActivityView> implements LeanbackMainActivityView {
    @Override
    public void setTvFragmentContainer() {
        SetTvFragmentContainerCommand setTvFragmentContainerCommand = new SetTvFragmentContainerCommand();
        // beforeApply runs before the views are checked, so the command is queued even when no
        // view is attached and stays available for replay once one attaches.
        mViewCommands.beforeApply(setTvFragmentContainerCommand);

        // With no attached view the method returns here and afterApply is skipped for this
        // command. The same early return appears in every method below.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the call directly, with the same arguments that were stored in
        // the command.
        for (LeanbackMainActivityView view : mViews) {
            view.setTvFragmentContainer();
        }

        // afterApply is the strategy's hook once all views have had the call; for AddToEndStrategy
        // it leaves the queue as it is.
        mViewCommands.afterApply(setTvFragmentContainerCommand);
    }

    @Override
    public void startVideoPlaybackFragment(Channel channel) {
        // This overload, taking a channel, stores the channel in its command, so a view that
        // attaches later receives that same channel object.
        StartVideoPlaybackFragmentCommand startVideoPlaybackFragmentCommand = new StartVideoPlaybackFragmentCommand(channel);
        mViewCommands.beforeApply(startVideoPlaybackFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.startVideoPlaybackFragment(channel);
        }

        mViewCommands.afterApply(startVideoPlaybackFragmentCommand);
    }

    @Override
    public void startVideoPlaybackFragment(EpgEvent epgEvent) {
        // The second overload uses StartVideoPlaybackFragment1Command. The numbered class names
        // keep the three overloads' commands apart, while all three share one tag.
        StartVideoPlaybackFragment1Command startVideoPlaybackFragmentCommand = new StartVideoPlaybackFragment1Command(epgEvent);
        mViewCommands.beforeApply(startVideoPlaybackFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.startVideoPlaybackFragment(epgEvent);
        }

        mViewCommands.afterApply(startVideoPlaybackFragmentCommand);
    }

    @Override
    public void startVideoPlaybackFragment(EpgEvent epgEvent, String recomendCategoryKey) {
        // The third overload also carries the recommendation category key, stored next to the
        // event in StartVideoPlaybackFragment2Command.
        StartVideoPlaybackFragment2Command startVideoPlaybackFragmentCommand = new StartVideoPlaybackFragment2Command(epgEvent,recomendCategoryKey);
        mViewCommands.beforeApply(startVideoPlaybackFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.startVideoPlaybackFragment(epgEvent,recomendCategoryKey);
        }

        mViewCommands.afterApply(startVideoPlaybackFragmentCommand);
    }

    @Override
    public void fadeCategory(boolean isFade) {
        // The fade flag is queued like any other call, so every toggle is replayed in order. For
        // example, true then false replays both calls and ends with the view unfaded.
        FadeCategoryCommand fadeCategoryCommand = new FadeCategoryCommand(isFade);
        mViewCommands.beforeApply(fadeCategoryCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.fadeCategory(isFade);
        }

        mViewCommands.afterApply(fadeCategoryCommand);
    }

    @Override
    public void showContentCard(Fragment hide, EpgEvent epgEvent) {
        // The queued command holds a reference to the fragment to hide, so that fragment object
        // stays reachable for as long as the command sits in the queue.
        ShowContentCardCommand showContentCardCommand = new ShowContentCardCommand(hide, epgEvent);
        mViewCommands.beforeApply(showContentCardCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.showContentCard(hide, epgEvent);
        }

        mViewCommands.afterApply(showContentCardCommand);
    }

    @Override
    public void onNotification(LeanbackMainActivity.notificationType notificationType) {
        // Each notification is queued as well, so a view attaching later gets onNotification for
        // every queued notification, in arrival order.
        OnNotificationCommand onNotificationCommand = new OnNotificationCommand(notificationType);
        mViewCommands.beforeApply(onNotificationCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.onNotification(notificationType);
        }

        mViewCommands.afterApply(onNotificationCommand);
    }

    @Override
    public void showContentCard(Fragment fragmentToHide, EpgEvent epgEvent, View itemContainer) {
        // This three-argument overload adds the item container view. It uses
        // ShowContentCard1Command but the same showContentCard tag as the two-argument form.
        ShowContentCard1Command showContentCardCommand = new ShowContentCard1Command(fragmentToHide, epgEvent, itemContainer);
        mViewCommands.beforeApply(showContentCardCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.showContentCard(fragmentToHide, epgEvent, itemContainer);
        }

        mViewCommands.afterApply(showContentCardCommand);
    }

    @Override
    public void openPromotion(RestPromotion restPromotion, String description) {
        // Promotion and description go in the same order to each view and to the stored command.
        OpenPromotionCommand openPromotionCommand = new OpenPromotionCommand(restPromotion,description);
        mViewCommands.beforeApply(openPromotionCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (LeanbackMainActivityView view : mViews) {
            view.openPromotion(restPromotion,description);
        }

        mViewCommands.afterApply(openPromotionCommand);
    }

    /**
     * Carries no arguments; apply only repeats setTvFragmentContainer on the view it is given.
     * Like every command here, its constructor passes a tag and AddToEndStrategy to ViewCommand.
     */
    public class SetTvFragmentContainerCommand extends ViewCommand<LeanbackMainActivityView> {
        SetTvFragmentContainerCommand() {
            super("setTvFragmentContainer", AddToEndStrategy.class);
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.setTvFragmentContainer();
        }
    }

    public class StartVideoPlaybackFragmentCommand extends ViewCommand<LeanbackMainActivityView> {
        /**
         * The field is public and final, so it can be read from outside the command and is fixed
         * once the command is built.
         */
        public final Channel channel;

        StartVideoPlaybackFragmentCommand(Channel channel) {
            super("startVideoPlaybackFragment", AddToEndStrategy.class);
            this.channel = channel;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.startVideoPlaybackFragment(channel);
        }
    }

    public class StartVideoPlaybackFragment1Command extends ViewCommand<LeanbackMainActivityView> {
        public final EpgEvent epgEvent;

        StartVideoPlaybackFragment1Command(EpgEvent epgEvent) {
            // Shares the startVideoPlaybackFragment tag with the other two playback commands, so
            // anything that matches commands by tag treats the three overloads as one.
            super("startVideoPlaybackFragment", AddToEndStrategy.class);
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.startVideoPlaybackFragment(epgEvent);
        }
    }

    public class StartVideoPlaybackFragment2Command extends ViewCommand<LeanbackMainActivityView> {
        public final EpgEvent epgEvent;
        public final String recomendCategoryKey;

        StartVideoPlaybackFragment2Command(EpgEvent epgEvent,String recomendCategoryKey) {
            super("startVideoPlaybackFragment", AddToEndStrategy.class);
            // Event and category key are captured together, so a replay always pairs the key with
            // the event it was sent with.
            this.epgEvent = epgEvent;
            this.recomendCategoryKey = recomendCategoryKey;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.startVideoPlaybackFragment(epgEvent,recomendCategoryKey);
        }
    }

    public class FadeCategoryCommand extends ViewCommand<LeanbackMainActivityView> {
        /**
         * The flag is a primitive copied at construction, so a replay uses the value it had at
         * call time.
         */
        public final boolean isFade;

        FadeCategoryCommand(boolean isFade) {
            super("fadeCategory", AddToEndStrategy.class);
            this.isFade = isFade;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.fadeCategory(isFade);
        }
    }

    public class ShowContentCardCommand extends ViewCommand<LeanbackMainActivityView> {
        public final Fragment hide;
        public final EpgEvent epgEvent;

        ShowContentCardCommand(Fragment hide, EpgEvent epgEvent) {
            // Fragment and event are kept as references; apply passes the same objects to
            // whichever view it replays on.
            super("showContentCard", AddToEndStrategy.class);
            this.hide = hide;
            this.epgEvent = epgEvent;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.showContentCard(hide, epgEvent);
        }
    }

    public class OnNotificationCommand extends ViewCommand<LeanbackMainActivityView> {
        public final LeanbackMainActivity.notificationType notificationType;

        OnNotificationCommand(LeanbackMainActivity.notificationType notificationType) {
            super("onNotification", AddToEndStrategy.class);
            // The notification type is captured at call time and handed unchanged to each view the
            // command is applied to.
            this.notificationType = notificationType;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.onNotification(notificationType);
        }
    }

    public class ShowContentCard1Command extends ViewCommand<LeanbackMainActivityView> {
        public final Fragment fragmentToHide;
        public final EpgEvent epgEvent;
        public final View itemContainer;

        ShowContentCard1Command(Fragment fragmentToHide, EpgEvent epgEvent, View itemContainer) {
            // Uses the same showContentCard tag as ShowContentCardCommand, but also stores the
            // item container view.
            super("showContentCard", AddToEndStrategy.class);
            this.fragmentToHide = fragmentToHide;
            this.epgEvent = epgEvent;
            this.itemContainer = itemContainer;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.showContentCard(fragmentToHide, epgEvent, itemContainer);
        }
    }

    public class OpenPromotionCommand extends ViewCommand<LeanbackMainActivityView> {
        public final RestPromotion restPromotion;
        public final String description;

        OpenPromotionCommand(RestPromotion restPromotion, String description) {
            super("openPromotion", AddToEndStrategy.class);
            // Holds both promotion arguments so that apply can call openPromotion with them in
            // their original order.
            this.restPromotion = restPromotion;
            this.description = description;
        }

        @Override
        public void apply(LeanbackMainActivityView mvpView) {
            mvpView.openPromotion(restPromotion,description);
        }
    }
}
