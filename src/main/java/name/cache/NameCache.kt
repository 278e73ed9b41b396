@file:JvmName("NameCache")

package name.cache

import ej.b_2
import zg.d_2

// Names already computed, keyed by class
private val names: MutableMap<d_2<*>, String> = b_2.a.f()

/**
 * A cache miss computes the name and stores it, so later calls reuse it.
 */
fun d_2<*>.nameOf(): String {
    return names[this] ?: computeName()
}

fun d_2<*>.computeName(): String {
    val name = b_2.a.d(this)
    names[this] = name
    return name
}
