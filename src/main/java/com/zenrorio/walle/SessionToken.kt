/*
 * Pairs a query with its value; nothing here reads them.
 */
package com.zenrorio.walle

data class SessionToken(
        val query: String,
        val value: String
)
