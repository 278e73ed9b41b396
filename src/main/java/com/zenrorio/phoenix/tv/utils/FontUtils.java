/*
 * Loads typefaces from the assets "fonts/" folder and caches them by file name in a static map, so
 * each asset is created once per process. A failed load is logged and returns null without being
 * cached, so the next call for that name tries again.
 */
package com.zenrorio.phoenix.tv.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public class FontUtils {
    public static final String TAG = FontUtils.class.getSimpleName();

    private static HashMap<String,Typeface> fontCache = new HashMap<>();

    public static Typeface getFont(String name, Context context){
        if (fontCache.get(name) == null){
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + name);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "getFont: " +e.getMessage());
                return null;
            }
            fontCache.put(name,typeface);
        }
        return fontCache.get(name);
    }
}
