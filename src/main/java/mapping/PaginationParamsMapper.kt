package mapping

import app.time.ContentRepository

/**
 * Turns a payload into the request that loads its page of content; the grids' presenters call it
 * like a function.
 */
interface PaginationParamsMapper<T> {

    fun mapToItem(value: T): ContentRepository.Request

    operator fun invoke(value: T): ContentRepository.Request = mapToItem(value)
}
