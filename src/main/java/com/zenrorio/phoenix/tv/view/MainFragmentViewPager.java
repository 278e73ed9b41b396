/*
 * A ViewPager that ignores arrow-key paging, so D-pad presses never flip pages; only code such as
 * setCurrentItem changes the page.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class MainFragmentViewPager extends ViewPager {
    public static final String TAG = "MainFragmentViewPager";
    public MainFragmentViewPager(Context context) {
        super(context);
    }

    public MainFragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Arrow-key paging is disabled.
    @Override
    public boolean arrowScroll(int direction) {
        // Returning false reports the key as unhandled, which leaves it to the normal focus
        // handling.
        return false;
    }
}
