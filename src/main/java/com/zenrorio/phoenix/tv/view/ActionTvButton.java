/*
 * A button that shows one of four program actions, set through setActionState. Each action maps to
 * a start-edge icon and a label taken from string resources. The chosen action is stored so
 * getActionState can report what the button currently offers.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import androidx.annotation.DrawableRes;
import android.util.AttributeSet;

import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

public class ActionTvButton extends androidx.appcompat.widget.AppCompatButton {

    /**
     * Null until setActionState is first called, so getActionState returns null before then.
     */
    private BUTTON_ACTION actionState;

    public ActionTvButton(Context context) {
        super(context);
    }

    public ActionTvButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionTvButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActionState(BUTTON_ACTION state) {
        this.actionState = state;
        // The field is assigned before the switch, so a null state is stored and then the switch
        // on it throws NullPointerException.
        switch (state) {
            case PLAY:
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_play_circle_outline_24_px);
                setText(ResourceHelper.getString(R.string.tv_action_watch_live));
                break;
            case NOTIFICATION:
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_btn_remember);
                setText(ResourceHelper.getString(R.string.tv_action_remind));
                break;
            // Shares the NOTIFICATION icon, so only the label tells the two apart.
            case REMOVE_NOTIFICATION:
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_btn_remember);
                setText(ResourceHelper.getString(R.string.tv_reminder_remove_min));
                break;
            case REPLAY:
                setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_replay_24_px);
                setText(ResourceHelper.getString(R.string.tv_action_watch_again));
                break;

        }
    }

    public BUTTON_ACTION getActionState() {
        return actionState;
    }

    /**
     * Puts the drawable at the start edge, which is the left side in left-to-right layouts. It
     * passes 0 for top, end and bottom, and a resource id of 0 means no drawable on those sides.
     */
    void setCompoundDrawablesRelativeWithIntrinsicBounds(@DrawableRes int start) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, 0, 0);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public enum BUTTON_ACTION {
        PLAY, REPLAY, NOTIFICATION, REMOVE_NOTIFICATION
    }
}
