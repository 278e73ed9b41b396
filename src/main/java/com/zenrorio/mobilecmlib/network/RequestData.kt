/*
 * Carries a request URL and a mutable header map, both empty by default.
 */
package com.zenrorio.mobilecmlib.network

data class RequestData(
    val url: String = "",
    val headers: HashMap<String, String> = hashMapOf(),
)
