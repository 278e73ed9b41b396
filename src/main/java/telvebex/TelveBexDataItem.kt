/*
 * Plain value holder for an item's identifiers, account name, time text and channel id.
 */
package telvebex

data class TelveBexDataItem(
    val id: String,
    val catId: Int,
    val vcId: Int,
    val vcVersion: Int,
    val accountName: String,
    val tmSec: String,
    val channelId: Long
)
