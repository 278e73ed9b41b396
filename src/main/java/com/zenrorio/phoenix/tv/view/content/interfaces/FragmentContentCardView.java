/*
 * Lists what the content card screen can be told to show: year with countries, genres with a
 * formatted age rating, staff as a single entry or a list, a general refresh, and hiding the
 * progress indicator.
 */
package com.zenrorio.phoenix.tv.view.content.interfaces;

import com.arellomobile.mvp.MvpView;
import com.zenrorio.core.mds.models.Country;
import com.zenrorio.core.mds.models.Genres;
import com.zenrorio.core.mds.models.Staff;

import java.util.List;

public interface FragmentContentCardView extends MvpView {
    void updateYearCountry(String year, List<Country> country);

    void updateGenresAndAgeRating(List<Genres> genres, String formattedAgeRating);

    void updateView();

    void updateStaffPerson(Staff program);

    /**
     * Overloads the single-Staff method and differs from it only in parameter type.
     */
    void updateStaffPerson(List<Staff> program);

    void hideProgress();
}
