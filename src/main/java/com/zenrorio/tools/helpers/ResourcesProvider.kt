/*
 * Wraps a Context so callers can read strings, string arrays and pixel dimensions by resource id
 * without holding the Context.
 */
package com.zenrorio.tools.helpers

import android.content.Context

class ResourcesProvider(private val context: Context) {
    fun getString(id: Int): String {
        return context.getString(id)
    }

    fun getString(id: Int, vararg formatArgs: String): String {
        // Spreads the String varargs into the Context's formatted getString.
        return context.getString(id, *formatArgs)
    }

    fun getStringArray(id: Int) : Array<String> {
        return context.resources.getStringArray(id)
    }

    fun getDimensionPixelSize(id: Int) : Int {
        return context.resources.getDimensionPixelSize(id)
    }
}
