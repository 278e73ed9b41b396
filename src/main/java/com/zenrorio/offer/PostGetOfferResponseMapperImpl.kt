package com.zenrorio.offer

import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.PostGetOfferResult
import retrofit2.HttpException
import retrofit2.Response

/**
 * A license text is shown when the server sends one; an empty answer or 204 means no offer, and any
 * other error status is thrown for the offer use case to report as a failure.
 */
class PostGetOfferResponseMapperImpl internal constructor() : PostGetOfferResponseMapper {

    override fun map(value: Response<MessageResponse>): PostGetOfferResult = when {
        value.isSuccessful -> value.body()?.message?.takeIf { it.isNotEmpty() }
            ?.let { PostGetOfferResult.ShowOffer(it) } ?: PostGetOfferResult.NoOffer
        value.code() == 204 -> PostGetOfferResult.NoOffer
        else -> throw HttpException(value)
    }
}
