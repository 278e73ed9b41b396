/*
 * A button whose enabled state also decides focusability and opacity. When disabled it drops out
 * of D-pad focus and fades to half alpha; when enabled it becomes focusable and fully opaque
 * again.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import android.util.AttributeSet;

public class AuthPageButton extends androidx.appcompat.widget.AppCompatButton {
    private static final float NOT_FOCUSED_ALPHA = 0.5F;
    private static final float FOCUSED_ALPHA = 1.0F;


    public AuthPageButton(Context context) {
        super(context);
    }

    public AuthPageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthPageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so the normal enabled state is applied before focus and alpha follow
        // it.
        super.setEnabled(enabled);
        if (enabled) {
            setFocusable(true);
            setAlpha(FOCUSED_ALPHA);
        } else {
            setFocusable(false);
            setAlpha(NOT_FOCUSED_ALPHA);
        }
    }
}
