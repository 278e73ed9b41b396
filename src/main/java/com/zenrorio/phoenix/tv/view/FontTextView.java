/*
 * A text view with the same XML-driven custom font as the other font views, plus an option to hand
 * focus search to its parent. init, which runs only in the constructors that get an AttributeSet,
 * reads the font file name, substitutes a default when it is absent, and sets the loaded typeface.
 * After setIsFocusSearchFromParent(true), focusSearch asks the parent directly for the next view
 * in the given direction instead of taking TextView's normal path.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.utils.FontUtils;
import com.zenrorio.tricoloronline.R;

public class FontTextView extends androidx.appcompat.widget.AppCompatTextView {

    private static final String DEFAULT_FONT = "HelveticaNeueCyr-Roman.otf";
    private Typeface customFont;
    /**
     * False by default, so focus search behaves as in a plain text view until a caller turns it
     * on.
     */
    private boolean isFocusSearchFromParent = false;

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setIsFocusSearchFromParent(boolean isFocusSearchFromParent) {
        this.isFocusSearchFromParent = isFocusSearchFromParent;
    }

    private void init(Context context, AttributeSet attrs) {
        final TypedArray arr = context.getTheme().obtainStyledAttributes(attrs, R.styleable.fontTextView, 0, 0);
        String customFontFileName;
        try {
            customFontFileName = arr.getString(0) == null ? DEFAULT_FONT : arr.getString(0);
        } finally {
            arr.recycle();
        }
        customFont = FontUtils.getFont(customFontFileName, App.Companion.getContext());
        setTypeface(customFont);
    }

    @Override
    public View focusSearch(int direction) {
        if (isFocusSearchFromParent) {
            // Needs the view to be attached, since getParent() is null otherwise.
            return getParent().focusSearch(this, direction);
        } else {
            return super.focusSearch(direction);
        }
    }
}
