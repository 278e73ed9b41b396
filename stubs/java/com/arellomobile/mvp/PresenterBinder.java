/*
 * Stand-in for Moxy (com.arellomobile:moxy): the base of the generated View$$PresentersBinder
 * classes, which list a view's @InjectPresenter fields.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.List;

public abstract class PresenterBinder<PresentersContainer> {
    public abstract List<PresenterField<PresentersContainer>> getPresenterFields();
}
