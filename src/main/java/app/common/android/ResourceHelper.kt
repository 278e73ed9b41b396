/*
 * Reads colors, floats, integers, dimensions, strings and string arrays from a Context's resources
 * by id. The lookups are extension functions on Int, used inside with(resourceHelper) as
 * id.getStringValue(). The JvmName overloads forward to them so the id can also be passed as an
 * argument. On the JVM both forms would otherwise share a signature, so the distinct names prevent
 * the clash.
 */
package app.common.android

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

class ResourceHelper(private val context: Context) {
    /**
     * The color is resolved against the context's theme.
     */
    fun Int.getColorValue(): Int = context.resources.getColor(this, context.theme)

    /**
     * Reference resolution is on, so an id pointing at another resource yields that resource's
     * float.
     */
    fun Int.getFloatValue(): Float = TypedValue().let {
        context.resources.getValue(this, it, true)
        it.float
    }

    fun Int.getIntegerValue(): Int = context.resources.getInteger(this)

    fun Int.getDimensionPixelSize(): Int = context.resources.getDimensionPixelSize(this)

    fun getDisplayMetrics(): DisplayMetrics = context.resources.displayMetrics

    fun Int.getStringValue(): String = context.getString(this)

    /**
     * The values fill the format specifiers of the string resource in order.
     */
    fun Int.getFormattedString(vararg values: String): String = context.getString(this, *values)

    fun Int.getStringArrayValue(): Array<out String> = context.resources.getStringArray(this)

    // The same lookups called with the id as an argument: resourceHelper.getStringValue(id).
    @JvmName("stringValueOf")
    fun getStringValue(id: Int): String = id.getStringValue()

    @JvmName("colorValueOf")
    fun getColorValue(id: Int): Int = id.getColorValue()

    @JvmName("dimensionPixelSizeOf")
    fun getDimensionPixelSize(id: Int): Int = id.getDimensionPixelSize()

    @JvmName("formattedStringOf")
    fun getFormattedString(id: Int, vararg values: String): String = id.getFormattedString(*values)
}
