/*
 * Declares the use case that records acceptance of an offer for a given login and guid.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.common.UseCase
import com.zenrorio.registration.constant.PostAcceptOfferResult

interface PostAcceptOfferUseCase : UseCase<PostAcceptOfferUseCase.Param, PostAcceptOfferResult> {

    class Param(val login: String, val guid: String) : UseCase.Param
}
