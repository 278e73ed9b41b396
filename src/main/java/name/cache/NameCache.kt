/*
 * Caches Koin class names per KClass in one file-level map: nameOf reads the map and calls
 * computeName only on a miss, while computeName always looks the name up and overwrites the entry.
 */
@file:JvmName("NameCache")

package name.cache

import org.koin.mp.KoinPlatformTools
import kotlin.reflect.KClass

// Names already computed, keyed by class
private val names: MutableMap<KClass<*>, String> = KoinPlatformTools.safeHashMap()

fun KClass<*>.nameOf(): String {
    return names[this] ?: computeName()
}

fun KClass<*>.computeName(): String {
    val name = KoinPlatformTools.getClassName(this)
    names[this] = name
    return name
}
