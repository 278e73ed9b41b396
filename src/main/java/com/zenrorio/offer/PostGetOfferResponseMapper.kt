/*
 * Maps a raw Retrofit MessageResponse, with its status and body, into the offer text result.
 */
package com.zenrorio.offer

import com.zenrorio.common.Mapper
import com.zenrorio.registration.model.MessageResponse
import com.zenrorio.registration.model.PostGetOfferResult
import retrofit2.Response

interface PostGetOfferResponseMapper : Mapper<Response<MessageResponse>, PostGetOfferResult>
