/*
 * Declares the offer-loading use case, whose parameter picks the document to fetch: an auth
 * licence for a login, registration, common or privacy.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.common.UseCase
import com.zenrorio.registration.model.PostGetOfferResult

interface GetOfferOrPrivacyUseCase : UseCase<GetOfferOrPrivacyUseCase.Param, PostGetOfferResult> {
    sealed class Param : UseCase.Param {
        data class Auth(val login: String?) : Param()
        object Reg : Param()
        object Common : Param()
        object Privacy : Param()
    }
}
