/*
 * Base for key-to-value bags: each instance owns a private map, and subclasses decide how get
 * reads it.
 */
package extras

abstract class Extras {
    interface Key

    private val extras: MutableMap<Key, Any?> = mutableMapOf()

    abstract operator fun get(key: Key): Any?

    internal fun getExtras(): MutableMap<Key, Any?> = extras

    object Empty : Extras() {
        override fun get(key: Key): Any? = null
    }
}
