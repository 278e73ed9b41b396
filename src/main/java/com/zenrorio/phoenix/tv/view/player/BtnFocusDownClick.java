/*
 * A button that turns a downward focus move into a click. When focus search asks for the view
 * below, the button performs its click and returns itself, so focus stays on the button. Every
 * other direction uses the normal search.
 */
package com.zenrorio.phoenix.tv.view.player;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

public class BtnFocusDownClick extends AppCompatButton {
    public BtnFocusDownClick(Context context) {
        super(context);
    }

    public BtnFocusDownClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BtnFocusDownClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
            // Only delegates, so focus highlighting behaves as in a plain button.
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public View focusSearch(int direction) {
        if (direction == View.FOCUS_DOWN){
            // Fires the click listener each time a downward search reaches this button.
            performClick();
            // Returning this keeps focus on the button instead of moving it below.
            return this;
        }

        else return super.focusSearch(direction);
    }
}
