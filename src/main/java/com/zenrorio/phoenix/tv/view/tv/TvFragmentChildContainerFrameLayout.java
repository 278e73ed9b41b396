/*
 * Wraps fragment child content in a frame layout that can refuse focus moves in chosen directions.
 * Callers add or remove direction constants in a shared set. Both focusSearch overloads return
 * null for a direction in that set instead of running the parent's search.
 */
package com.zenrorio.phoenix.tv.view.tv;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenrorio.phoenix.App;

import java.util.HashSet;
import java.util.Set;

public class TvFragmentChildContainerFrameLayout extends FrameLayout {
    public static final String TAG = TvFragmentChildContainerFrameLayout.class.getSimpleName();
    
    public TvFragmentChildContainerFrameLayout(@NonNull Context context) {
        super(context);
    }
    
    public TvFragmentChildContainerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TvFragmentChildContainerFrameLayout(@NonNull Context context,
                                               @Nullable AttributeSet attrs,
                                               @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * Blocked focus directions, compared against the direction argument of focusSearch; adding one
     * twice or removing an absent one changes nothing.
     */
    Set<Integer> directions = new HashSet<>();
    /**
     * Last focusSearch result, shared by both overloads and overwritten on every call.
     */
    View focused = null;
    
    void addBlockDirection(int direction){
        directions.add(direction);
    }


    /**
     * Both overloads apply the same blocking; this one searches from the focused child.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // Clearing first makes a blocked direction return null rather than the target found by an
        // earlier call.
        this.focused = null;

        if (!directions.contains(direction)){
            App.getLogger().d(TAG, "focusSearch: " + direction);
            this.focused = super.focusSearch(focused, direction);
        }

        return this.focused;
    }
    
    @Override
    public View focusSearch(int direction) {
        focused = null;
    
        if (!directions.contains(direction)){
            App.getLogger().d(TAG, "focusSearch: " + direction);
            focused = super.focusSearch(direction);
        }
        
        return focused;
    }

    public void removeBlockDirection(int direction) {
        directions.remove(direction);
    }
}
