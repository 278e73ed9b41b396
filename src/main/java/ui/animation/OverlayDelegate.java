/*
 * Extends the drawable overlay contract with adding and removing whole views.
 */
package ui.animation;

import android.view.View;

interface OverlayDelegate extends DrawableOverlay {
    void addView(View view);
    void removeView(View view);
}
