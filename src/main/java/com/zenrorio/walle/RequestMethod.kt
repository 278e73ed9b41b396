/*
 * HTTP methods; syncRequest sends value as the request method.
 */
package com.zenrorio.walle

enum class RequestMethod(val value: String) {
    RM_POST("POST"),
    RM_GET("GET"),
    RM_PATCH("PATCH"),
    RM_DELETE("DELETE")
}
