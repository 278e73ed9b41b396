/*
 * Tab strip in which each child (a FontTextView) becomes a tab numbered by the order it was added,
 * and one tab at a time is marked selected. Selection changes come from taps in player mode
 * (onClick) or, outside player mode, from focus landing on a tab (globalfocusChange). Both paths
 * end in setCurrentSelected, which updates the selected state and focus, notifies the
 * OnPageScrolledListener and sends a screen-open analytics event. Focus that enters the strip, or
 * moves down out of it, is routed through the selected tab.
 */
package com.zenrorio.phoenix.tv.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.helpers.FirebaseHelper;
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class TabLayout_Ver2 extends ConstraintLayout implements View.OnClickListener {
    public static final String TAG = "TabLayout_Ver2";

    /**
     * Tab positions; sendFirebaseStatistics maps exactly these four to screen events.
     */
    public static final int RECOMMENDATION_PAGE = 0;
    public static final int TV_PAGE = 1;
    public static final int SEARCH_PAGE = 2;
    public static final int SETTINGS_PAGE = 3;

    private View.OnClickListener externalOnClickListener;

    private OnPageScrolledListener onPageScrolledListener;

    /**
     * LinkedHashMap keeps insertion order, so keySet().toArray()[i] is the tab stored with value
     * i.
     */
    private final Map<View, Integer> tabHolder = new LinkedHashMap<>();

    private boolean isPlayerMode = false;
    /**
     * Null until setCurrentSelected first runs, and getCurrentSelectedIndex needs it to be set.
     */
    private View currentSelected;

    public TabLayout_Ver2(Context context) {
        this(context, null);
    }

    public TabLayout_Ver2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TabLayout_Ver2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPageScrolledListener(OnPageScrolledListener onPageScrolledListener) {
        this.onPageScrolledListener = onPageScrolledListener;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        App.getLogger().d(TAG, "addView: ");
        // The index is the number of tabs registered so far, so the first tab gets 0, the second
        // 1, and so on.
        putIntoHolder(child, tabHolder.size());
        setChildClickListener(child);
    }

    private void putIntoHolder(View view, int index) {
        // Every child must be a FontTextView, because any other view fails this cast.
        FontTextView fontTextView = (FontTextView) view;
        fontTextView.setIsFocusSearchFromParent(true);
        tabHolder.put(fontTextView, index);
    }

    private int getPositionFromHolder(View view) {
        return tabHolder.get(view);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        for (View view : tabHolder.keySet()) {
            view.setFocusable(focusable);
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Only FOCUS_DOWN is redirected. In player mode the search starts from the strip itself;
        // otherwise it starts from the selected tab, whichever tab has focus. Other directions
        // search normally.
        return direction == FOCUS_DOWN
                ? (isPlayerMode ? super.focusSearch(this, direction) : super.focusSearch(currentSelected, direction))
                : super.focusSearch(focused, direction);
    }

    @Override
    public void onClick(View v) {
        // Outside player mode a tap only logs, because selection follows focus through
        // globalfocusChange instead.
        if (isPlayerMode) {
            setNewItem(v);
            externalOnClickListener.onClick(v);
        } else {
            Log.e(TAG, "onClick: no viewPager attached to this TabLayout");
        }
    }

    private void setNewItem(View view) {
        int position = getPositionFromHolder(view);
        App.getLogger().d(TAG, "setNewItem: requestFocus: " + position);
        setCurrentSelected(position);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is kept here rather than passed to super, so it receives only tab taps, and
        // only in player mode via onClick.
        this.externalOnClickListener = l;
    }

    private void setChildClickListener(View view) {
        view.setOnClickListener(this);
    }

    public int getCurrentSelectedIndex() {
        // Unboxes the map lookup, so a tab must already be selected.
        return tabHolder.get(currentSelected);
    }

    public View getCurrentSelected() {
        return currentSelected;
    }

    public void setCurrentSelected(int indexOf) {
        for (View view : tabHolder.keySet()) {
            view.setSelected(false);
        }
        // Example: with four tabs, setCurrentSelected(2) clears every tab, picks the third tab
        // added, focuses it, reports (2, true) and sends the search-screen event. An index of four
        // or more throws here.
        currentSelected = (View) tabHolder.keySet().toArray()[indexOf];
        currentSelected.setSelected(true);
        currentSelected.requestFocus();
        if (onPageScrolledListener != null) {
            onPageScrolledListener.onPageScrolled(indexOf, true);
        }
        sendFirebaseStatistics(indexOf);
    }

    private void sendFirebaseStatistics(int tabIndex) {
        FirebaseHelper.EventScreenOpen statisticEvent = null;
        switch (tabIndex) {
            case (RECOMMENDATION_PAGE): {
                statisticEvent = FirebaseHelper.EventScreenOpen.SCREEN_RECOMMENDED_LOADED;
                break;
            }
            case (TV_PAGE): {
                statisticEvent = FirebaseHelper.EventScreenOpen.SCREEN_TV_LOADED;
                break;
            }
            case (SEARCH_PAGE): {
                statisticEvent = FirebaseHelper.EventScreenOpen.SCREEN_SEARCH_LOADED;
                break;
            }
            case (SETTINGS_PAGE): {
                statisticEvent = FirebaseHelper.EventScreenOpen.SCREEN_SETTINGS_LOADED;
                break;
            }
            // Indices outside 0 to 3 only log, and no event is sent.
            default:
                Log.e(TAG, "setCurrentSelected: undefined tab");
        }
        if (statisticEvent != null) {
            FirebaseHelperImpl.Companion.getInstance().getMessageBuilder()
                    .sendEvent(statisticEvent.getEvent());
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // When the strip itself takes focus, focus is handed on to the selected tab.
        if (gainFocus && currentSelected != null) {
            App.getLogger().d(TAG, "onFocusChanged: requestFocus");
            currentSelected.requestFocus();
        }
    }

    public void setIsPlayerMode(boolean playerMode) {
        isPlayerMode = playerMode;
    }

    public boolean isPlayerMode() {
        return isPlayerMode;
    }

    public void setActiveState(boolean isActive) {
        setActivated(isActive);
    }

    public void globalfocusChange(View oldFoc, View newFoc) {
        // indexOfChild returns -1 for anything that is not a direct child, including null. Focus
        // on a tab selects it only outside player mode, while the activated state tracks whether
        // focus is on any tab in both modes.
        if (indexOfChild(newFoc) != -1 && !isPlayerMode) {
            setNewItem(newFoc);
        }
        setActiveState(indexOfChild(newFoc) != -1);
    }

    interface OnPageScrolledListener {
        /**
         * setCurrentSelected calls this with isAutoScroll always true.
         */
        void onPageScrolled(int position, boolean isAutoScroll);
    }

}
