/*
 * Data class holding the fields of an add-to-favorites response.
 */
package app.favorites

data class AddToFavoritesResponse(
    val id: Int,
    val dreId: String,
    val channelId: Int,
    val addedAt: String
)
