/*
 * Stand-in for Moxy (com.arellomobile:moxy): a presenter. getViewState() is the view state made by
 * the presenter's generated $$ViewStateProvider (for a class marked @InjectViewState); it records
 * each command and hands it to the attached views.
 */
package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.MvpViewState;

public abstract class MvpPresenter<View extends MvpView> {
    private final MvpViewState<View> viewState = createViewState();

    @SuppressWarnings("unchecked")
    private MvpViewState<View> createViewState() {
        for (Class<?> type = getClass(); type != MvpPresenter.class; type = type.getSuperclass()) {
            if (!type.isAnnotationPresent(InjectViewState.class)) continue;
            try {
                Class<?> provider = Class.forName(type.getName() + "$$ViewStateProvider", true, type.getClassLoader());
                return (MvpViewState<View>) ((ViewStateProvider) provider.getDeclaredConstructor().newInstance()).getViewState();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No view state provider for " + type.getName(), e);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public View getViewState() {
        return (View) viewState;
    }

    public void attachView(View view) {
        if (viewState != null) viewState.attachView(view);
    }

    public void detachView(View view) {
        if (viewState != null) viewState.detachView(view);
    }

    public void destroyView(View view) {
        if (viewState != null) viewState.destroyView(view);
    }

    public void onDestroy() {
    }
}
