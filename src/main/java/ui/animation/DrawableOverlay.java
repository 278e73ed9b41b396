package ui.animation;

import android.graphics.drawable.Drawable;

/**
 * Drawables added to and removed from a view's overlay; OverlayDelegate adds the views.
 */
interface DrawableOverlay {
    void add(Drawable drawable);
    void remove(Drawable drawable);
}
