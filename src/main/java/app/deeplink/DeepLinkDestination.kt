/*
 * Describes where a parsed deep link should lead. Fixed screens are singleton objects, while
 * content targets carry the identifier taken from the link. The parser falls back to the
 * main-activity object when a known link type lacks its identifier.
 */
package app.deeplink

//TODO: Рассмотреть возможность вычисления данных сразу в DeepLinkParser?
sealed class DeepLinkDestination {

    data object DeepLinkMainActivity : DeepLinkDestination()

    data class DeepLinkChannel(
        val channelId: String
    ) : DeepLinkDestination()

    data class DeepLinkProgram(
        val programId: String
    ) : DeepLinkDestination()

    /**
     * seasonNumber is null when the second sub-parameter is absent or not an integer.
     */
    data class DeepLinkVodSeries(
        val metadataId: String,
        val seasonNumber: Int?
    ) : DeepLinkDestination()

    data class DeepLinkVodSeriesWithoutSeasons(
        val metadataId: String
    ) : DeepLinkDestination()

    data class DeepLinkVodFilm(
        val metadataId: String
    ) : DeepLinkDestination()

    data class DeepLinkCollection(
        val collectionId: String
    ) : DeepLinkDestination()

    data class DeepLinkAuthorization(
        val exitRequired: Boolean
    ) : DeepLinkDestination()

    data object DeepLinkMoviesScreen : DeepLinkDestination()
    data object DeepLinkSeriesScreen : DeepLinkDestination()
    data object DeepLinkCollectionsScreen : DeepLinkDestination()
    data object DeepLinkTVScreen : DeepLinkDestination()
    data object DeepLinkServicesScreen : DeepLinkDestination()
    data object DeepLinkProfileScreen : DeepLinkDestination()
}
