/*
 * Builds an eight-entry float array filled with one pixel value. That value comes from passing a_6
 * of the given Po, resolved with the resolver, to Sd.b_2.C together with the display metrics.
 */
package rendering;

import Me.Po;

import android.util.DisplayMetrics;

public abstract class CornerRadii {
    public static final float[] getCornerRadii(Po divBorderDrawer, DisplayMetrics displayMetrics, Be.d_2 resolver) {
        return resolveCornerRadii(divBorderDrawer, displayMetrics, resolver);
    }

    private static final float[] resolveCornerRadii(Po divBorderDrawer, DisplayMetrics displayMetrics, Be.d_2 resolver) {
        Be.b_2 cornerRadius = divBorderDrawer.a_6;
        // When a_6 is null, C receives null instead of a resolved Long.
        float radiusPx = Sd.b_2.C(cornerRadius != null ? (Long) cornerRadius.c(resolver) : null, displayMetrics);
        return new float[]{radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx, radiusPx};
    }
}
