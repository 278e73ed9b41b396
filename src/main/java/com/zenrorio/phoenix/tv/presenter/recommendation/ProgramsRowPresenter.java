/*
 * Contract for a presenter that holds an ordered list of time header items, which can be set,
 * read, and trimmed from the front.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import java.util.ArrayList;

public interface ProgramsRowPresenter {

    void setTimeHeaders(ArrayList<TimeHeadersAdapter.TimeHeaderItem> timeHeaders);

    void removeFirstTimeHeader();

    ArrayList<TimeHeadersAdapter.TimeHeaderItem> getTimeHeaders();
}
