/*
 * Keeps one neighbour view for each of the four arrow directions (View.FOCUS_UP, DOWN, LEFT,
 * RIGHT), so a subclass can record where focus should go and look it up later. setView writes the
 * matching slot and get reads it. Both ignore any other direction value, such as FOCUS_FORWARD.
 * All slots start null.
 */
package com.zenrorio.phoenix.tv.view;

import android.view.View;

public abstract class BaseFocusViewImpl implements BaseFocusView {
    private View LEFT;
    private View RIGHT;
    private View UP;
    private View DOWN;

    private View getLEFT() {
        return LEFT;
    }

    private void setLEFT(View LEFT) {
        this.LEFT = LEFT;
    }

    private View getRIGHT() {
        return RIGHT;
    }

    private void setRIGHT(View RIGHT) {
        this.RIGHT = RIGHT;
    }

    private View getUP() {
        return UP;
    }

    private void setUP(View UP) {
        this.UP = UP;
    }

    private View getDOWN() {
        return DOWN;
    }

    private void setDOWN(View DOWN) {
        this.DOWN = DOWN;
    }

    @Override
    public void setView(View view, int direction) {
        // Passing null clears a slot, and a second call for the same direction replaces the
        // earlier view.
        switch (direction) {
            case View.FOCUS_DOWN:
                setDOWN(view);
                break;
            case View.FOCUS_UP:
                setUP(view);
                break;
            case View.FOCUS_LEFT:
                setLEFT(view);
                break;
            case View.FOCUS_RIGHT:
                setRIGHT(view);
                break;

        }
    }


    @Override
    public View get(int direction) {
        // Stays null for an empty slot or for any direction outside the four arrow constants.
        View view = null;
        switch (direction) {
            case View.FOCUS_DOWN:
                view = getDOWN();
                break;
            case View.FOCUS_UP:
                view = getUP();
                break;
            case View.FOCUS_LEFT:
                view = getLEFT();
                break;
            case View.FOCUS_RIGHT:
                view = getRIGHT();
                break;
        }
        return view;
    }
}
