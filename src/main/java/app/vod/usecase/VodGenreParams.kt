/*
 * Request for one page of a genre, with optional filters and ordering. All five fields take part
 * in equals and hashCode, so requests match only when page, genre, serial flag, filters and
 * ordering all agree.
 */
package app.vod.usecase

import app.time.ContentRepository
import com.zenrorio.vod.model.Pagination as Pagination2

class VodGenreParams(
    val pagination: Pagination2,
    val genreId: String,
    val isSerial: Boolean,
    val filters: Map<*,*>?,
    val ordering: String?,
) : ContentRepository.Request {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodGenreParams) return false
        if (pagination != other.pagination) return false
        if (genreId != other.genreId) return false
        if (isSerial != other.isSerial) return false
        // filters are compared with the Map's own equals, which for standard maps compares
        // entries; null matches only null.
        if (filters != other.filters) return false
        if (ordering != other.ordering) return false
        return true
    }

    override fun hashCode(): Int {
        var result = pagination.hashCode()
        result = 31 * result + genreId.hashCode()
        result = 31 * result + isSerial.hashCode()
        // A null filters or ordering adds 0, so a null map and an empty map usually hash
        // differently, because an empty map's hash is also 0 only by the standard Map rule.
        result = 31 * result + (filters?.hashCode() ?: 0)
        result = 31 * result + (ordering?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Params(pagination=$pagination, genreId=$genreId, isSerial=$isSerial, filters=$filters, ordering=$ordering)"
    }


}
