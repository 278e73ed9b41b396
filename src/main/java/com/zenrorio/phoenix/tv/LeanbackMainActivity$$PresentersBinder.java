/*
 * Supplies the MVP library with the activity's single presenter field. getPresenterFields returns
 * one entry. That entry's providePresenter creates a new LeanbackMainActivityPresenterImpl, and
 * its bind stores the presenter in the activity's leanbackMainActivityPresenter field. The
 * activity can use that field once binding has run.
 */
package com.zenrorio.phoenix.tv;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.phoenix.tv.presenter.LeanbackMainActivityPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class LeanbackMainActivity$$PresentersBinder extends PresenterBinder<LeanbackMainActivity> {

    @Override
    public List<PresenterField<LeanbackMainActivity>> getPresenterFields() {
        List<PresenterField<LeanbackMainActivity>> presenters = new ArrayList<>(1);
        presenters.add(new leanbackMainActivityPresenterBinder());
        return presenters;
    }

	public class leanbackMainActivityPresenterBinder extends PresenterField<LeanbackMainActivity> {
		public leanbackMainActivityPresenterBinder() {
			// The tag, LOCAL type, null presenter id and implementation class tell the library
			// which presenter instance to create or reuse for this field.
			super("leanbackMainActivityPresenter", PresenterType.LOCAL, null, LeanbackMainActivityPresenterImpl.class);
		}

		@Override
        public void bind(LeanbackMainActivity target, MvpPresenter presenter) {
            // The cast expects the object the library passes in to be the one built by
            // providePresenter below.
            target.leanbackMainActivityPresenter = (LeanbackMainActivityPresenterImpl) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(LeanbackMainActivity target) {
            return new LeanbackMainActivityPresenterImpl();
        }
	}
}
