/*
 * Checks the content card's generated view state. Commands issued before a view attaches are kept
 * and replayed in call order on attach. Commands made while a view is attached reach it at once.
 * Each command reaches a given view only once, and a view attached after destroyView receives the
 * full kept history.
 */
package com.zenrorio.phoenix.tv.view.content.interfaces;

import static org.junit.Assert.assertEquals;

import com.zenrorio.core.mds.models.Country;
import com.zenrorio.core.mds.models.Genres;
import com.zenrorio.core.mds.models.Staff;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The content card's view state keeps the presenter's calls and replays them to a view that attaches. */
public class FragmentContentCardViewStateTest {

    /**
     * Records each call as a short tag, so order and count compare as one list.
     */
    private static class CardView implements FragmentContentCardView {
        final List<String> calls = new ArrayList<>();

        @Override public void updateYearCountry(String year, List<Country> country) { calls.add("year " + year); }
        @Override public void updateGenresAndAgeRating(List<Genres> genres, String formattedAgeRating) { calls.add("age " + formattedAgeRating); }
        @Override public void updateView() { calls.add("view"); }
        @Override public void updateStaffPerson(Staff program) { calls.add("staff"); }
        @Override public void updateStaffPerson(List<Staff> program) { calls.add("staff list"); }
        @Override public void hideProgress() { calls.add("hide"); }
    }

    @Test
    public void commandsReachEachViewOnceAndInCallOrder() {
        FragmentContentCardView$$State state = new FragmentContentCardView$$State();
        state.updateYearCountry("2001", Collections.<Country>emptyList());
        state.updateView();

        CardView first = new CardView();
        state.attachView(first);
        assertEquals(Arrays.asList("year 2001", "view"), first.calls);

        state.hideProgress();
        assertEquals(Arrays.asList("year 2001", "view", "hide"), first.calls);

        // While first is detached, the new command is held. On reattach, first gets only that
        // command, not the earlier ones again.
        state.detachView(first);
        state.updateGenresAndAgeRating(Collections.<Genres>emptyList(), "16+");
        state.attachView(first);
        assertEquals(Arrays.asList("year 2001", "view", "hide", "age 16+"), first.calls);

        CardView recreated = new CardView();
        state.detachView(first);
        // After destroyView, a fresh view receives all four kept commands in order, matching the
        // first view's record.
        state.destroyView(first);
        state.attachView(recreated);
        assertEquals(first.calls, recreated.calls);
    }
}
