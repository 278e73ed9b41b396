/*
 * Adapts a ViewGroup's overlay to OverlayDelegate, passing each drawable or view add and remove
 * straight through to it.
 */
package ui.animation;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewGroupOverlayWrapper implements OverlayDelegate {
    private final ViewGroupOverlay overlay;

    ViewGroupOverlayWrapper(ViewGroup group) {
        // The overlay is fetched once here, so every call below goes to the same overlay object
        // for this group.
        overlay = group.getOverlay();
    }

    @Override
    public void add(Drawable drawable) {
        overlay.add(drawable);
    }

    @Override
    public void remove(Drawable drawable) {
        overlay.remove(drawable);
    }

    @Override
    public void addView(View view) {
        overlay.add(view);
    }

    @Override
    public void removeView(View view) {
        overlay.remove(view);
    }
}
