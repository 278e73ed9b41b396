/*
 * Models each target a deep link can open: the four objects name whole screens, and the data
 * classes carry the identifiers the parser read from the URI.
 */
package com.zenrorio.feature.deeplink

sealed class DeepLink {

    object DeepLinkTVScreen : DeepLink()

    object DeepLinkMoviesScreen : DeepLink()

    object DeepLinkSeriesScreen : DeepLink()

    object DeepLinkCollectionsScreen : DeepLink()

    data class DeepLinkChannel(
        val channelId: String
    ) : DeepLink()

    data class DeepLinkProgram(
        val programId: String
    ) : DeepLink()

    data class DeepLinkVodFilm(
        val metadataId: String
    ) : DeepLink()

    /**
     * The season number stays null when the link has no season value or has one that is not an
     * integer.
     */
    data class DeepLinkVodSeries(
        val metadataId: String,
        val seasonNumber: Int? = null
    ) : DeepLink()

    data class DeepLinkVodSeriesWithoutSeasons(
        val metadataId: String
    ) : DeepLink()

    data class DeepLinkCollection(
        val collectionId: String
    ) : DeepLink()
}
