/*
 * Throwable for billing failures whose message defaults to the generic billing string resource.
 */
package com.zenrorio.tools.extensions

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

class BillingException(
    override val message: String = ResourceHelper.getString(R.string.err_billing_generic_error)
) : Throwable(message)
