package vitrine.player

/**
 * What the app's ad player supports, by the IAB codes that the [VASTVERSIONS] and [APIFRAMEWORKS]
 * URL macros carry (AdCOM's protocol and API framework lists): VAST 2.0 to 4.0 with their wrappers,
 * and the Open Measurement interface that the ad SDK carries.
 */
object PlayerInfoDefaults {
    fun supportedVastVersions(): Map<String, String> = linkedMapOf(
        "VAST 2.0" to "2",
        "VAST 3.0" to "3",
        "VAST 2.0 Wrapper" to "5",
        "VAST 3.0 Wrapper" to "6",
        "VAST 4.0" to "7",
        "VAST 4.0 Wrapper" to "8",
    )

    fun supportedApiFrameworks(): Map<String, String> = linkedMapOf("OMID 1.0" to "7")
}
