package app.time

/**
 * Loads the content of a grid or row for a request; the grids' presenters call it with the
 * request that their payload mapper makes, and read a Result back.
 */
interface ContentRepository {
    suspend fun load(request: Request?): Any?

    /** What a repository needs for one load: ids, paging, filters. */
    interface Request
}
