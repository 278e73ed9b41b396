/*
 * Stand-in for Moxy (com.arellomobile:moxy): creates the presenters of a view (an activity or a
 * fragment) through its generated $$PresentersBinder classes, binds them to its @InjectPresenter
 * fields and attaches the view to them over its lifecycle. A presenter outlives a re-creation of its
 * view (the view's tag is kept in the saved state) and is destroyed with the view for good.
 */
package com.arellomobile.mvp;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.PresenterField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MvpDelegate<Delegated> {
    private static final String KEY_TAG = "com.arellomobile.mvp.MvpDelegate.KEY_TAG";
    /** Presenters of the views alive now, by the view's tag and the field's name. */
    private static final Map<String, MvpPresenter<?>> PRESENTERS = new HashMap<>();

    private final Delegated delegated;
    private final Map<String, MvpPresenter<?>> presenters = new LinkedHashMap<>();
    private String tag;
    private boolean attached;

    public MvpDelegate(Delegated delegated) {
        this.delegated = delegated;
    }

    public void onCreate(Bundle savedState) {
        if (tag != null) return;
        tag = savedState != null ? savedState.getString(KEY_TAG) : null;
        if (tag == null) tag = delegated.getClass().getName() + "$" + UUID.randomUUID();
        for (PresenterField<Delegated> field : presenterFields()) {
            String key = tag + "$" + field.getTag() + (field.getPresenterId() == null ? "" : "$" + field.getPresenterId());
            MvpPresenter<?> presenter = PRESENTERS.get(key);
            if (presenter == null) {
                presenter = field.providePresenter(delegated);
                PRESENTERS.put(key, presenter);
            }
            field.bind(delegated, presenter);
            presenters.put(key, presenter);
        }
    }

    @SuppressWarnings("unchecked")
    private List<PresenterField<Delegated>> presenterFields() {
        List<PresenterField<Delegated>> fields = new ArrayList<>();
        for (Class<?> type = delegated.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            Class<?> binder;
            try {
                binder = Class.forName(type.getName() + "$$PresentersBinder", true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                fields.addAll(((PresenterBinder<Delegated>) binder.getDeclaredConstructor().newInstance()).getPresenterFields());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Can't create " + binder.getName(), e);
            }
        }
        return fields;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onAttach() {
        if (attached) return;
        attached = true;
        for (MvpPresenter presenter : presenters.values()) presenter.attachView((MvpView) delegated);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onDetach() {
        if (!attached) return;
        attached = false;
        for (MvpPresenter presenter : presenters.values()) presenter.detachView((MvpView) delegated);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onDestroyView() {
        for (MvpPresenter presenter : presenters.values()) presenter.destroyView((MvpView) delegated);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_TAG, tag);
    }

    public void onDestroy() {
        for (Map.Entry<String, MvpPresenter<?>> entry : presenters.entrySet()) {
            PRESENTERS.remove(entry.getKey());
            entry.getValue().onDestroy();
        }
        presenters.clear();
    }
}
