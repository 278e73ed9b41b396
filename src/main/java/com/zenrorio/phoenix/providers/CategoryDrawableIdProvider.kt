/*
 * Loads a JSON asset that maps category names to drawable name suffixes into an in-memory map, and
 * resolves category names to drawable resource ids through that map. The init block runs the load
 * once, when the object is first used, so every later lookup reads what it stored. Any failure
 * during loading is logged and leaves the map empty.
 */
package com.zenrorio.phoenix.providers

import android.util.Log
import com.zenrorio.phoenix.App
import java.io.IOException
import java.nio.charset.Charset
import org.json.JSONObject

object CategoryDrawableIdProvider {

    private val TAG = CategoryDrawableIdProvider::class.java.simpleName
    private const val JSON_CATEGORY_DESCRIPTION_FILE = "icons_categories.json"
    private const val IC_CATEGORY_DEFAULT_PREFIX = "ic_category_"
    private val categoriesCache = HashMap<String, String>()

    init {
        loadCategoryNamesToFileMap()
    }

    private fun loadJSONFromAsset(path: String): String? {
        var json: String? = null
        try {
            val `is` = App.instance.assets.open(path)
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }

        return json
    }

    private fun loadCategoryNamesToFileMap() {
        try {
            categoriesCache.clear()
            val obj  = JSONObject(loadJSONFromAsset(JSON_CATEGORY_DESCRIPTION_FILE))

            for (key:String in obj.keys()) {
                val value = obj.getString(key)
                categoriesCache[key] = value
            }

        } catch (e:Exception) {
            Log.e(TAG, "loadCategoryNamesToFileMap", e)
        }
    }

    fun getDrawableIdForCategory(category: String):Int {
        // Whitespace is stripped before the lookup, so "Kids Movies" reads the key "KidsMovies". A
        // mapped value such as "film" then gives "ic_category_film".
        val resourceId = IC_CATEGORY_DEFAULT_PREFIX + categoriesCache.get(category.replace("\\s".toRegex(), ""))
        // getIdentifier returns 0 when no drawable has that name.
        return App.context.resources.getIdentifier(resourceId, "drawable", App.context.packageName)
    }
}
