/*
 * Passes any throwable through unchanged as a failed Result carrying no value.
 */
package ru.evlatix.services.partner.token.api.mapper

internal object PartnerTokenMapperOnFailure : (Throwable) -> Result<Nothing> {

    override fun invoke(throwable: Throwable): Result<Nothing> {
        return Result.failure(throwable)
    }

}
