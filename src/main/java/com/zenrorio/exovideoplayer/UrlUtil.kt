/*
 * Infers the streaming format of a media URL and strips one query parameter from it.
 * inferGsContentType checks explicit media_format query flags first and otherwise falls back to
 * extension and Smooth Streaming path matching; removeQueryByKey rebuilds a URL without the
 * entries for a given key.
 */
package com.zenrorio.exovideoplayer

import android.net.Uri
import android.net.UrlQuerySanitizer

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.C.ContentType
import com.google.common.base.Ascii
import com.zenrorio.exovideoplayer.extensions.appendQueryParameterAsIs

import java.net.URI
import java.util.regex.Pattern

object UrlUtil {
    private const val MEDIA_FORMAT_DASH = "media_format=dash"
    private const val MEDIA_FORMAT_HLS = "media_format=hls"
    private const val ISM_DASH_FORMAT_EXTENSION = "format=mpd-time-csf"
    private const val ISM_HLS_FORMAT_EXTENSION = "format=m3u8-aapl"
    /**
     * Matches names ending in .ism or .isml, optionally followed by /manifest and a suffix; group
     * 2 holds that suffix.
     */
    private val ISM_URL_PATTERN: Pattern = Pattern.compile(".*\\.isml?(?:/(manifest(.*))?)?")

    private fun getQueryMap(url: String): MutableList<UrlQuerySanitizer.ParameterValuePair> =
        UrlQuerySanitizer(url).parameterList

    /**
     * Util to track content type for ISM, DASH and HLS urls
     */
    @ContentType
    private fun inferContentType(fileName: String): Int {
        val filename = Ascii.toLowerCase(fileName)
        // Matching is by substring, so ".mpd" anywhere in the URL, including the query, selects
        // DASH before HLS is checked.
        return if (filename.contains(".mpd", ignoreCase = true)) {
            C.TYPE_DASH
        } else if (filename.contains(".m3u8", ignoreCase = true)) {
            C.TYPE_HLS
        } else {
            val ismMatcher = ISM_URL_PATTERN.matcher(filename)
            if (ismMatcher.matches()) {
                // Example: "a.ism/manifest(format=mpd-time-csf)" gives group 2
                // "(format=mpd-time-csf)" and DASH; plain "a.ism" gives null and Smooth Streaming.
                val extensions = ismMatcher.group(2)
                if (extensions != null) {
                    if (extensions.contains(ISM_DASH_FORMAT_EXTENSION)) {
                        C.TYPE_DASH
                    } else if (extensions.contains(ISM_HLS_FORMAT_EXTENSION)) {
                        C.TYPE_HLS
                    } else {
                        C.TYPE_SS
                    }
                } else {
                    C.TYPE_SS
                }
            } else {
                C.TYPE_OTHER
            }
        }
    }

    @ContentType
    fun inferGsContentType(playlistUri: String): Int {
        return when {
            // The HLS flag is checked before the DASH flag, so a URL containing both is treated as
            // HLS.
            playlistUri.lowercase().contains(MEDIA_FORMAT_HLS) -> C.TYPE_HLS
            playlistUri.lowercase().contains(MEDIA_FORMAT_DASH) -> C.TYPE_DASH
            else -> inferContentType(playlistUri)
        }
    }

    fun removeQueryByKey(url: String, key: String): String {
        val queryList = getQueryMap(url)
        // rawQuery is null when the URL has no "?", and the URL is then used unchanged.
        val path = URI(url).rawQuery

        val uriBuilder = Uri.parse(if (path.isNullOrEmpty()) {
            url
        } else {
            url.replace(path, "")
        }).buildUpon()

        // Entries are compared by their decoded name, and empty pieces from "&&" are dropped;
        // example: "a=1&b=2&a=3" with key "a" keeps "b=2".
        val keptQuery = path?.split("&")?.filter {
            it.isNotEmpty() && key != UrlQuerySanitizer().unescape(it.substringBefore("="))
        }
        // When nothing is kept, no encoded query is set on the builder.
        if (!keptQuery.isNullOrEmpty()) {
            uriBuilder.encodedQuery(keptQuery.joinToString("&"))
        }

        return uriBuilder.build().toString()
    }
}
