/*
 * Models where an ad comes from as a closed, serializable hierarchy. Two URL kinds wrap a single
 * string, and a Yandex kind carries a client id and untyped parameters; each kind maps to exactly
 * one Ad.AdType.
 */
package ads.model

sealed interface AdSource : java.io.Serializable {
    // Derived from the concrete source kind
    val type: Ad.AdType
        get() = when (this) {
            is AdYandex -> Ad.AdType.Yandex
            is UrlAdSource.Vitrine -> Ad.AdType.Vitrine
            is UrlAdSource.Ads -> Ad.AdType.Ads
        }

    sealed interface UrlAdSource : AdSource {
        val url: String

        @JvmInline
        value class Ads(override val url: String) : UrlAdSource

        @JvmInline
        value class Vitrine(override val url: String) : UrlAdSource
    }

    /**
     * The map's key and value types are unchecked, so serializing this source only works when its
     * contents are serializable.
     */
    data class AdYandex(val clientId: String, val params: Map<*, *>) : AdSource
}
