/*
 * Stand-in for Moxy (com.arellomobile:moxy): one @InjectPresenter field of a view, as its generated
 * $$PresentersBinder describes it: makes the presenter and binds it to the field.
 */
package com.arellomobile.mvp.presenter;

import com.arellomobile.mvp.MvpPresenter;

public abstract class PresenterField<PresentersContainer> {
    private final String tag;
    private final String presenterId;

    protected PresenterField(String tag, PresenterType presenterType, String presenterId, Class<? extends MvpPresenter> presenterClass) {
        this.tag = tag;
        this.presenterId = presenterId;
    }

    public String getTag() {
        return tag;
    }

    public String getPresenterId() {
        return presenterId;
    }

    public abstract void bind(PresentersContainer container, MvpPresenter presenter);

    public abstract MvpPresenter<?> providePresenter(PresentersContainer delegated);
}
