/*
 * Discovers format providers once, when the file is initialized, by using ServiceLoader with the
 * provider type's own class loader.
 */
package formats

import io.ktor.serialization.kotlinx.KotlinxSerializationExtensionProvider as FormatProvider
import java.util.ServiceLoader

val providers: List<FormatProvider> =
    FormatProvider::class.java.let { ServiceLoader.load(it, it.classLoader).toList() }
