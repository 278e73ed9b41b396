package app.player

/** The helpers that the analytics events call as `RxUtils`: a flag sent as 1 or 0. */
object RxUtils {
    @JvmStatic
    fun booleanToInt(value: Boolean): Int = if (value) 1 else 0
}
