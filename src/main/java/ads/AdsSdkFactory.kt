/*
 * Builds the instream ad player for an ad source after filling in its time macros: URL sources get
 * the IMA-based player and Yandex sources get the Yandex controller. Both players share the
 * factory's views, data source factory, VAST event flow and context. The stream timestamp flow
 * feeds the [MEDIAPLAYHEAD] macro and the deadline closure given to each player. That closure
 * reads the timestamp on every call, not once at creation.
 */
package ads

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import ads.ima.ImaAdsPlayer
import ads.model.Ad
import ads.model.AdSource
import ads.model.LinearAdEvent
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView
import androidx.media3.exoplayer.ExoPlayer
import app.player2.Logger2
import com.zenrorio.exovideoplayer.ads.yandex.YandexInstreamAdController
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.threeten.bp.format.DateTimeFormatter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal class AdsSdkFactory(
    private val contentPlayer: StateFlow<ExoPlayer?>,
    private val dataSourceFactory: androidx.media3.datasource.DataSource.Factory,
    private val adsSurfaceView: StateFlow<SurfaceView?>,
    private val yandexView: StateFlow<InstreamAdView?>,
    private val vastEvents: MutableSharedFlow<Pair<LinearAdEvent, Ad?>>,
    private val streamTimestamp: StateFlow<Instant?>,
    private val context: Context,
) {
    fun createAdsSdk(
        ad: AdSource,
        linearAdPosition: Ad.LinearAdPosition?,
        deadlineStreamTimestamp: Instant? = null
    ): InstreamAdPlayer2 {
        Logger2.debug(TAG, "createAdsSdk() called with: ad = $ad, deadlineStreamTimestamp = $deadlineStreamTimestamp")

        val substitutedAdSource = replaceMacros(ad)
        // Example: deadline at 10:00:30 and stream at 10:00:20 gives 10 s. A stream already past
        // the deadline gives 0, never negative. An unknown stream timestamp gives null.
        val remainingTimeUntilDeadline: () -> Duration? = if (deadlineStreamTimestamp == null) {
            { null }
        } else {
            {
                streamTimestamp.value?.let { timestamp ->
                    (deadlineStreamTimestamp.toEpochMilli() - timestamp.toEpochMilli())
                        .toDuration(DurationUnit.MILLISECONDS)
                        .coerceAtLeast(Duration.ZERO)
                }
            }
        }

        // The when has no else branch, so a new AdSource subtype will not compile until it is
        // handled here.
        return when (substitutedAdSource) {
            is AdSource.UrlAdSource -> createImaSdk(
                ad = substitutedAdSource,
                remainingTimeUntilDeadline = remainingTimeUntilDeadline,
                linearAdPosition = linearAdPosition
            )

            is AdSource.AdYandex -> createYandexSdk(
                ad = substitutedAdSource,
                linearAdPosition = requireNotNull(linearAdPosition),
                remainingTimeUntilDeadline = remainingTimeUntilDeadline
            )
        }
    }

    /**
     * Callers of this public method skip macro substitution. The default closure means there is no
     * deadline.
     */
    fun createImaSdk(
        ad: AdSource.UrlAdSource,
        linearAdPosition: Ad.LinearAdPosition?,
        remainingTimeUntilDeadline: () -> Duration? = { null },
    ): ImaAdsPlayer {
        Logger2.debug(TAG, "createImaSdk() called with: ad = $ad")
        return ImaAdsPlayer(
            ad = ad,
            linearAdPosition = linearAdPosition,
            contentPlayer = contentPlayer,
            dataSourceFactory = dataSourceFactory,
            adsSurfaceView = adsSurfaceView,
            vastEvents = vastEvents,
            context = context,
            remainingTimeUntilDeadline = remainingTimeUntilDeadline,
        )
    }

    private fun createYandexSdk(
        ad: AdSource.AdYandex,
        linearAdPosition: Ad.LinearAdPosition,
        remainingTimeUntilDeadline: () -> Duration?,
    ): YandexInstreamAdController {
        Logger2.debug(TAG, "createYandexSdk() called with: ad = $ad")
        return YandexInstreamAdController(
            linearAd = ad,
            linearAdPosition = linearAdPosition,
            dataSourceFactory = dataSourceFactory,
            instreamAdView = yandexView,
            adsSurfaceView = adsSurfaceView,
            vastEvents = vastEvents,
            context = context,
            remainingTimeUntilDeadline = remainingTimeUntilDeadline,
        )
    }

    /**
     * Substitutes time-based anchors in [ad] with current values:
     * `[MEDIAPLAYHEAD]` is replaced with the current stream timestamp,
     * `[TIMESTAMP]` is replaced with the current time.
     */
    private fun replaceMacros(ad: AdSource): AdSource {
        // Only Vitrine and Yandex sources are rewritten; other URL sources pass through unchanged.
        return when (ad) {
            is AdSource.UrlAdSource.Vitrine ->
                substituteTimestamps(ad.url)

            is AdSource.AdYandex ->
                replaceTokensInMap(ad)

            else -> ad
        }
    }

    /**
     * When the stream timestamp is unknown this returns an empty string, so the macro is dropped
     * rather than left in place.
     */
    private fun currentMediaplayheadValue(): String {
        return (streamTimestamp.value?.let { sd ->
            // Encode to address '+' in ISO 8601 format, '%2B' is used instead
            Uri.encode(timestampFormat.format(sd.atOffset(ZoneOffset.UTC)))
        }
            ?: run {
                Logger2.warn(TAG, "getMediaplayheadValue: stream timestamp is unknown")
                ""
            })
    }

    private fun substituteTimestamps(source: String): AdSource.UrlAdSource.Vitrine {
        // Each token occurrence is replaced inside the URL. encodedTimestamp is read once per
        // match, so two [TIMESTAMP] tokens can differ by a few milliseconds.
        return AdSource.UrlAdSource.Vitrine(source.replace(mediaplayheadPattern) { matchResult ->
            when (val parameter = matchResult.groupValues[1]) {
                mediaplayheadParameter -> currentMediaplayheadValue()
                timestampParameter -> encodedTimestamp
                else -> {
                    Logger2.warn(TAG, "substituteTimestamps: unknown parameter $parameter")
                    ""
                }
            }
        })
    }

    private fun replaceTokensInMap(source: AdSource.AdYandex): AdSource.AdYandex {
        // Only values that are exactly a token are replaced. A value that merely contains a token
        // stays as it is, unlike the substring replacement in Vitrine URLs.
        val params = source.params.mapValues { entry ->
            when (entry.value) {
                mediaplayheadParameter -> currentMediaplayheadValue()
                timestampParameter -> encodedTimestamp
                else -> entry.value
            }
        }
        // copy keeps every other field of the Yandex source.
        return source.copy(params = params)
    }

    companion object {
        private val TAG: String = AdsSdkFactory::class.simpleName!!
        private val mediaplayheadParameter = "[MEDIAPLAYHEAD]"
        private val timestampParameter = "[TIMESTAMP]"
        /**
         * Square brackets are regex metacharacters, so the tokens are escaped. Group 1 captures
         * the whole matched token.
         */
        private val mediaplayheadPattern = Regex("(${Regex.escape(mediaplayheadParameter)}|${Regex.escape(timestampParameter)})")
        /**
         * The Z pattern prints the offset as +0000 for UTC. Uri.encode then turns the plus sign
         * into %2B.
         */
        private val timestampFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        /**
         * A getter, so each access formats the current UTC time again instead of caching one
         * value.
         */
        private val encodedTimestamp: String
            get() {
                // Encode to address '+' in ISO 8601 format, '%2B' is used instead
                return Uri.encode(timestampFormat.format(OffsetDateTime.now(ZoneOffset.UTC)))
            }
    }
}
