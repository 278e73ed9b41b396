package app.classid

/** The id that a [ClassIdRegistry] gave a class, as a key. */
data class ClassIdKey(val id: Int)
