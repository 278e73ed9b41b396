package com.zenrorio.user.myfilms.models

import com.zenrorio.feature.rest.ResponseError

/**
 * A server's error answer: the JSON:API errors document, each error with its status and detail.
 */
typealias ErrorResponse = ResponseError.Body
