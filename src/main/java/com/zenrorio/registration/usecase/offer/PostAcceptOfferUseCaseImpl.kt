/*
 * Posts the offer acceptance time for a login and guid through OfferGateWay on the injected
 * dispatcher, IO by default, and returns the gateway's result unchanged.
 */
package com.zenrorio.registration.usecase.offer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.registration.constant.PostAcceptOfferResult
import com.zenrorio.registration.gateway.OfferGateWay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PostAcceptOfferUseCaseImpl(private val offerGateWay: OfferGateWay,
                                 private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : PostAcceptOfferUseCase {
    override suspend fun invoke(param: PostAcceptOfferUseCase.Param): CoroutineResult<PostAcceptOfferResult> {
        return withContext(dispatcher) { offerGateWay.postOfferAcceptDate(login = param.login, getAcceptDate(), guid = param.guid) }
    }

        private val dateFormat = SimpleDateFormat(ISO_CONTRACT_ACCEPT_DATE_TIME, Locale.US)

        /**
         * One formatter is shared by concurrent calls on the same instance, and SimpleDateFormat
         * is not thread-safe, so setting the zone and formatting both happen under its lock.
         */
        private fun getAcceptDate(): String = synchronized(dateFormat) {
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            dateFormat.format(Date())
        }

    companion object {

        /**
         * No offset is written, so the UTC zone set before formatting is implied, with precision
         * to the second.
         */
        private const val ISO_CONTRACT_ACCEPT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
