/*
 * Returns a successful Retrofit response's body, which may be null. A 401 throws BillingException
 * with the auth-error text, and other failures throw one with the generic message.
 */
package com.zenrorio.tools.extensions

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import retrofit2.Response

@Throws(BillingException::class)
fun <T> Response<T>.toErrorBillingChecker(): T? {
    return if (isSuccessful)
        body()
    else if (code() == 401) {
        throw BillingException(
            message = ResourceHelper.getString(R.string.esb_auth_error)
        )
    } else {
        throw BillingException()
    }
}
