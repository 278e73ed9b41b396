package formats

import encoding.ContentFormat

/**
 * Providers returning null are skipped; results keep the providers' load order.
 */
fun findFormats(format: ContentFormat): List<PinInputViewModel> =
    providers.mapNotNull { provider -> provider.find(format) }
