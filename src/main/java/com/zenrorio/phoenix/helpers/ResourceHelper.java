/*
 * Static shortcuts to the app's Resources, fetched again from the application context on every
 * call. Each method delegates to a single Resources call.
 */
package com.zenrorio.phoenix.helpers;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.zenrorio.phoenix.App;

import java.io.InputStream;

public class ResourceHelper {

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    /**
     * The value is read with references resolved and then as a float, so the id must point at a
     * float-typed resource.
     */
    public static float getDimenFloatById(int id) {
        TypedValue outValue = new TypedValue();
        getResources().getValue(id, outValue, true);
        return outValue.getFloat();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    /**
     * The result is in whole pixels, rounded, and a non-zero size never comes out below one pixel.
     */
    public static int getPixeDimension(int resourceId) {
        return getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * The result is already converted to pixels and not rounded, whatever unit the resource
     * declares.
     */
    public static float getSp(int resourceId) {
        return getResources().getDimension(resourceId);
    }

    public static int getDimenIntegerById(int id) {
        return getResources().getInteger(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    /**
     * The caller must close the returned stream.
     */
    public static InputStream getRawResource(int resId) {
        return getResources().openRawResource(resId);
    }

    public static Resources getResources() {
        return App.Companion.getContext().getResources();
    }

    /**
     * This returns 0 when no drawable has this name.
     */
    public static Integer getDrawableIdentifier(String name) {
        return getResources().getIdentifier(name, "drawable", App.Companion.getInstance().getPackageName());
    }

    /**
     * The caller should recycle the returned TypedArray once done with it.
     */
    public static TypedArray getIntegerArray(int id) {
        return getResources().obtainTypedArray(id);
    }
}
