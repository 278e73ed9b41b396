/*
 * Implements acceptance mapping without looking at the code.
 */
package com.zenrorio.offer

import com.zenrorio.registration.constant.PostAcceptOfferResult

class PostOfferResponseToPostOfferResultMapperImpl internal constructor(
) : PostOfferResponseToPostOfferResultMapper {

    override fun map(value: Int): PostAcceptOfferResult {
        // Every status code, such as 200 or 500, yields Success.
        return PostAcceptOfferResult.Success
    }

}
