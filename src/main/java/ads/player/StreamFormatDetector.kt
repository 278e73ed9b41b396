/*
 * Classifies a stream URL with an integer code and rewrites query strings. detectMediaType trusts
 * a media_format query value first and only falls back to the path suffix or the .ism/.isml
 * pattern when none is found. stripQueryParameter rebuilds a URL from its parsed parameters minus
 * one name.
 */
package ads.player

import android.net.Uri
import android.net.UrlQuerySanitizer
import java.net.URI
import java.util.Locale
import java.util.regex.Pattern
import app.util.memo.normalize
import app.track.appendQueryParam

/**
 * Detects stream format (HLS/DASH) from URLs.
 * Returns 0 for DASH, 2 for HLS, 1 for .ism/.isml manifests and 4 otherwise.
 */
object StreamFormatDetector {
    
    /**
     * Group 2 captures what follows "manifest", e.g. "(format=m3u8-aapl)" for
     * "a.ism/manifest(format=m3u8-aapl)"; it is null when there is no /manifest suffix, which
     * gives 1.
     */
    private val MANIFEST_PATTERN = Pattern.compile(
        ".*\\.isml?(?:/(manifest(.*))?)?"
    )

    fun detectMediaType(playlistUri: String): Int {
        val lowercaseUri = playlistUri.lowercase(Locale.ROOT)
        // Checked on the lowercased string, so a query flag wins over the path:
        // "x.mpd?MEDIA_FORMAT=HLS" yields 2.
        val formatParamType = when {
            lowercaseUri.contains("media_format=hls") -> 2
            lowercaseUri.contains("media_format=dash") -> 0
            else -> null
        }
        return formatParamType ?: detectFormatFromPath(playlistUri)
    }

    private fun detectFormatFromPath(path: String): Int {
        val normalizedPath = path.normalize()

        return when {
            normalizedPath.endsWith(".mpd", ignoreCase = true) -> 0
            normalizedPath.endsWith(".m3u8", ignoreCase = true) -> 2
            else -> {
                val matcher = MANIFEST_PATTERN.matcher(normalizedPath)
                if (matcher.matches()) {
                    val fragmentFormat = matcher.group(2)
                    when {
                        fragmentFormat?.contains("format=mpd-time-csf") == true -> 0
                        fragmentFormat?.contains("format=m3u8-aapl") == true -> 2
                        else -> 1
                    }
                } else {
                    4
                }
            }
        }
    }

    fun stripQueryParameter(url: String, key: String): String {
        val params = parseQueryParameters(url)
        var baseUrl = url
        val rawQuery = URI(url).rawQuery
        if (!rawQuery.isNullOrEmpty()) {
            // Removes the raw query text but leaves the '?', so the kept parameters can be
            // appended again.
            baseUrl = baseUrl.replace(rawQuery, "")
        }
        val uri = Uri.parse(baseUrl).buildUpon()
        for (parameter in params) {
            // Every pair whose name equals key is skipped, so a key that appears twice is dropped
            // both times.
            if (key != parameter.mParameter) {
                uri.appendQueryParam(parameter.mParameter, parameter.mValue)
            }
        }
        return uri.build().toString()
    }

    private fun parseQueryParameters(url: String): List<UrlQuerySanitizer.ParameterValuePair> {
        val sanitizer = UrlQuerySanitizer()
        // With these two settings every parameter name is kept, not only registered ones, and any
        // value except NUL passes.
        sanitizer.allowUnregisteredParamaters = true
        sanitizer.unregisteredParameterValueSanitizer = UrlQuerySanitizer.getAllButNulLegal()
        sanitizer.parseUrl(url)
        return sanitizer.parameterList
    }
}
