/*
 * Static helpers that resolve resource ids against the application's Resources; every method
 * except getColor goes through getResources(), which reaches the application context through App.
 * Nothing is cached, so each call looks the value up again.
 */
package com.zenrorio.tools.helpers;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.zenrorio.phoenix.App;

@Deprecated
public class ResourceHelper {
    private ResourceHelper() {
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(App.getContext(), id);
    }

    public static float getDimenFloatById(int id) {
        TypedValue outValue = new TypedValue();
        // Passing true resolves references, so an id that points at another resource yields the
        // final value; getFloat then reads that value as a float.
        getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    public static int getDimenIntegerById(int id) {
        return getResources().getInteger(id);
    }

    public static Drawable getDrawable(int id) {
        // A null theme means theme attributes inside the drawable are not resolved.
        final Drawable drawable = ResourcesCompat.getDrawable(getResources(), id, null);
        return drawable;
    }

    public static Integer getDrawableIdentifier(String imageName) {
        // getIdentifier returns 0 when no drawable of that name exists in the app's package, and
        // the 0 is boxed to Integer.
        return getResources().getIdentifier(imageName,"drawable", App.Companion.getInstance().getPackageName());
    }

    public static int getPixeDimension(int resources){
        // The size is converted to whole pixels; a nonzero dimension never rounds down to 0.
        return getResources().getDimensionPixelSize(resources);
    }

    public static Resources getResources() {
        return App.getContext().getApplicationContext().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString(int id, Object... args) {
        return getResources().getString(id, args);
    }
}
