/*
 * Stand-in for Moxy (com.arellomobile:moxy): the queue of a view state's commands, which each
 * command's strategy edits before and after the command reaches the views.
 */
package com.arellomobile.mvp.viewstate;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.StateStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ViewCommands<View extends MvpView> {
    private final List<ViewCommand<View>> state = new ArrayList<>();
    private final Map<Class<? extends StateStrategy>, StateStrategy> strategies = new HashMap<>();

    private StateStrategy strategyOf(ViewCommand<View> command) {
        StateStrategy strategy = strategies.get(command.getStrategyType());
        if (strategy == null) {
            try {
                strategy = command.getStrategyType().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Can't create " + command.getStrategyType(), e);
            }
            strategies.put(command.getStrategyType(), strategy);
        }
        return strategy;
    }

    public void beforeApply(ViewCommand<View> command) {
        strategyOf(command).beforeApply(state, command);
    }

    public void afterApply(ViewCommand<View> command) {
        strategyOf(command).afterApply(state, command);
    }

    /** Applies to the view, in order, each queued command that it hasn't received yet. */
    void reapply(View view, Set<ViewCommand<View>> received) {
        for (ViewCommand<View> command : new ArrayList<>(state)) {
            if (received.contains(command)) continue;
            command.apply(view);
            afterApply(command);
        }
    }

    List<ViewCommand<View>> getCurrentState() {
        return new ArrayList<>(state);
    }
}
