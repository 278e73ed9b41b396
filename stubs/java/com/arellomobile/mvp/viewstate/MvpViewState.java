/*
 * Stand-in for Moxy (com.arellomobile:moxy): the base of the generated View$$State classes. Each
 * call is recorded in mViewCommands and passed to the attached views (mViews); a view that attaches
 * gets the recorded commands that it hasn't received yet, in order.
 */
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class MvpViewState<View extends MvpView> {
    protected ViewCommands<View> mViewCommands = new ViewCommands<>();
    protected Set<View> mViews = new LinkedHashSet<>();
    /** For each detached view, the commands it had received when it was detached. */
    private final Map<View, Set<ViewCommand<View>>> receivedByDetached = new WeakHashMap<>();

    public void attachView(View view) {
        if (!mViews.add(view)) return;
        Set<ViewCommand<View>> received = receivedByDetached.remove(view);
        mViewCommands.reapply(view, received != null ? received : Collections.<ViewCommand<View>>emptySet());
    }

    public void detachView(View view) {
        if (mViews.remove(view)) receivedByDetached.put(view, new HashSet<>(mViewCommands.getCurrentState()));
    }

    public void destroyView(View view) {
        receivedByDetached.remove(view);
    }
}
