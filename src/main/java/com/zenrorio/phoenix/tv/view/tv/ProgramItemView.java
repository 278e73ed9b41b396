/*
 * Extends a relative layout so that size changes can be pushed to listeners. A layout-change
 * listener that also implements the nested size-aware interface is recorded in a local list when
 * registered through addOnLayoutChangeListener. Each size change is then forwarded to every
 * listener in that list in registration order, and removal drops a listener from both the
 * framework and the local list.
 */
package com.zenrorio.phoenix.tv.view.tv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ProgramItemView extends RelativeLayout {
    public final static String TAG = ProgramItemView.class.getSimpleName();
    
    /**
     * Holds only listeners of the nested interface; the ArrayList keeps duplicates, and remove
     * drops only the first match.
     */
    ArrayList<OnProgramItemViewChangeListener> onProgramItemViewChangeListeners = new ArrayList<>();
    
    public ProgramItemView(Context context) {
        super(context);
    }
    
    public ProgramItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ProgramItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w,h,oldw,oldh);
        for (OnProgramItemViewChangeListener listener: onProgramItemViewChangeListeners){
            listener.onSizeChanged(w, h, oldw, oldh);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    
    @Override
    public void addOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.addOnLayoutChangeListener(listener);
        // Plain layout-change listeners still get the framework callbacks but never onSizeChanged.
        if (listener instanceof OnProgramItemViewChangeListener) {
            onProgramItemViewChangeListeners.add((OnProgramItemViewChangeListener) listener);
        }
    }
    
    @Override
    public void removeOnLayoutChangeListener(OnLayoutChangeListener listener) {
        super.removeOnLayoutChangeListener(listener);
        onProgramItemViewChangeListeners.remove(listener);
    }
    

    public interface OnProgramItemViewChangeListener extends OnLayoutChangeListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
