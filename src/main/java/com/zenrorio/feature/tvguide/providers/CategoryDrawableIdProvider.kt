/*
 * Maps TV guide category names to drawable resource ids. The object initializer reads a JSON asset
 * of category-to-file-name pairs into a cache. Each lookup then strips whitespace from the
 * category, finds its file name, and asks the app resources for a drawable named with a fixed
 * prefix.
 */
package com.zenrorio.feature.tvguide.providers

import android.util.Log
import com.zenrorio.phoenix.App
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONObject

object CategoryDrawableIdProvider {
    private val categoriesCache: HashMap<String, String> = HashMap()

    private const val IC_CATEGORY_DEFAULT_PREFIX = "ic_category_"
    private val TAG = "CategoryDrawableIdProvider"
    private const val JSON_CATEGORY_DESCRIPTION_FILE = "icons_categories.json"

    init {
        loadCategoryNamesToFileMap()
    }

    private fun loadCategoryNamesToFileMap() {
        try {
            // Any exception is only logged, which leaves the cache empty or partly filled. This
            // includes the null from a failed read, which the !! below turns into an exception.
            categoriesCache.clear()
            val jsonData: String = loadJSONFromAsset(JSON_CATEGORY_DESCRIPTION_FILE)!!

            val jsonObj = JSONObject(jsonData)
            for (categoryId in jsonObj.keys()) {
                val categoryFileName = jsonObj.getString(categoryId)
                categoriesCache.put(categoryId, categoryFileName)
            }

        } catch (e: Exception) {
            Log.e(TAG, "loadCategoryNamesToFileMap", e)
        }
    }

    private fun loadJSONFromAsset(path: String): String? {
        var json: String?
        try {
            val `is` = App.instance.assets.open(path)

            val size = `is`.available()

            val buffer = ByteArray(size)

            `is`.read(buffer)

            `is`.close()

            // The bytes are decoded as UTF-8, and an IOException makes this method return null.
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    fun getDrawableIdForCategory(category: String): Int {
        // All whitespace is removed before the lookup, so "Kids Movies" matches the key
        // "KidsMovies". getIdentifier returns 0 when no drawable has the built name.
        val enLocUndSymbols = category.replace(Regex("\\s"), "")
        return App.context.resources.getIdentifier(
            IC_CATEGORY_DEFAULT_PREFIX + categoriesCache[enLocUndSymbols],
            "drawable",
            App.context.packageName
        )
    }
}
