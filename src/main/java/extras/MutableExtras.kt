/*
 * Writable extras bag seeded by copying another bag's entries, so later sets change only its own
 * map.
 */
package extras

class MutableExtras(initialExtras: Extras = Extras.Empty) : Extras() {
    init {
        getExtras().putAll(initialExtras.getExtras())
    }

    override fun get(key: Key) = getExtras()[key]

    operator fun set(key: Key, value: Any?) {
        getExtras()[key] = value
    }
}
