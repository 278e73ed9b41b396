/*
 * Asks every registered provider for an extension for the given format and keeps only the non-null
 * results.
 */
package formats

import io.ktor.serialization.kotlinx.KotlinxSerializationExtension as PinInputViewModel
import kotlinx.serialization.SerialFormat as ContentFormat

fun findFormats(format: ContentFormat): List<PinInputViewModel> =
    providers.mapNotNull { provider -> provider.extension(format) }
