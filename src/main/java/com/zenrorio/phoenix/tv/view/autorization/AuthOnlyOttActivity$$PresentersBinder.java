/*
 * Tells the MVP library about the activity's one injected presenter field: how to create its
 * presenter and how to store it on the activity.
 */
package com.zenrorio.phoenix.tv.view.autorization;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.phoenix.tv.presenter.autorization.AuthorisationPresenter;

import java.util.ArrayList;
import java.util.List;

public class AuthOnlyOttActivity$$PresentersBinder extends PresenterBinder<AuthOnlyOttActivity> {

    @Override
    public List<PresenterField<AuthOnlyOttActivity>> getPresenterFields() {
        ArrayList<PresenterField<AuthOnlyOttActivity>> presenters = new ArrayList<>(1);
        presenters.add(new authorisationPresenterBinder());
        return presenters;
    }

    public class authorisationPresenterBinder extends PresenterField<AuthOnlyOttActivity> {
        public authorisationPresenterBinder() {

            // Registers the field by name as a LOCAL presenter with no tag, of class
            // AuthorisationPresenter.
            super("authorisationPresenter", PresenterType.LOCAL, null, AuthorisationPresenter.class);
        }

        @Override
        public void bind(AuthOnlyOttActivity target, MvpPresenter presenter) {
            // Assigns straight into the field, which is why that field is package-private in the
            // activity.
            target.authorisationPresenter = (AuthorisationPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(AuthOnlyOttActivity delegated) {
            // Delegates to the activity's @ProvidePresenter method.
            return delegated.createMvpPresenter();
        }
    }
}
