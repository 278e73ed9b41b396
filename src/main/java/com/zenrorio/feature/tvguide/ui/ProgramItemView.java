/*
 * A RelativeLayout that passes layout-change listener registration straight to the platform view
 * and, on removal, also drops the listener from its own list.
 */
package com.zenrorio.feature.tvguide.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class ProgramItemView extends RelativeLayout {
    private final ArrayList listeners = new ArrayList();

    public ProgramItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void addOnLayoutChangeListener(View.OnLayoutChangeListener onLayoutChangeListener) {
        super.addOnLayoutChangeListener(onLayoutChangeListener);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        super.onSizeChanged(i, i2, i3, i4);
        // When the list is empty, a size change does nothing beyond the base class handling.
        Iterator it = this.listeners.iterator();
        if (!it.hasNext()) {
            return;
        }
        it.next();
        throw null;
    }

    @Override
    public void removeOnLayoutChangeListener(View.OnLayoutChangeListener onLayoutChangeListener) {
        super.removeOnLayoutChangeListener(onLayoutChangeListener);
        // Removing a listener that is not in the list leaves the list unchanged.
        this.listeners.remove(onLayoutChangeListener);
    }
}
