/*
 * Loads the show behind an EPG event and feeds its details to the content card view. updateShow
 * fetches the show on the io scheduler and stores it in the show field. It then asks the view to
 * updateView on success and on failure alike. updateStaff, updateYearCountry and updateGenres all
 * read that field and do nothing while it is still null.
 */
package com.zenrorio.phoenix.tv.presenter.contentcard;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.mds.models.Show;
import com.zenrorio.core.mds.models.Staff;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.EpgEvent;
import com.zenrorio.phoenix.tv.presenter.BasePresenter;
import com.zenrorio.phoenix.tv.view.content.interfaces.FragmentContentCardView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InjectViewState
public class FragmentContentCardPresenter extends BasePresenter<FragmentContentCardView> {
    public static final String TAG = FragmentContentCardPresenter.class.getSimpleName();

    /**
     * Written on the main thread by updateShow. It keeps its previous value, or null, when a fetch
     * fails.
     */
    public Show show;

    @SuppressLint("CheckResult")
    public void updateShow(EpgEvent event) {
        MDSInteractor.Companion.getInstance()
                .getShowForId(event.getShowId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(show ->
                {
                    this.show = show;
                })
                .subscribe(show ->
                {
                    App.getLogger().d(TAG, "show");
                    getViewState().updateView();
                }, e ->
                {
                    App.getLogger().d(TAG, "show e" + e.getMessage());
                    getViewState().updateView();
                });
    }

    public void updateStaff() {
        updateStaffIterable();
    }

    @SuppressLint("CheckResult")
    private void updateStaffIterable() {
        if (show != null) {
            // Each staff entry is fetched by id through flatMap, so results may arrive in a
            // different order from getStaff. collect gathers them into one list, which is
            // delivered once after every lookup has finished.
            unsubscribeOnDestroy(Observable.fromArray(show.getStaff())
                    .flatMapIterable(resourceIdentifiers -> resourceIdentifiers)
                    .flatMap(staffPerson ->
                            MDSInteractor.Companion.getInstance()
                                    .getStaffForIds(staffPerson.getId()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .collect(ArrayList<Staff>::new, List::add)
                    .subscribe(crewInfoDataList -> getViewState().updateStaffPerson(crewInfoDataList)
                            , e -> App.getLogger().d(TAG, "updateStaff: " + e.getMessage()))
            );

        }
    }

    public void updateYearCountry() {
        if (show != null) {
            getViewState().updateYearCountry(show.getYear(), show.getCountries());
        }
    }

    public void updateGenres() {
        if (show != null) {
            // The age rating is formatted with the default locale as a number followed by a plus
            // sign; for example, 16 becomes "16+".
            getViewState().updateGenresAndAgeRating(show.getGenres(), String.format(Locale.getDefault(), "%d+", show.ageRating));
        }
    }
}
