/*
 * Status code 0 marks an IOException that is treated as no connectivity.
 */
package com.zenrorio.mobilecmlib.network

import io.ktor.http.HttpStatusCode

val HttpStatusCode.Companion.probablyNoInternet: HttpStatusCode
    get() = HttpStatusCode(value = 0, description = "")
