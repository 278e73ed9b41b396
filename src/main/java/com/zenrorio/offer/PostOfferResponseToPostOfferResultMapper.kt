/*
 * Turns an HTTP status code from offer acceptance into an acceptance result.
 */
package com.zenrorio.offer

import com.zenrorio.common.Mapper
import com.zenrorio.registration.constant.PostAcceptOfferResult

interface PostOfferResponseToPostOfferResultMapper : Mapper<Int, PostAcceptOfferResult>
