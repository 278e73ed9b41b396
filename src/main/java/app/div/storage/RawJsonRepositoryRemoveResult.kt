/*
 * Carries a duplicate-free set of integer ids and a list of errors, compared by value.
 */
package app.div.storage

data class RawJsonRepositoryRemoveResult(
        val ids: Set<Int>,
        val errors: List<Throwable>
)
