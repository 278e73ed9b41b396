/*
 * Tells the MVP library which presenter field FragmentContentCard has, how to create that
 * presenter and how to hand it back to the fragment. getPresenterFields returns a list with one
 * entry, which describes the fragmentContentCardPresenter field as a local presenter.
 */
package com.zenrorio.phoenix.tv.view.content;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.phoenix.tv.presenter.contentcard.FragmentContentCardPresenter;

import java.util.ArrayList;
import java.util.List;

public class FragmentContentCard$$PresentersBinder extends PresenterBinder<FragmentContentCard> {
    @Override
    public List<PresenterField<FragmentContentCard>> getPresenterFields() {
        // Sized for exactly one entry, because the fragment declares a single injected presenter.
        List<PresenterField<FragmentContentCard>> list = new ArrayList<>(1);

        list.add(new fragmentContentCardPresenterBinder());

        return list;
    }

    public class fragmentContentCardPresenterBinder extends PresenterField<FragmentContentCard> {
        public fragmentContentCardPresenterBinder() {
            // PresenterType.LOCAL keeps the presenter scoped to this view rather than shared
            // globally.
            super("fragmentContentCardPresenter", PresenterType.LOCAL, null, FragmentContentCardPresenter.class);
        }

        @Override
        public void bind(FragmentContentCard target, MvpPresenter presenter) {
            // Assigns the field directly, so that field in FragmentContentCard must not be
            // private. The cast holds because providePresenter creates this type.
            target.fragmentContentCardPresenter = (FragmentContentCardPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(FragmentContentCard target) {
            // Returns a new presenter with no arguments and ignores the target.
            return new FragmentContentCardPresenter();
        }
    }
}
