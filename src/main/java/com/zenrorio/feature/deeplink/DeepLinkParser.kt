/*
 * Turns an incoming URI into a DeepLink by matching its deep_link_value query parameter against
 * fixed keys. Screen keys return singleton objects. Every content key goes through
 * buildSingleParamDeepLink to read the af_sub1 identifier, and VOD series links also read an
 * optional season from af_sub2. A missing, empty or unknown value gives null, never an exception,
 * so callers must handle null.
 */
package com.zenrorio.feature.deeplink

import android.net.Uri
import com.zenrorio.util.Logger

class DeepLinkParser(
    val logger: Logger
) {

    companion object {
        private const val TAG = "DeepLinkParser"
        /**
         * One identifier parameter serves every content type, and deep_link_value decides what it
         * means.
         */
        private const val CONTENT_ID_PARAM = "af_sub1"
        private const val SEASON_NUMBER_PARAM = "af_sub2"
        private const val DEEP_LINK_VALUE_PARAM = "deep_link_value"

        private const val TV = "tv"
        private const val MOVIES = "movies"
        private const val SERIES = "series"
        private const val COLLECTIONS_SCREEN = "collections_screen"
        private const val CHANNEL = "channel"
        private const val PROGRAM = "program"
        /**
         * Keys are matched case-sensitively, so vod_film falls through to the unsupported branch.
         */
        private const val VOD_FILM = "VOD_film"
        private const val VOD_SERIES = "VOD_series"
        private const val VOD_SERIES_WITHOUT_SEASONS = "VOD_series_without_seasons"
        private const val COLLECTION = "collection"
    }

    /**
     * Разбирает uri по параметру deep_link_value. Возвращает null для неизвестных
     * или неполных диплинков
     * */
    fun parseToDeepLinkInfo(uri: Uri): DeepLink? {
        logger.d(TAG, "parseToDeepLinkInfo() called with: uri = $uri")
        // getQueryParameter returns the first decoded value, so only the first occurrence of a
        // repeated deep_link_value counts.
        val afDeepLinkValue: String? = uri.getQueryParameter(DEEP_LINK_VALUE_PARAM)
        if (afDeepLinkValue != null) {
            when (afDeepLinkValue) {
                TV -> return DeepLink.DeepLinkTVScreen
                MOVIES -> return DeepLink.DeepLinkMoviesScreen
                SERIES -> return DeepLink.DeepLinkSeriesScreen
                COLLECTIONS_SCREEN -> return DeepLink.DeepLinkCollectionsScreen

                CHANNEL -> {
                    // A null identifier passes through let, so a channel link without af_sub1
                    // returns null rather than a channel with an empty id.
                    return buildSingleParamDeepLink(uri)?.let {
                        DeepLink.DeepLinkChannel(it)
                    }
                }

                PROGRAM -> {
                    return buildSingleParamDeepLink(uri)?.let {
                        DeepLink.DeepLinkProgram(it)
                    }
                }

                VOD_SERIES -> {
                    return buildVodSeriesDeepLink(uri)
                }

                VOD_FILM -> {
                    return buildSingleParamDeepLink(uri)?.let {
                        DeepLink.DeepLinkVodFilm(it)
                    }
                }

                VOD_SERIES_WITHOUT_SEASONS -> {
                    return buildVodSeriesWithoutSeasonsDeepLink(uri)
                }
                COLLECTION -> {
                    return buildSingleParamDeepLink(uri)?.let {
                        DeepLink.DeepLinkCollection(it)
                    }
                }
                else -> {
                    // Any value not among the keys above ends here with null, and so does an empty
                    // value.
                    logger.w(
                        TAG,
                        "parseToDeepLinkInfo(): Unsupported deep_link_value param $afDeepLinkValue"
                    )
                    return null
                }
            }
        } else {
            // This branch runs only when deep_link_value is absent from the query.
            logger.d(
                TAG,
                "parseToDeepLinkInfo(): Invalid URI $uri. deep_link_value param is null"
            )
            return null
        }
    }

    /**
     * Возвращает обязательный параметр af_sub1 или null, если он пуст или отсутствует
     */
    private fun buildSingleParamDeepLink(
        uri: Uri
    ): String? {
        var deepLink: String? = uri.getQueryParameter(CONTENT_ID_PARAM)

        // An empty af_sub1, as in ?af_sub1=&deep_link_value=channel, counts as missing, so no
        // DeepLink is built with an empty id.
        if (deepLink.isNullOrEmpty()) {
            logger.w(
                TAG,
                "buildSingleParamDeepLink: failed to find obligatory $CONTENT_ID_PARAM param"
            )
            deepLink = null
        }

        return deepLink
    }

    /**
     * Для построения диплинка серий попытаемся найти сезон. Если сезон не найден, он остается null;
     * без metadataId возвращаем null
     */
    private fun buildVodSeriesDeepLink(
        uri: Uri
    ): DeepLink? {
        val metadataId: String? = buildSingleParamDeepLink(uri)

        // Without an identifier the season is never read and the whole link is dropped.
        metadataId ?: return null

        var legacySeasonId: Int? = null
        // With af_sub2=3 the season is 3. A non-numeric value such as af_sub2=two gives null
        // through toIntOrNull, and the series link is still returned.
        uri.getQueryParameter(SEASON_NUMBER_PARAM)?.let {
            legacySeasonId = it.toIntOrNull()
        }

        return DeepLink.DeepLinkVodSeries(metadataId, legacySeasonId)
    }

    /**
     * Возвращает диплинк на сериал без сезонов или null без metadataId
     */
    private fun buildVodSeriesWithoutSeasonsDeepLink(
        uri: Uri
    ): DeepLink? {
        // This follows the same rule as the other single-id links: without af_sub1 there is no
        // DeepLink.
        return buildSingleParamDeepLink(uri)?.let {
            DeepLink.DeepLinkVodSeriesWithoutSeasons(it)
        }
    }
}
