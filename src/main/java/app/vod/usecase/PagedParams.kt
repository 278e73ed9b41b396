/*
 * Request for one page of films or series, compared by value so that equal requests count as the
 * same key.
 */
package app.vod.usecase

import app.time.ContentRepository
import com.zenrorio.vod.model.Pagination as Pagination2

class PagedParams(
    val pagination: Pagination2,
    val isSerial: Boolean,
) : ContentRepository.Request {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagedParams) return false
        if (pagination != other.pagination) return false
        if (isSerial != other.isSerial) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, in a fixed order with multiplier 31,
        // so equal requests hash alike.
        var result = pagination.hashCode()
        result = 31 * result + isSerial.hashCode()
        return result
    }

    override fun toString(): String {
        return "Params(pagination=$pagination, isSerial=$isSerial)"
    }
}
