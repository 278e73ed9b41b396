/*
 * A ScrollView whose focus search is answered by an inner holder object instead of the usual
 * nearest-view search. Both focusSearch overloads end in the holder's get(direction). The
 * superclass search still runs, but only so that its result can be logged. getHolder exposes that
 * holder, typed as BaseFocusViewImpl, to outside code.
 */
package com.zenrorio.phoenix.tv.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.view.BaseFocusViewImpl;

public class ScrollViewWithoutClosestFocus extends ScrollView {
    public static final String TAG = "ScrollViewWithoutClosestFocus";

    private FocusHolder focusHolder = new FocusHolder();

    public ScrollViewWithoutClosestFocus(Context context) {
        super(context);
    }

    public ScrollViewWithoutClosestFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewWithoutClosestFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the same holder instance that focusSearch consults.
     */
    public BaseFocusViewImpl getHolder() {
        return focusHolder;
    }

    @Override
    public View focusSearch(int direction) {
        // The superclass search is evaluated here purely for the log line, and its result is
        // dropped.
        App.getLogger().d(TAG, "focusSearch: 1 : " + super.focusSearch(direction));
        // focusHolder is assigned at declaration and not reassigned in this class, so the holder's
        // answer is what gets returned.
        return focusHolder != null ? focusHolder.get(direction) : super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        App.getLogger().d(TAG, "focusSearch: 2: ");
        // The focused view is ignored, so only the direction decides the target.
        return focusSearch(direction);
    }

    /**
     * Adds no members of its own, so all focus decisions come from BaseFocusViewImpl.
     */
    private class FocusHolder extends BaseFocusViewImpl {

    }
}
