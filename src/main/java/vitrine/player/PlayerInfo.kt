/*
 * Describes the player for the CLIENTUA, VASTVERSIONS and APIFRAMEWORKS macros; only the map
 * values are sent, joined with commas.
 */
package vitrine.player

data class PlayerInfo(
    val playerName: String,
    val playerVersion: String,
    val supportedVastVersions: Map<String, String> = PlayerInfoDefaults.supportedVastVersions(),
    val supportedApiFrameworks: Map<String, String> = PlayerInfoDefaults.supportedApiFrameworks()
)
