/*
 * Supplies the MVP library with the view-state object for the search page presenter, so that
 * commands the presenter sends to its view are routed through a SearchFragmentView$$State.
 */
package com.zenrorio.phoenix.tv.presenter.search;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.zenrorio.phoenix.tv.view.search.interfaces.SearchFragmentView$$State;

@SuppressWarnings({"CanBeFinal", "ClassNamePrefixedWithPackageName", "FinalPrivateFieldInAnonymousClass", "Convert2Diamond", "Anonymous2MethodRef", "NullableProblems", "SingleStatementInBlock", "RedundantIfStatement", "FinalStaticMethod", "ConstantConditions", "UnnecessaryFullyQualifiedName", "ClassWithTooManyMethods", "MismatchedQueryAndUpdateOfCollection", "Anonymous2MethodRef", "UnusedAssignment"})
public class SearchPagePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        // Each call builds a new state instance; nothing is cached here.
        return new SearchFragmentView$$State();
    }
}
