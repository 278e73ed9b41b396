/*
 * Declares loadRows, a single operation that takes no arguments and returns nothing.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

public interface StartFragmentPresenter {
    void loadRows();
}
