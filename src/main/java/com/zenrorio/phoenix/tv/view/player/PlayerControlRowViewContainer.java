/*
 * A ConstraintLayout whose focus search can be switched off by a flag. While blocked, a search
 * started from the container finds nothing, and a search from a child returns that child, so focus
 * stays in place. The flag starts false and changes only through setFocusSearchBlocked.
 */
package com.zenrorio.phoenix.tv.view.player;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

public class PlayerControlRowViewContainer extends ConstraintLayout {

    private boolean isFocusSearchBlocked = false;

    public PlayerControlRowViewContainer(Context context) {
        super(context);
    }

    public PlayerControlRowViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControlRowViewContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View focusSearch(int direction) {
        // Null tells the caller there is no next view in that direction.
        return isFocusSearchBlocked ? null : super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Returning the currently focused child keeps focus on it rather than moving it elsewhere.
        return isFocusSearchBlocked ? focused : super.focusSearch(focused, direction);
    }

    /**
     * Takes effect on the next focus search, and nothing else in the class resets the flag.
     */
    public void setFocusSearchBlocked(boolean focusSearchBlocked) {
        isFocusSearchBlocked = focusSearchBlocked;
    }
}
