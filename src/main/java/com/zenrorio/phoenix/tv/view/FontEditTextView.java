/*
 * An edit text that applies a font file named in XML and moves focus upward on a D-pad up press.
 * The constructors that receive an AttributeSet run init, which reads the font name from the
 * fontTextView styleable, falls back to a default file, and sets the typeface loaded by FontUtils.
 * The one-argument constructor skips init, so instances built in code keep the platform typeface.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.utils.FontUtils;
import com.zenrorio.tricoloronline.R;

public class FontEditTextView extends AppCompatEditText {

    public static final String TAG = "FontEditTextView";

    private static final String DEFAULT_FONT = "HelveticaNeueCyr-Roman.otf";
    private Typeface customFont;

    public FontEditTextView(Context context) {
        super(context);
    }

    public FontEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        App.getLogger().d(TAG, "onFocusChanged: ");
        // Only key-down counts, so a single press moves focus once and not again on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Focus goes to the nearest focusable view above. The event is still passed to
                // super afterwards, so normal editor handling runs as well.
                View next = focusSearch(View.FOCUS_UP);
                if (next != null)
                    next.requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.fontTextView, 0, 0);
        String customFontFileName;
        try {
            // Index 0 is the first attribute of the styleable. If it is unset, getString returns
            // null and the default font name is used.
            customFontFileName = arr.getString(0) == null ? DEFAULT_FONT : arr.getString(0);
        } finally {
            // recycle sits in finally so the TypedArray is released even if reading the attribute
            // throws.
            arr.recycle();
        }
        customFont = FontUtils.getFont(customFontFileName, App.Companion.getContext());
        setTypeface(customFont);
    }
}
