/*
 * Pairs the ESB and mobile URLs; either may be null.
 */
package com.zenrorio.android.payment.model.billing

data class UrlConfig(val esbUrl: String?, val mobileUrl: String?)
