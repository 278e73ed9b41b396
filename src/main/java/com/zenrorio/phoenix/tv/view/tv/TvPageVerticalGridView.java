/*
 * Vertical leanback grid that adds blocked directions, wrap-around from the last row to the first,
 * and a hold at the top rows. A key intercept listener records whether each key event's action
 * differs from the previous one. focusSearch reads that flag to tell a fresh press from a held,
 * repeating key.
 */
package com.zenrorio.phoenix.tv.view.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.leanback.widget.VerticalGridView;
import android.util.AttributeSet;
import android.view.View;

import com.zenrorio.phoenix.App;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("RestrictedApi")
public class TvPageVerticalGridView extends VerticalGridView {
    public static final String TAG = TvPageVerticalGridView.class.getSimpleName();

    private boolean isCanJumpToFirst = true;
    private boolean isProgramRow = false;
    private int prevAction;
    private boolean canScrollToEdge;

    public TvPageVerticalGridView(Context context) {
        this(context, null);
    }

    public TvPageVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvPageVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Returns false so keys are never consumed here. Example: a DOWN press after a release
        // sets the flag true, while the auto-repeat DOWN events of a held key set it false;
        // prevAction starts at 0, which is KeyEvent.ACTION_DOWN.
        setOnKeyInterceptListener(event -> {
            App.getLogger().d(TAG, "TvPageVerticalGridView: " + (prevAction != event.getAction()));
            canScrollToEdge = prevAction != event.getAction();

            prevAction = event.getAction();
            return false;
        });
    }

    public void setCanJumpToFirst(boolean canJumpToFirst) {
        isCanJumpToFirst = canJumpToFirst;
    }

    public void setIsProgramRow(boolean isProgramRow) {
        this.isProgramRow = isProgramRow;
    }

    public Set<Integer> blocked = new HashSet<>();

    public void blockFocusSearch(int direction) {
        blocked.add(direction);
    }

    public void unblockFocusSearch(int direction) {
        blocked.remove(direction);
    }

    @Override
    public View focusSearch(int direction) {
        if (blocked.contains(direction)) {
            return null;
        }
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (blocked.contains(direction)) {
            // Returns the current view so focus stays put, unlike the other overload, which
            // returns null.
            return focused;
        }

        // Example: with ten items, row 9 selected and a fresh DOWN press, the selection jumps to
        // row 0 before the normal search runs.
        if (getAdapter().getItemCount() - 1 == getSelectedPosition()
                && direction == View.FOCUS_DOWN
                && canScrollToEdge && isCanJumpToFirst) {
            super.setSelectedPosition(0);
        }
        else if(getSelectedPosition() == 0
                && direction == View.FOCUS_UP
                && !canScrollToEdge){
            return focused;
        }
        else if (isProgramRow && ((getSelectedPosition() -1 ) == 0
                && direction == View.FOCUS_UP
                && !canScrollToEdge)){
            return focused;
        }


        return super.focusSearch(focused, direction);
    }



}
