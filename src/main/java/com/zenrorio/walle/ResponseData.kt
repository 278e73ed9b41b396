/*
 * Holds the result; returnValue keeps BAD_RETURN_VALUE when no status arrives.
 */
package com.zenrorio.walle

data class ResponseData(
    var returnValue: Int = BAD_RETURN_VALUE,
    var body: String = "",
    var headers: HashMap<String, String> = hashMapOf()
)
