/*
 * A TextClock that shows its time in a font file named in XML, loaded the same way as in the other
 * font views. When constructed with an AttributeSet, init reads the first fontTextView attribute
 * and substitutes a default file name when it is absent. It then sets the typeface FontUtils loads
 * with the application context. The one-argument constructor leaves the platform typeface.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.tv.utils.FontUtils;
import com.zenrorio.tricoloronline.R;

public class FontTextClock extends android.widget.TextClock {

    private static final String DEFAULT_FONT = "HelveticaNeueCyr-Roman.otf";
    private Typeface customFont;

    public FontTextClock(Context context) {
        super(context);
    }

    public FontTextClock(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FontTextClock(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With 0 for the default style attribute and resource, the font name can only come from
        // the XML attributes or the theme.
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
}
