package app.time

/**
 * A use case that answers one request. An implementation overrides the one of request, execute or
 * fetch that it names; a caller may call it by that name or by an earlier one, as each hands on to
 * the next.
 */
interface OfferRequester {
    /** What one request carries: ids, codes, credentials, paging. */
    interface Params

    suspend fun request(params: Params): Any? = execute(params)

    suspend fun execute(params: Params): Any? = fetch(params)

    suspend fun fetch(tsr: Params): Any? =
        throw UnsupportedOperationException("${javaClass.simpleName} answers no request")
}
