/*
 * Holds an outgoing request; method stores a RequestMethod ordinal.
 */
package com.zenrorio.walle

data class RequestData(
    var method: Int = RequestMethod.RM_GET.ordinal,
    var url: String = "",
    var body: String = "",
    var headers: HashMap<String, String> = hashMapOf()
)
