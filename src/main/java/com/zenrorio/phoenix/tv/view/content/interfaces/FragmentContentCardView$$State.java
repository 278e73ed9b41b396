/*
 * Stands between a presenter and its FragmentContentCardView instances. Each interface call is
 * recorded as a command and forwarded to every attached view. Every method follows the same order:
 * build a command holding the arguments, pass it to mViewCommands.beforeApply, return early if no
 * views are attached, and otherwise call each view directly before afterApply. All commands use
 * AddToEndStrategy, so each one is appended to the queue and kept for replay when a view attaches
 * later.
 */
package com.zenrorio.phoenix.tv.view.content.interfaces;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.zenrorio.core.mds.models.Country;
import com.zenrorio.core.mds.models.Genres;
import com.zenrorio.core.mds.models.Staff;

import java.util.List;

public class FragmentContentCardView$$State extends MvpViewState<FragmentContentCardView> implements FragmentContentCardView {

    /**
     * Captures the year and country list so the call can be replayed onto a view that attaches
     * after it was made.
     */
    public class UpdateYearCountryCommand extends ViewCommand<FragmentContentCardView> {
        public final String year;
        public final List<Country> country;

        UpdateYearCountryCommand(String year, List<Country> country) {
            super("updateYearCountry", AddToEndStrategy.class);
            this.year = year;
            this.country = country;
        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.updateYearCountry(year, country);
        }
    }

    @Override
    public void updateYearCountry(String year, List<Country> country) {
        UpdateYearCountryCommand command = new UpdateYearCountryCommand(year, country);
        // The command is queued before the view check, so it is kept for replay even when no view
        // is attached yet.
        mViewCommands.beforeApply(command);

        // With no attached views, the method returns without calling afterApply, and the command
        // simply waits in the queue.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(FragmentContentCardView v : mViews) {
            v.updateYearCountry(year, country);
        }

        // Lets the strategy act on the queue only after every attached view has received the call.
        mViewCommands.afterApply(command);
    }

    /**
     * Holds the genres list and the already formatted age-rating string exactly as passed.
     */
    public class UpdateGenresAndAgeRatingCommand extends ViewCommand<FragmentContentCardView> {
        public final List<Genres> genres;
        public final String ageRating;

        UpdateGenresAndAgeRatingCommand(List<Genres> genres, String ageRating) {
            super("updateGenresAndAgeRating", AddToEndStrategy.class);
            this.genres = genres;
            this.ageRating = ageRating;
        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.updateGenresAndAgeRating(genres, ageRating);
        }
    }

    @Override
    public void updateGenresAndAgeRating(List<Genres> genres, String ageRating) {
        UpdateGenresAndAgeRatingCommand command = new UpdateGenresAndAgeRatingCommand(genres, ageRating);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(FragmentContentCardView v : mViews) {
            v.updateGenresAndAgeRating(genres, ageRating);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries no arguments, so replaying it just calls updateView again.
     */
    public class UpdateViewCommand extends ViewCommand<FragmentContentCardView> {

        UpdateViewCommand() {
            super("updateView", AddToEndStrategy.class);

        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.updateView();
        }
    }

    @Override
    public void updateView() {
        UpdateViewCommand command = new UpdateViewCommand();
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Views receive the call directly here rather than through the command's apply, which is
        // used only for replay.
        for(FragmentContentCardView v : mViews) {
            v.updateView();
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Wraps the single-Staff overload of updateStaffPerson.
     */
    public class UpdateStaffPersonCommand extends ViewCommand<FragmentContentCardView> {
        public final Staff staff;

        UpdateStaffPersonCommand(Staff staff) {
            super("updateStaffPerson", AddToEndStrategy.class);
            this.staff = staff;
        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.updateStaffPerson(staff);
        }
    }

    @Override
    public void updateStaffPerson(Staff staff) {
        UpdateStaffPersonCommand command = new UpdateStaffPersonCommand(staff);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(FragmentContentCardView v : mViews) {
            v.updateStaffPerson(staff);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Wraps the List<Staff> overload, and its class name carries a 1 to tell it apart from the
     * single-Staff command.
     */
    public class UpdateStaffPerson1Command extends ViewCommand<FragmentContentCardView> {
        public final List<Staff> list;

        UpdateStaffPerson1Command(List<Staff> list) {
            // Uses the same tag as UpdateStaffPersonCommand, so the two overloads cannot be told
            // apart by tag.
            super("updateStaffPerson", AddToEndStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.updateStaffPerson(list);
        }
    }

    @Override
    public void updateStaffPerson(List<Staff> staffList) {
        UpdateStaffPerson1Command command = new UpdateStaffPerson1Command(staffList);
        mViewCommands.beforeApply(command);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(FragmentContentCardView v : mViews) {
            v.updateStaffPerson(staffList);
        }

        mViewCommands.afterApply(command);
    }

    /**
     * Carries no arguments, so replay calls hideProgress on the newly attached view.
     */
    public class HideProgressCommand extends ViewCommand<FragmentContentCardView> {

        HideProgressCommand() {
            super("hideProgress", AddToEndStrategy.class);

        }

        @Override
        public void apply(FragmentContentCardView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        mViewCommands.beforeApply(command);

        // Even when hiding progress reaches no view, the command stays queued so a later view also
        // hides its progress.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(FragmentContentCardView v : mViews) {
            v.hideProgress();
        }

        mViewCommands.afterApply(command);
    }
}
