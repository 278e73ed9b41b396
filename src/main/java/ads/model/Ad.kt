/*
 * Describes one ad as an immutable record. Only the ad kind is required; position, ids, timing,
 * error details, click URL and mark may each be absent as null.
 */
package ads.model

import kotlin.time.Duration

data class Ad(
    val type: AdType,
    val linearAdPosition: LinearAdPosition? = null,
    val adId: String? = null,
    val creativeId: String? = null,
    val index: Int? = null,
    val count: Int? = null,
    val duration: Duration? = null,
    val skipOffset: Duration? = null,
    val timeOffset: Duration? = null,
    val errorCode: Int? = null,
    val errorText: String? = null,
    val clickUrl: String? = null,
    val mark: AdMark? = null,
) {
    enum class LinearAdPosition {
        Preroll, Midroll,
    }

    /**
     * Each value matches one concrete AdSource kind, which maps to it through AdSource.type.
     */
    enum class AdType {
        Yandex, Vitrine, Ads,
    }

    companion object
}
