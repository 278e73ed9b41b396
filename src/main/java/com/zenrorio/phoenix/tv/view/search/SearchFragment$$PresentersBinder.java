/*
 * Tells the MVP library how to fill the fragment's searchPagePresenter field. The field list holds
 * one binder, which declares a local presenter of type SearchPagePresenter, builds a new one when
 * asked, and writes the instance the library supplies back into the fragment.
 */
package com.zenrorio.phoenix.tv.view.search;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.zenrorio.phoenix.tv.presenter.search.SearchPagePresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment$$PresentersBinder extends PresenterBinder<SearchFragment> {

	@Override
	public List<PresenterField<SearchFragment>> getPresenterFields() {
		// Sized for the single presenter field this fragment declares.
		List<PresenterField<SearchFragment>> presenters = new ArrayList<>(1);

		PresenterField<SearchFragment> searchPagePresenter = new searchPagePresenterBinder();
		presenters.add(searchPagePresenter);

		return presenters;
	}

	public class searchPagePresenterBinder extends PresenterField<SearchFragment> {

		public searchPagePresenterBinder(){
			super(
				"searchPagePresenter",
				PresenterType.LOCAL,
				null,
				SearchPagePresenter.class);

		}

		@Override
		public void bind(SearchFragment target, MvpPresenter presenter) {

			// This is a direct field write, so the field must stay non-private and in this
			// package.
			target.searchPagePresenter = (SearchPagePresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(SearchFragment delegated) {
			// Each call builds a fresh presenter and takes nothing from the fragment passed in.
			return new SearchPagePresenter();
		}
	}
}
