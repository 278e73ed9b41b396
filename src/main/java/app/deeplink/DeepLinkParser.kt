/*
 * Turns an incoming link URI into a DeepLinkDestination by reading the deep_link_value query
 * parameter and choosing a branch by exact string match. Screen types map straight to objects.
 * Content types read their id from af_sub1 through parseSubId, and the series type also reads a
 * season from af_sub2. The parser holds no state, so one instance can serve any number of calls.
 */
package app.deeplink

import android.net.Uri

class DeepLinkParser {

    companion object {

        /**
         * Query parameter names read from the incoming URI; af_sub1 carries the content id and
         * af_sub2 the season.
         */
        private object Keys {

            // Ключи AppsFlyer
            const val AF_DEEP_LINK_KEY = "deep_link_value"
            const val AF_SUB_ID_KEY = "af_sub1"
            const val AF_SUB2_ID_KEY = "af_sub2"

            // Ключи авторизации
            const val AUTH_EXIT_REQUIRED_KEY = "exit_req"
        }

        /**
         * Accepted deep_link_value strings. Matching is case-sensitive, so "VOD_film" matches but
         * "vod_film" falls to the default branch.
         */
        private object DeepLinkType {

            // Ссылки в приложение
            const val CHANNEL = "channel"
            const val PROGRAM = "program"
            const val COLLECTION = "collection"

            const val MOVIES_SCREEN = "movies"
            const val SERIES_SCREEN = "series"
            const val TV_SCREEN = "tv"
            const val SERVICES_SCREEN = "services_screen"
            const val COLLECTIONS_SCREEN = "collections_screen"
            const val PROFILE_SCREEN = "profile_screen"

            const val VOD_SERIES = "VOD_series"
            const val VOD_SERIES_WITHOUT_SEASONS = "VOD_series_without_seasons"
            const val VOD_FILM = "VOD_film"

            const val AUTH = "auth"
        }
    }

    /**
     * Returns null when deep_link_value is missing, or when a series link has no usable af_sub1;
     * an unknown value leads to the main activity instead.
     */
    fun parse(uri: Uri): DeepLinkDestination? {
        logI { "parseToDeepLinkInfo() called with: uri = $uri" }

        val deepLinkValue = uri.getQueryParameter(Keys.AF_DEEP_LINK_KEY)

        if (deepLinkValue == null) {
            logI { "parseToDeepLinkInfo(): Invalid URI $uri. ${Keys.AF_DEEP_LINK_KEY} param is null" }
            return null
        }

        // Example: ?deep_link_value=channel&af_sub1=42 yields DeepLinkChannel("42"), while channel
        // with no af_sub1 yields DeepLinkMainActivity.
        return when (deepLinkValue) {

            DeepLinkType.PROFILE_SCREEN -> DeepLinkDestination.DeepLinkProfileScreen

            DeepLinkType.MOVIES_SCREEN -> DeepLinkDestination.DeepLinkMoviesScreen
            DeepLinkType.SERIES_SCREEN -> DeepLinkDestination.DeepLinkSeriesScreen
            DeepLinkType.COLLECTIONS_SCREEN -> DeepLinkDestination.DeepLinkCollectionsScreen
            DeepLinkType.TV_SCREEN -> DeepLinkDestination.DeepLinkTVScreen
            DeepLinkType.SERVICES_SCREEN -> DeepLinkDestination.DeepLinkServicesScreen

            DeepLinkType.CHANNEL -> parseChannel(uri)
            DeepLinkType.PROGRAM -> parseProgram(uri)
            DeepLinkType.VOD_FILM -> parseVodFilm(uri)
            DeepLinkType.COLLECTION -> parseCollection(uri)

            // Unlike the branches above, these two can yield null, so a series link without an id
            // behaves like a link with no deep_link_value.
            DeepLinkType.VOD_SERIES -> parseVodSeries(uri)
            DeepLinkType.VOD_SERIES_WITHOUT_SEASONS -> parseVodSeriesWithoutSeasons(uri)

            DeepLinkType.AUTH -> parseAuthorization(uri)

            else -> {
                logI { "parseToDeepLinkInfo(): Unsupported ${Keys.AF_DEEP_LINK_KEY} param $deepLinkValue" }
                DeepLinkDestination.DeepLinkMainActivity
            }
        }
    }

    private fun parseChannel(uri: Uri): DeepLinkDestination {
        val channelId = parseSubId(uri)

        return if (!channelId.isNullOrEmpty()) DeepLinkDestination.DeepLinkChannel(channelId)
        else DeepLinkDestination.DeepLinkMainActivity
    }

    private fun parseProgram(uri: Uri): DeepLinkDestination {
        val programId = parseSubId(uri)

        return if (!programId.isNullOrEmpty()) DeepLinkDestination.DeepLinkProgram(programId)
        else DeepLinkDestination.DeepLinkMainActivity
    }

    private fun parseVodFilm(uri: Uri): DeepLinkDestination {
        val vodId = parseSubId(uri)

        return if (!vodId.isNullOrEmpty()) DeepLinkDestination.DeepLinkVodFilm(vodId)
        else DeepLinkDestination.DeepLinkMainActivity
    }

    private fun parseCollection(uri: Uri): DeepLinkDestination {
        val collectionId = parseSubId(uri)

        return if (!collectionId.isNullOrEmpty()) DeepLinkDestination.DeepLinkCollection(collectionId)
        else DeepLinkDestination.DeepLinkMainActivity
    }

    private fun parseVodSeries(uri: Uri): DeepLinkDestination.DeepLinkVodSeries? {
        logI { "parseVodSeries() called with" }

        val vodId = parseSubId(uri) ?: return null
        // A season such as "3" becomes 3, while "abc" or a missing af_sub2 gives null, yet the
        // destination is still built.
        val seasonNumber = parseSubId2(uri)?.toIntOrNull()

        return DeepLinkDestination.DeepLinkVodSeries(
            metadataId = vodId,
            seasonNumber = seasonNumber
        )
    }

    private fun parseVodSeriesWithoutSeasons(uri: Uri): DeepLinkDestination.DeepLinkVodSeriesWithoutSeasons? {
        val vodId = parseSubId(uri)
        if (vodId.isNullOrEmpty()) return null

        return DeepLinkDestination.DeepLinkVodSeriesWithoutSeasons(vodId)
    }

    private fun parseAuthorization(uri: Uri): DeepLinkDestination.DeepLinkAuthorization {
        val paramValue = uri.getQueryParameter(Keys.AUTH_EXIT_REQUIRED_KEY)

        // Only the exact text "true" or "false" is accepted; "TRUE", "1" or a missing parameter
        // all give false.
        val isExitRequired = paramValue?.toBooleanStrictOrNull() ?: false

        return DeepLinkDestination.DeepLinkAuthorization(isExitRequired)
    }

    // Пустое значение af_sub1 считается отсутствующим
    private fun parseSubId(uri: Uri): String? {
        return uri.getQueryParameter(Keys.AF_SUB_ID_KEY).takeUnless { it.isNullOrEmpty() }
    }

    /**
     * Unlike parseSubId, an empty af_sub2 comes back as an empty string, which the season parse
     * then turns into null.
     */
    private fun parseSubId2(uri: Uri): String? {
        return uri.getQueryParameter(Keys.AF_SUB2_ID_KEY)
    }
}
