/*
 * Carries a possibly null channel list and a favourite flag that defaults to false.
 */
package app.tvguide.category

data class ChannelsStatePayload(
    val channels: List<Any>?,
    val isFavorite: Boolean = false,
)
