/*
 * Holds the same six values as the horizontal item (feed id, text, poster URL, payload, content id
 * and content type), but exposes them through GridFragment. Value equality, hashing and toString
 * are all built from those fields.
 */
package app.dialog

import app.subscriptions.GridFragment
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.pay.model.ContentType

internal class ServiceImageTextItemVertical(
  private val serviceFeedId: String,
  override val text: String,
  override val posterUrl: String?,
  override val payload: GridTypedPayload?,
  override val contentId: String?,
  private val contentType: ContentType,
) : GridFragment {

  /**
   * Reads the private contentType, which has no public property of its own.
   */
  override fun getContentType() = contentType

  /**
   * A Horizontal item with matching fields is not equal, since only this exact class passes the
   * type check. serviceFeedId must match even though it is private.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ServiceImageTextItemVertical) return false

    if (serviceFeedId != other.serviceFeedId) return false
    if (text != other.text) return false
    if (posterUrl != other.posterUrl) return false
    if (payload != other.payload) return false
    if (contentId != other.contentId) return false
    if (contentType != other.contentType) return false

    return true
  }

  /**
   * Each step multiplies by 31 and adds the next field's hash, with nulls adding 0. It stays
   * consistent with equals because both use the same fields.
   */
  override fun hashCode(): Int {
    var result = serviceFeedId.hashCode()
    result = 31 * result + text.hashCode()
    result = 31 * result + (posterUrl?.hashCode() ?: 0)
    result = 31 * result + (payload?.hashCode() ?: 0)
    result = 31 * result + (contentId?.hashCode() ?: 0)
    result = 31 * result + contentType.hashCode()
    return result
  }

  override fun toString(): String {
    return "ServiceImageTextItemVerticalImpl(serviceFeedId=$serviceFeedId, text=$text, posterUrl=$posterUrl, payload=$payload, contentId=$contentId, contentType=$contentType)"
  }
}
